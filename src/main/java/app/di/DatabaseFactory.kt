package app.di

import android.content.Context
import androidx.room.Room
import com.example.savefromNew.common.db.Database
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseFactory : (Scope, DefinitionParameters) -> Database {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Database {
        // allowMainThreadQueries lets DAO calls run on the UI thread. Destructive fallback drops
        // all data when a schema change has no migration.
        return Room.databaseBuilder(
            p1.get<Context>(),
            Database::class.java,
            "vdpDownloadQueue"
        ).allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }
}
