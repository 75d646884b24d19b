package app.activation.first

import com.example.savefromNew.update.notice.UpdateNoticeActivity
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

// Resolves the value for the object that encloses the provider.
class UpdateNoticePresenterProvider(val provider: UpdateNoticeActivity) : () -> Any? {
    /**
     * Each call resolves again; nothing is cached between invocations.
     */
    override fun invoke(): Any? {
        // The activity's extras are the presenter's only parameter. If the activity started
        // without extras, the !! throws NullPointerException.
        return provider.get<UpdateNoticePresenter> { parametersOf(provider.intent.extras!!) }
    }
}
