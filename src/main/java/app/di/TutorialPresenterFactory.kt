/*
 * Builds a TutorialPresenter from the Context, the single SharedPreferences, and a third
 * dependency whose type Koin takes from the constructor.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TutorialPresenterFactory : (Scope, DefinitionParameters) -> TutorialPresenter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): TutorialPresenter {
        return TutorialPresenter(
            scope.get<Context>(),
            scope.get<SharedPreferences>(),
            scope.get()
        )
    }
}
