package app.di

import android.content.Context
import android.content.SharedPreferences
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TutorialPresenterFactory : (Scope, DefinitionParameters) -> TutorialPresenter {

    /**
     * Takes no parameters; all three dependencies come from the scope, including the shared
     * SharedPreferences singleton.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): TutorialPresenter {
        return TutorialPresenter(
            p1.get<Context>(),
            p1.get<SharedPreferences>(),
            p1.get()
        )
    }
}
