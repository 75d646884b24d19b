/*
 * Holds a quality setting's views under a LinearLayout root: two radio buttons, their radio group,
 * and the apply and cancel texts. Each is stored as passed to the constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class SettingsRadioBinding implements ViewBinding {
   public final LinearLayout root;
   public final RadioButton rbMaxQuality;
   public final RadioButton rbMaxSpeed;
   public final RadioGroup rgQuality;
   public final TextView tvApply;
   public final TextView tvCancel;

   public SettingsRadioBinding(LinearLayout root, RadioButton rbMaxQuality, RadioButton rbMaxSpeed, RadioGroup rgQuality, TextView tvApply, TextView tvCancel) {
      this.root = root;
      this.rbMaxQuality = rbMaxQuality;
      this.rbMaxSpeed = rbMaxSpeed;
      this.rgQuality = rgQuality;
      this.tvApply = tvApply;
      this.tvCancel = tvCancel;
   }

   @Override
   public LinearLayout getRoot() {
      return root;
   }
}
