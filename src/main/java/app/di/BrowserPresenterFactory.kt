package app.di

import android.os.Bundle
import com.example.savefromNew.browser.BrowserPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BrowserPresenterFactory : (Scope, DefinitionParameters) -> BrowserPresenter {

    /**
     * The Bundle must be the first parameter passed at injection; the other three arguments are
     * resolved from the scope by their inferred types.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): BrowserPresenter {
        return BrowserPresenter(
            p2.component1<Bundle>(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
