package app.ui.binding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the browser screen's views: the WebView, an EditText, a button, an image, a linear layout,
 * three relative layouts and two text views under root. Same-typed views are distinguished only by
 * ordinal, which follows the constructor's parameter order, so keep that order consistent with
 * every caller.
 */
public final class BrowserBinding implements t.d0.a {
   public final ConstraintLayout root;
   public final Button button;
   public final EditText editText;
   public final ImageView imageView;
   public final LinearLayout linearLayout;
   public final RelativeLayout firstRelativeLayout;
   public final RelativeLayout secondRelativeLayout;
   public final RelativeLayout thirdRelativeLayout;
   public final TextView firstTextView;
   public final TextView secondTextView;
   public final WebView webView;

   public BrowserBinding(ConstraintLayout root, Button button, EditText editText, ImageView imageView, LinearLayout linearLayout, RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, RelativeLayout thirdRelativeLayout, TextView firstTextView, TextView secondTextView, WebView webView) {
      this.root = root;
      this.button = button;
      this.editText = editText;
      this.imageView = imageView;
      this.linearLayout = linearLayout;
      this.firstRelativeLayout = firstRelativeLayout;
      this.secondRelativeLayout = secondRelativeLayout;
      this.thirdRelativeLayout = thirdRelativeLayout;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
      this.webView = webView;
   }
}
