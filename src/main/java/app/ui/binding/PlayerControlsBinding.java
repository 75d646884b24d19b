/*
 * Holds the player control views, all set once in the constructor. They cover the position and
 * duration texts, the play, pause, skip, seek and volume buttons, a DefaultTimeBar seek bar and a
 * guide tooltip.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the player control views. Unlike most bindings here, root is typed as a plain View, so
 * callers get no ConstraintLayout methods from it. Each view is named after its view id.
 */
public final class PlayerControlsBinding implements ViewBinding {
   public final View root;
   public final ConstraintLayout clGuide;
   public final TextView exoDuration;
   public final ImageButton exoFfwd;
   public final ImageButton exoNext;
   public final ImageButton exoPause;
   public final ImageButton exoPlay;
   public final TextView exoPosition;
   public final ImageButton exoPrev;
   /**
    * ExoPlayer's DefaultTimeBar is a seekable progress bar.
    */
   public final DefaultTimeBar exoProgress;
   public final ImageButton exoRew;
   public final ImageView ivCloseGuide;
   public final ImageButton ivVolume;
   public final LinearLayout linearLayout4;
   public final LinearLayout seekLayout;
   public final TextView tvTooltipText;
   public final View view4;

   /**
    * Seven ImageButton parameters appear among the text views, so swapping two at a call site
    * still compiles but binds the wrong button. root and view4 accept a view of any class.
    */
   public PlayerControlsBinding(View root, ConstraintLayout clGuide, TextView exoDuration, ImageButton exoFfwd, ImageButton exoNext, ImageButton exoPause, ImageButton exoPlay, TextView exoPosition, ImageButton exoPrev, DefaultTimeBar exoProgress, ImageButton exoRew, ImageView ivCloseGuide, ImageButton ivVolume, LinearLayout linearLayout4, LinearLayout seekLayout, TextView tvTooltipText, View view4) {
      this.root = root;
      this.clGuide = clGuide;
      this.exoDuration = exoDuration;
      this.exoFfwd = exoFfwd;
      this.exoNext = exoNext;
      this.exoPause = exoPause;
      this.exoPlay = exoPlay;
      this.exoPosition = exoPosition;
      this.exoPrev = exoPrev;
      this.exoProgress = exoProgress;
      this.exoRew = exoRew;
      this.ivCloseGuide = ivCloseGuide;
      this.ivVolume = ivVolume;
      this.linearLayout4 = linearLayout4;
      this.seekLayout = seekLayout;
      this.tvTooltipText = tvTooltipText;
      this.view4 = view4;
   }

   @Override
   public View getRoot() {
      return root;
   }
}
