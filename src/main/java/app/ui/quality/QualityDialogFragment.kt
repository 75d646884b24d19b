/*
 * Dialog that lets the user pick maximum quality or maximum speed, preselects the saved choice,
 * and on Apply logs an analytics event and stores the choice's integer value under
 * pref_settings_quality in the injected SharedPreferences.
 */
package app.ui.quality

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import analytics.AnalyticsManager
import app.ui.binding.SettingsRadioBinding
import com.example.savefromNew.R
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.android.ext.android.inject

class QualityDialogFragment : DialogFragment(R.layout.fragment_dialog_quality) {

    private val binding: SettingsRadioBinding by viewBinding(QualityBindingFactory())

    private val analytics: AnalyticsManager by inject()

    private val prefs: SharedPreferences by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // -1 means no saved choice, leaving the layout's default check. Any saved value other than
        // MAX_QUALITY's 0 checks max speed.
        prefs.getInt("pref_settings_quality", -1)
            .takeIf { it != -1 }
            ?.let { savedMode ->
                binding.rgQuality.check(
                    if (savedMode == QualityMode.MAX_QUALITY.value)
                        R.id.rb_max_quality else R.id.rb_max_speed
                )
            }

        binding.tvApply.setOnClickListener {
            // Anything other than max quality being checked, including no check, counts as max
            // speed.
            val chosenMode: QualityMode =
                if (binding.rbMaxQuality.isChecked) QualityMode.MAX_QUALITY else QualityMode.MAX_SPEED

            when (chosenMode) {
                QualityMode.MAX_QUALITY ->
                    analytics.logEvent(R.string.event_settings_max_quality)
                QualityMode.MAX_SPEED ->
                    analytics.logEvent(R.string.event_settings_max_speed)
            }

            val editor = prefs.edit()
            editor.putInt("pref_settings_quality", chosenMode.value)
            // apply() writes to disk in the background; the in-memory value is visible at once.
            editor.apply()

            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Runs on every dismissal, including after Apply, so event_settings_cancel is logged on each
     * path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        analytics.logEvent(R.string.event_settings_cancel)
        super.onDismiss(dialog)
    }
}
