package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Holds two radio buttons, their RadioGroup and two text views under a LinearLayout root. The
 * group, not this class, governs which button is checked.
 */
public final class SettingsRadioBinding implements ViewBinding {
   public final LinearLayout root;
   public final RadioButton firstRadioButton;
   public final RadioButton secondRadioButton;
   public final RadioGroup radioGroup;
   public final TextView firstTextView;
   public final TextView secondTextView;

   public SettingsRadioBinding(LinearLayout root, RadioButton firstRadioButton, RadioButton secondRadioButton, RadioGroup radioGroup, TextView firstTextView, TextView secondTextView) {
      this.root = root;
      this.firstRadioButton = firstRadioButton;
      this.secondRadioButton = secondRadioButton;
      this.radioGroup = radioGroup;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
   }

   @Override
   public LinearLayout getRoot() {
      return root;
   }
}
