/*
 * Opens the Room database stored under the name vdpDownloadQueue.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.example.savefromNew.common.db.Database
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseFactory : (Scope, DefinitionParameters) -> Database {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Database {
        // Queries may run on the main thread, and on a schema version change with no migration
        // Room drops and recreates the tables, losing stored rows.
        return Room.databaseBuilder(
            scope.get<Context>(),
            Database::class.java,
            "vdpDownloadQueue"
        ).allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }
}
