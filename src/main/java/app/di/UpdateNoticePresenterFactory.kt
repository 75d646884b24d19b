/*
 * Builds an UpdateNoticePresenter from a Bundle passed as the first Koin parameter and one
 * dependency resolved by constructor type.
 */
package app.di

import android.os.Bundle
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateNoticePresenterFactory : (Scope, DefinitionParameters) -> UpdateNoticePresenter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateNoticePresenter {
        return UpdateNoticePresenter(
            parameters.component1<Bundle>(),
            scope.get()
        )
    }
}
