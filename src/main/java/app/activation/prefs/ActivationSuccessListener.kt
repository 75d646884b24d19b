package app.activation.prefs

import androidx.core.content.edit
import app.prefs.PrefsManager
import com.example.savefromNew.App
import d.g.b.d.m.e

/**
 * Marks the user activated only when a non-null result arrives; null results leave prefs
 * untouched.
 */
object ActivationSuccessListener : e<d.g.d.o.b?> {
    override fun onSuccess(authResult: d.g.d.o.b?) {
        if (authResult != null) {
            (App.storage as PrefsManager)
                    .prefs
                    .edit {
                        // Written through edit, which applies asynchronously, so an immediate read
                        // elsewhere may still see the old value.
                        putBoolean(PrefsManager.Key.ACTIVATED_USER.value, true)
                    }
        }
    }
}
