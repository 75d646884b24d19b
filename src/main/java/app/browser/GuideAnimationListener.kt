/*
 * When the animation ends with the guide visible, posts a hide of the guide 3000 ms later on the
 * current thread's looper. Visibility is not checked again when the delay fires.
 */
package app.browser

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.example.savefromNew.R.id as ViewIds
import com.example.savefromNew.browser.BrowserHome

class GuideAnimationListener(private val home: BrowserHome): Animation.AnimationListener
{
  override fun onAnimationEnd(animation: Animation?) {
    val showGuide = home.findViewById(ViewIds.showGuide) as RelativeLayout
    if (showGuide.visibility == View.VISIBLE) {
      Handler().postDelayed(object:Runnable {
        override fun run() {
          BrowserHome.hideGuide(home)
        }
      }, 3000)
    }
  }

  override fun onAnimationStart(animation: Animation?) {}
  override fun onAnimationRepeat(animation: Animation?) {}
}
