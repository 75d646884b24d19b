/*
 * Builds a BrowserPresenter from the first Koin parameter, which must be a Bundle, plus three
 * dependencies Koin resolves by the constructor's parameter types.
 */
package app.di

import android.os.Bundle
import com.example.savefromNew.browser.BrowserPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BrowserPresenterFactory : (Scope, DefinitionParameters) -> BrowserPresenter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrowserPresenter {
        return BrowserPresenter(
            parameters.component1<Bundle>(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
