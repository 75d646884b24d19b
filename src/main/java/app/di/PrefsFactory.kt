/*
 * Opens the private SharedPreferences file named after the package with dots turned into
 * underscores, so a package a.b.c gives the file a_b_c.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsFactory : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferences {
        val context = scope.get<Context>()
        return context.getSharedPreferences(context.packageName.replace('.', '_'), Context.MODE_PRIVATE)
    }
}
