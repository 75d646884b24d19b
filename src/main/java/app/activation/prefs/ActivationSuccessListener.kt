/*
 * Marks the user as activated in shared preferences once a pending dynamic link arrives; a null
 * result writes nothing.
 */
package app.activation.prefs

import androidx.core.content.edit
import app.prefs.PrefsManager
import com.example.savefromNew.App
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

object ActivationSuccessListener : OnSuccessListener<PendingDynamicLinkData?> {
    override fun onSuccess(authResult: PendingDynamicLinkData?) {
        if (authResult != null) {
            (App.storage as PrefsManager)
                    .prefs
                    .edit {
                        // The core-ktx edit block applies the change asynchronously, because
                        // commit defaults to false.
                        putBoolean(PrefsManager.Key.ACTIVATED_USER.value, true)
                    }
        }
    }
}
