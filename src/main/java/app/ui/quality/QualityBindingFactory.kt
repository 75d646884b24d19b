/*
 * Builds a SettingsRadioBinding by finding rb_max_quality, rb_max_speed, rg_quality, tv_apply and
 * tv_cancel in that order. Before each lookup missingId is set to the ID about to be searched, so
 * the thrown message names the first absent view, e.g. tv_apply when both radio buttons and the
 * group are present.
 */
package app.ui.quality

import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.binding.SettingsRadioBinding
import com.example.savefromNew.R

internal class QualityBindingFactory : Function1<Fragment, SettingsRadioBinding> {

    override fun invoke(fragment: Fragment): SettingsRadioBinding {
        val root = fragment.requireView()
        var missingId = R.id.rb_max_quality
        val rbMaxQuality = root.findViewById<RadioButton>(R.id.rb_max_quality)
        if (rbMaxQuality != null) {
            missingId = R.id.rb_max_speed
            val rbMaxSpeed = root.findViewById<RadioButton>(R.id.rb_max_speed)
            if (rbMaxSpeed != null) {
                missingId = R.id.rg_quality
                val rgQuality = root.findViewById<RadioGroup>(R.id.rg_quality)
                if (rgQuality != null) {
                    missingId = R.id.tv_apply
                    val tvApply = root.findViewById<TextView>(R.id.tv_apply)
                    if (tvApply != null) {
                        missingId = R.id.tv_cancel
                        val tvCancel = root.findViewById<TextView>(R.id.tv_cancel)
                        if (tvCancel != null) {
                            // The root is cast to LinearLayout; any other root type fails with
                            // ClassCastException rather than the message below.
                            return SettingsRadioBinding(root as LinearLayout, rbMaxQuality, rbMaxSpeed, rgQuality, tvApply, tvCancel)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
}
