/*
 * Supplies five onboarding pages to a ViewPager. Each page is inflated from one layout, filled by
 * position with an HTML-formatted text, an image and a shared title, then added to the container.
 * The view itself is returned as the page's key. isViewFromObject relies on that key, and
 * destroyItem removes that same view.
 */
package onboarding

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.example.savefromNew.R

class OnboardingAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Must match the positions handled in instantiateItem; a higher count gives pages left with
     * the layout's defaults.
     */
    override fun getCount(): Int = 5

    /**
     * Works because instantiateItem returns the page view itself as its key object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so the explicit addView below is the only attachment.
        val view = LayoutInflater.from(context).inflate(R.layout.onboarding_view, container, false) as ViewGroup

        when (position) {
            // Only the first page passes VISIBLE for the bold title; pages 1 to 4 hide it.
            0 -> view.bindPage(R.string.onboarding_title, R.string.onboarding_first, R.drawable.ic_logo, View.VISIBLE)
            1 -> view.bindPage(R.string.onboarding_title, R.string.onboarding_second, R.drawable.onboarding_1, View.GONE)
            2 -> view.bindPage(R.string.onboarding_title, R.string.onboarding_third, R.drawable.onboarding_2, View.GONE)
            3 -> view.bindPage(R.string.onboarding_title, R.string.onboarding_fourth, R.drawable.onboarding_3, View.GONE)
            4 -> view.bindPage(R.string.onboarding_title, R.string.onboarding_fifth, R.drawable.onboarding_4, View.GONE)
        }

        container.addView(view)
        return view
    }

    private fun View.bindPage(titleRes: Int, textRes: Int, imageRes: Int, boldTextVisibility: Int) {

        val stepText: TextView = findViewById<TextView>(R.id.stepText)
        // The flags overload exists from API 24; older versions only have the single-argument
        // form.
        stepText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(context.getString(textRes), Html.FROM_HTML_MODE_LEGACY)
        else
            Html.fromHtml(context.getString(textRes))

        findViewById<ImageView>(R.id.stepImage).setImageResource(imageRes)

        val stepTextBold: TextView = findViewById<TextView>(R.id.stepTextBold)
        stepTextBold.visibility = boldTextVisibility
        findViewById<TextView>(R.id.stepTextBold).setText(titleRes)
    }

    /**
     * The cast holds because the key is the view returned by instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}
