package app.activation.second

import com.example.savefromNew.update.process.UpdateProcessActivity
import com.example.savefromNew.update.process.UpdateProcessPresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

// Resolves the value for the object that encloses the provider.
class UpdateProcessPresenterProvider(val provider: UpdateProcessActivity) : () -> Any? {
    /**
     * Each call resolves again; nothing is cached between invocations.
     */
    override fun invoke(): Any? {
        // The activity's extras are the presenter's only parameter. If the activity started
        // without extras, the !! throws NullPointerException.
        return provider.get<UpdateProcessPresenter> { parametersOf(provider.intent.extras!!) }
    }
}
