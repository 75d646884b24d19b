/*
 * Builds an UpdateProcessPresenter solely from the Bundle given as the first Koin parameter.
 */
package app.di

import android.os.Bundle
import com.example.savefromNew.update.process.UpdateProcessPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateProcessPresenterFactory : (Scope, DefinitionParameters) -> UpdateProcessPresenter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateProcessPresenter {
        return UpdateProcessPresenter(parameters.component1<Bundle>())
    }
}
