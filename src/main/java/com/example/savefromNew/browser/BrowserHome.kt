/*
 * Builds the browser start page: it inflates the home layout into itself, wires the site
 * shortcuts, guide, settings, downloads, clipboard-link and URL-field views to the HomeListener
 * callbacks, and scales the shortcut text by locale. URLs reach the listener in three ways: a
 * shortcut tap (onBookmarkOpened), the clipboard icon, or the URL field (onUrlSubmitted). The
 * field submits on Enter or Done, or on any change of more than one character, such as a paste.
 * The hidden flag, updated in onVisibilityChanged, is read by the companion's startShineAnimation
 * so the shine only runs while the page is shown. Every callback is invoked with a null-safe call,
 * so taps do nothing until a listener is assigned.
 */
package com.example.savefromNew.browser

import android.animation.LayoutTransition
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.savefromNew.R.id as ViewIds
import app.browser.GuideAnimationListener
import app.constants.SocialSite
import app.filebrowser.WebStores
import com.example.savefromNew.R
import java.util.Locale

class BrowserHome(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set to true, so the returned view is this layout itself and every
     * lookup below searches the inflated children.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.browser_home_page, this, true)

    val view: View get() = rootView

    private val topBookmarksSection: View = rootView.findViewById(R.id.topBookmarksSection)

    val youtubeView: TextView = rootView.findViewById(R.id.tv_youtube)
    val facebookView: TextView = rootView.findViewById(R.id.tv_facebook)
    val instagramView: TextView = rootView.findViewById(R.id.tv_instagram)
    val vimeoView: TextView = rootView.findViewById(R.id.tv_vimeo)
    private val soundcloudView: TextView = rootView.findViewById(R.id.tv_soundcloud)

    /**
     * True whenever the last visibility change was not VISIBLE; startShineAnimation reads it to
     * skip the animation on a hidden page.
     */
    var hidden = false

    var listener: HomeListener? = null

    /**
     * Length of the URL text just before the current edit. beforeTextChanged sets it and
     * onTextChanged compares against it to tell single-character typing from larger changes.
     */
    var currentUrlLength = 0

    interface HomeListener {
        fun onHomeReady()
        fun onUrlSubmitted(url: String)
        fun onBookmarkOpened(url: String)
        fun onGuideClick()
        fun onSettingsClick()
        fun onDownloadsClick()
    }

    init {
        soundcloudView.setOnClickListener {
            openUrl(SocialSite.SOUNDCLOUD.url)
        }
        youtubeView.setOnClickListener {
            openUrl(SocialSite.YOUTUBE.url)
        }
        instagramView.setOnClickListener {
            openUrl(SocialSite.INSTAGRAM.url)
        }
        facebookView.setOnClickListener {
            openUrl(SocialSite.FB.url)
        }
        vimeoView.setOnClickListener {
            openUrl(SocialSite.VIMEO.url)
        }

        rootView.findViewById<RelativeLayout>(ViewIds.showGuide).setOnClickListener {
            listener?.onGuideClick()
        }
        rootView.findViewById<ImageView>(ViewIds.settings).setOnClickListener {
            listener?.onSettingsClick()
        }
        rootView.findViewById<ImageView>(ViewIds.downloads).setOnClickListener {
            listener?.onDownloadsClick()
        }
        rootView.findViewById<ImageView>(ViewIds.linkIcon).setOnClickListener {
            // Reads the last item of the primary clip and submits its text as a URL; a missing
            // clip or empty text submits nothing.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            if (clip != null) {
                val item = clip.getItemAt(clip.itemCount - 1)
                val text = item?.text
                if (text != null && text.isNotEmpty()) {
                    listener?.onUrlSubmitted(text.toString())
                }
            }
        }

        val midSection = rootView.findViewById<LinearLayout>(ViewIds.midSection)
        // CHANGING animates the children of midSection whenever their layout bounds change, not
        // only when views are added or removed.
        val layoutTransition = LayoutTransition()
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        midSection.layoutTransition = layoutTransition

        // 在 "完成" 动作或者 "enter" 按键时提交地址
        rootView.findViewById<EditText>(ViewIds.url).setOnEditorActionListener { v, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<EditText>(ViewIds.url).clearFocus()
                hideKeyboard(this@BrowserHome)
                listener?.onUrlSubmitted(v.text.toString())
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs after the submission.
            false
        }

        // 文本长度一次变化不是一个字符时直接提交
        rootView.findViewById<EditText>(ViewIds.url).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                currentUrlLength = s!!.length
            }

            // Example: the field is empty (length 0) and a 20-character URL is pasted, so 20 - 0 =
            // 20 and the URL is submitted; typing or deleting one letter gives a difference of
            // exactly 1 and is ignored.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val url = s?.toString()
                if (url?.isNotEmpty() == true && // url 不能为空
                    currentUrlLength - url.length != 1 && // 当前操作不能为删除
                    url.length - currentUrlLength != 1) {
                    findViewById<EditText>(ViewIds.url).clearFocus()
                    // Clearing the text fires this watcher again with an empty string, and the
                    // isNotEmpty check stops that from submitting a second time.
                    findViewById<EditText>(ViewIds.url).setText("")
                    hideKeyboard(this@BrowserHome)
                    listener?.onUrlSubmitted("$url")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // 根据语言调整字号
        setFontSize()

        listener?.onHomeReady()

        // When the store check returns true, the top bookmarks row is removed from the layout
        // entirely (GONE rather than INVISIBLE).
        if (WebStores.isStoreAvailable()) {
            topBookmarksSection.visibility = View.GONE
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        hidden = visibility != View.VISIBLE

        if (!hidden) {
            // The shine starts one second after the page becomes visible; startShineAnimation
            // checks hidden again, so hiding the page within that second skips it.
            Handler().postDelayed({
                startShineAnimation(this@BrowserHome)
            }, 1000)
        }
    }

    /** 列表中的语言保持默认字号, 其它语言 13sp */
    private fun setFontSize() {
        // Only locales whose language code is in this list keep the layout's text size. For any
        // other language, four shortcut labels are set to 13sp and the YouTube label is left
        // unchanged.
        val hasMediumTextSize = Locale.getDefault().language in arrayListOf("ru", "az", "be", "et", "hy", "ka", "kk", "ky", "lv", "uk")

        if (!hasMediumTextSize) {
            instagramView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            facebookView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            vimeoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            soundcloudView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * Swaps only the downloads icon drawable to show whether there are downloads; its click
     * handler stays the same.
     */
    fun setHasDownloads(hasDownloads: Boolean) {
        rootView.findViewById<ImageView>(ViewIds.downloads).setImageResource(
            if (hasDownloads) R.drawable.ic_has_downloads else R.drawable.ic_downloads
        )
    }

    private fun openUrl(url: String) {
        listener?.onBookmarkOpened(url)
    }

    /**
     * Hides the soft keyboard using the window token of the inflated view; flag 0 requests no
     * special hide behavior.
     */
    private fun hideKeyboard(home: BrowserHome) {
        val imm = home.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(home.rootView.windowToken, 0)
    }

    companion object {

        /** Hides the guide button. */
        fun hideGuide(home: BrowserHome) {
            home.findViewById<View>(ViewIds.showGuide).visibility = View.GONE
        }

        /**
         * Slides the shine image horizontally by the button background's width plus its own width,
         * for example 300px + 40px gives a 340px move over 1000ms. fillAfter is false, so the
         * image returns to its start when the move ends. Before layout both widths are 0, so the
         * move has zero length. Nothing runs while the page is hidden.
         */
        fun startShineAnimation(home: BrowserHome) {
            if (!home.hidden) {
                val shineAnimation = TranslateAnimation(
                    0F, home.rootView.findViewById<View>(ViewIds.buttonBg).width + home.findViewById<ImageView>(ViewIds.shine).width.toFloat(),
                    0F, 0F
            )
                shineAnimation.duration = 1000
                shineAnimation.fillAfter = false
                shineAnimation.interpolator = AccelerateDecelerateInterpolator()
                shineAnimation.setAnimationListener(GuideAnimationListener(home))

                home.findViewById<ImageView>(ViewIds.shine).startAnimation(shineAnimation)
            }
        }
    }
}
