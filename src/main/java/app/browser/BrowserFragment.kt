/*
 * Hosts an in-app browser that switches by visibility between a home screen (history list,
 * bookmarks, downloads entry) and a page screen with a WebView. Typed text or a shared link is
 * turned into a URL or a Google search by loadPage or the editor action. lookUpMedia then asks the
 * presenter for downloadable media, and the presenter answers through showDownloadOptions, which
 * picks one DownloadObject per option group and labels the download button. The view fields are
 * lateinit and bound in onViewCreated, which also creates the disposable that onDestroy disposes,
 * so view-touching methods need that call first. The host activity must implement
 * BrowserFragmentListener; it receives the WebView state on each pause.
 */
package app.browser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.HistoryAdapter
import app.download.parser.JavascriptBridge
import app.presentation.badge.TutorialFragment
import analytics.AnalyticsManager
import app.constants.DownloadConstants
import app.callbacks.Refreshable
import app.callbacks.ReloadListener
import app.browser.history.db.UrlEntry
import app.filebrowser.FileScanner
import app.filebrowser.WebStores
import app.ui.quality.QualityDialogFragment
import app.ui.quality.QualityMode
import app.util.AdBannerHelper
import app.utils.UrlUtils
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.browser.BrowserHome
import com.example.savefromNew.browser.BrowserPresenter
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.android.ext.android.get
import java.net.MalformedURLException
import java.net.URLEncoder
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.BrowserClickListener

class BrowserFragment : MvpAppCompatFragment(), BrowserHome.HomeListener, ReloadListener,
    Refreshable, HistoryAdapter.HistoryItemListener, BrowserView {
    /**
     * Created by Moxy through Koin, with an ArgumentsProvider built from this fragment passed as
     * the parameters.
     */
    val presenter by moxyPresenter { get<BrowserPresenter>(parameters = ArgumentsProvider(this@BrowserFragment)) }
    /**
     * Emits once per downloads click; onViewCreated debounces it by 300 ms before
     * ShowDownloadsConsumer sees it, so rapid taps collapse into one emission.
     */
    private val showDownloadsSubject = PublishSubject.create<Unit>()

    /**
     * dy of the last history scroll event that passed the filter; a later event with dy exactly
     * its negation is ignored.
     */
    private var lastScrollY = 0
    /**
     * When true, the next non-empty showDownloadOptions starts a download of its selection at once
     * and clears this flag.
     */
    private var downloadPending = false
    lateinit var defaultThumbnail: Bitmap
    /**
     * Epoch millis of the last interstitial scheduling; lookUpMedia schedules another only once
     * more than 120000 ms have passed since then.
     */
    private var lastLoadTime = 0L

    private val handler = Handler()
    /**
     * Read from preferences in onCreate with default 0; lookUpMedia compares it with 366 for hosts
     * containing "youtu".
     */
    private var disableYtVersionCode = 0L

    private lateinit var disposable: CompositeDisposable
    var listener: BrowserFragmentListener? = null
    private val prefs by lazy { get<SharedPreferences>() }
    val database by lazy { get<Database>() }
    val analytics by lazy { get<AnalyticsManager>() }
    /**
     * Pick made by showDownloadOptions; with several option groups it ends as the pick of the last
     * group.
     */
    @JvmField var selectedDownload: DownloadObject? = null
    /**
     * Read from the arguments under the key "true"; when non-null, onViewCreated restores the
     * WebView from it instead of showing home.
     */
    private var savedWebState: Bundle? = null
    var downloadButtonsVisible = false
    /**
     * Taken from the arguments and passed to browserHome.setHasDownloads in onViewCreated.
     */
    private var hasDownloads: Boolean = false
    /**
     * Set by loadPage, lookUpMedia and the editor action; onActivityResult reloads it into the
     * WebView.
     */
    @JvmField var currentUrl: String = ""
    /**
     * Cleared after the bookmarks are re-expanded by scrolling up, so the next qualifying downward
     * scroll only sets it back to true instead of collapsing them again.
     */
    private var bookmarksEnabled = true
    /**
     * When true, onPause reloads and pauses the WebView; showDownloadOptions clears it before
     * starting a download, and onPause then restores it to true without reloading.
     */
    var reloadOnPause = true
    var lastUrl: String? = null
    var lastTitle: String? = null
    /**
     * Cleared on each showDownloadOptions call and filled with one pick per group only when there
     * is more than one group.
     */
    var selectedDownloads = mutableListOf<DownloadObject>()

    /**
     * Set by loadInterstitialAd when an ad loads and reset to null when loading fails; shown by
     * the runnable that lookUpMedia schedules.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * The "shared_prefs_events" file, assigned in onViewCreated; it holds "bookmark_height" and
     * SHOW_HOME, separately from the Koin-provided prefs.
     */
    lateinit var sharedPreferences: SharedPreferences

    // The views of fragment_browser and of the browser home inside it, found in onViewCreated.
    private lateinit var downloadSection: ConstraintLayout
    private lateinit var downloadsQuantity: TextView
    private lateinit var llDownloadButtons: View
    private lateinit var browserHome: BrowserHome
    private lateinit var browserScreen: View
    private lateinit var url: EditText
    private lateinit var webView: WebView
    private lateinit var webViewForDownloading: WebView
    private lateinit var recyclerViewHistory: RecyclerView
    private lateinit var constraintLayoutHistory: View
    /**
     * Not private, since BookmarkHeightUpdater sets its layout height during the collapse and
     * expand animations.
     */
    lateinit var topBookmarksSection: View
    private lateinit var linearLayoutShowGuide: View
    private lateinit var download: Button
    private lateinit var downloadMp3: View
    private lateinit var mainContainer: ViewGroup
    private lateinit var home: View
    private lateinit var refresh: View

    /**
     * Returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Called when the soft keyboard opens.
     */
    fun hideDownloadSection() {
        downloadSection?.visibility = View.GONE
        downloadsQuantity?.visibility = View.GONE
    }

    fun hideDownloadButtons() {
        downloadButtonsVisible = false
        llDownloadButtons?.visibility = View.GONE
    }

    /**
     * Shows the home screen, rebuilds its history list through onHomeReady and clears the address
     * bar.
     */
    fun showHome() {
        downloadSection?.visibility = View.GONE
        onHomeReady()
        browserHome?.visibility = View.VISIBLE
        browserScreen?.visibility = View.GONE
        url?.setText("")
    }

    override fun onUrlSubmitted(url: String) {
        loadPage(url)
    }

    override fun showNotSupportToast() {
        context?.let {
            val text = resources.getString(R.string.savefrom_does_not_support)
            Toast.makeText(it, text, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Loads the mobile_script.html asset URL into the hidden webViewForDownloading, whose
     * JavaScript interface "android" forwards to LinkResponseParser.
     */
    override fun loadHtml(html: String) {
        webViewForDownloading.loadUrl("http://localhost:8080/android_asset/mobile_script.html")
    }

    override fun loadPage(url: String) {
        browserScreen?.visibility = View.VISIBLE
        browserHome?.visibility = View.GONE
        val pattern = Patterns.WEB_URL

        val matcher: Matcher = URL_PATTERN.matcher(url)
        var parsedUrl = if (matcher.find()) {
            url.substring(matcher.start(1), matcher.end())
        } else url

        // Tested on the raw input, not on parsedUrl; a WEB_URL match must cover the whole input,
        // otherwise the input becomes a Google search.
        if (!url.contains("http")) {
            parsedUrl = if (pattern.matcher(url).matches()) {
                "http://$url"
            } else "https://www.google.com//${"search?q=${URLEncoder.encode(url, "UTF-8")}"}"
        }
        currentUrl = parsedUrl
        // Runs before the WebView starts loading; it sets currentUrl again, updates the address
        // bar and starts the presenter's media lookup.
        lookUpMedia(parsedUrl)
        webView?.loadUrl(currentUrl)
    }

    /**
     * Routed through the presenter's view state rather than calling loadPage directly.
     */
    override fun onHistoryItemClicked(entry: UrlEntry) {
        presenter.viewState.loadPage(entry.mUrl)
        analytics.logEvent(R.string.event_main_screen_history_pick)
    }

    /**
     * Fills the history list on the home screen and manages collapsing the bookmarks row on
     * scroll. It does nothing if recyclerViewHistory is null.
     */
    override fun onHomeReady() {

        if (recyclerViewHistory != null) {
            val layoutManager = LinearLayoutManager(context)
            recyclerViewHistory.layoutManager = layoutManager
            // Entries appear in the reverse of the order getAll returns; the copy into an
            // ArrayList lets a row be appended.
            val array: List<UrlEntry> = database.getHistoryDao().getAll().reversed()
            val list = arrayListOf<UrlEntry>()
            array.forEach {
                list.add(it)
            }

            // An empty history hides the whole history block and sets no adapter.
            if (list.isNotEmpty()) {
                // A blank entry is appended only when the last entry has both a non-empty title
                // and a non-empty URL.
                if (!list.last().title.isNullOrEmpty() && list.last().mUrl.isNotEmpty()) {
                    val empty = UrlEntry(" \n", "")
                    list.add(empty)
                }
                recyclerViewHistory.adapter = HistoryAdapter(list, this)
                constraintLayoutHistory.visibility = View.VISIBLE
            } else {
                constraintLayoutHistory.visibility = View.GONE
            }

            recyclerViewHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Zero-dy events, and an event that exactly reverses the previous dy, are
                    // ignored.
                    if(dy != (-1 * lastScrollY) && dy != 0) {
                        val upHeight = 0
                        if (dy > 0) {
                            // Collapsing needs a downward scroll with more than 3 px of content
                            // already scrolled.
                            if (recyclerView.computeVerticalScrollOffset() > 3) {
                                if(bookmarksEnabled) {
                                    if (topBookmarksSection.visibility == View.VISIBLE) {
                                        // The first height seen is stored once as
                                        // "bookmark_height" and becomes the target when the row
                                        // expands again.
                                        if (sharedPreferences.getInt("bookmark_height", -1) == -1) {
                                            sharedPreferences.edit().putInt("bookmark_height", topBookmarksSection.height).apply()
                                        }
                                        linearLayoutShowGuide.visibility = View.GONE
                                        val anim: ValueAnimator =
                                            ValueAnimator.ofInt(topBookmarksSection.measuredHeight, upHeight)
                                        // Shrinks the row from its measured height to 0 over 500
                                        // ms; it becomes INVISIBLE at once, and that state is what
                                        // the upward branch checks.
                                        anim.addUpdateListener(BookmarkHeightUpdater(0, this@BrowserFragment))
                                        anim.duration = 500
                                        anim.start()
                                        topBookmarksSection.visibility = View.INVISIBLE
                                    }
                                } else {
                                    bookmarksEnabled = true
                                }
                            }
                        }
                        if (dy < 0) {
                            // Expanding happens only when the list is back at offset 0 and the row
                            // was collapsed by the branch above.
                            if (recyclerView.computeVerticalScrollOffset() == 0) {
                                if (topBookmarksSection.visibility == View.INVISIBLE) {
                                    val anim: ValueAnimator =
                                        ValueAnimator.ofInt(
                                            0,
                                            sharedPreferences.getInt("bookmark_height", -1)
                                        )
                                    // Grows the height from 0 to the stored "bookmark_height" over
                                    // 600 ms.
                                    anim.addUpdateListener(BookmarkHeightUpdater(1, this@BrowserFragment))
                                    anim.addListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            super.onAnimationEnd(animation)
                                            // The row is made visible only once the expand
                                            // animation has finished.
                                            topBookmarksSection.visibility = View.VISIBLE
                                        }
                                    })
                                    anim.duration = 600
                                    anim.start()
                                    linearLayoutShowGuide.visibility = View.VISIBLE
                                    bookmarksEnabled = false
                                }
                            }
                        }
                        // Updated only for events that passed the filter above.
                        lastScrollY = dy
                    }
                }
            })
        }
    }

    override fun setErrorFromServer() {

        // Posted to the UI thread so it can be called from any thread; nothing happens while the
        // fragment has no activity.
        activity?.runOnUiThread {
            hideDownloadButtons()
        }
    }

    override fun onSettingsClick() {
        QualityDialogFragment().show(childFragmentManager, null)
    }

    override fun toastError(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDownloadsClick() {
        showDownloadsSubject.onNext(Unit)
        analytics.logEvent(R.string.event_main_screen_downloads_click)
    }

    /**
     * Each inner list holds the alternatives for one item. It runs on the UI thread and does
     * nothing without an activity. An empty outer list or an empty first group hides the buttons.
     */
    override fun showDownloadOptions(options: List<List<DownloadObject>>) {
        activity?.runOnUiThread {
            selectedDownloads.clear()
            val quality = QualityMode.MAX_QUALITY
            if (options.isNotEmpty() && !options[0].isNullOrEmpty()) {
                downloadButtonsVisible = true
                llDownloadButtons?.visibility = View.VISIBLE

                // With several groups, the label depends on the suffix of the first group's first
                // item: ".jpg" gives a file-count label (2–4 or 5 and more), anything else gives
                // the playlist label.
                if (options.size > 1) {
                    val fileScanner = FileScanner()
                    val firstSuffix = fileScanner.getFileSuffix(options[0][0])
                    if (firstSuffix == ".jpg") {
                        if (options.size < 5) {
                            download.text =
                                resources.getString(R.string.download_2_4_files, options.size.toString())
                        } else {
                            download.text =
                                resources.getString(R.string.download_5_and_more_files, options.size.toString())
                        }
                    } else {
                        download.text = resources.getString(R.string.download_playlist)
                    }
                } else {
                    download.text =
                        resources.getString(R.string.download)
                }

                if (options.size > 1 ) {
                    // Each group with more than one entry is sorted in place by fileSize, smallest
                    // first, before its pick is made.
                    options.forEach { menuElements ->
                        if (menuElements.size > 1) {
                            (menuElements as MutableList<DownloadObject>).sortWith(DownloadOrderComparator(0))
                        }
                        // If the quality preference equals MAX_QUALITY's value, the pick is the
                        // largest non-streaming entry with a non-zero size; otherwise it is the
                        // smallest such entry. For example, sorted sizes 0 (streaming), 10 and 50
                        // give 50 or 10. If no entry qualifies, the last or the first entry is
                        // used.
                        selectedDownload = if (prefs.getInt("pref_settings_quality", -1) == quality.value) {
                            menuElements.findLast { dwn -> dwn.isStreaming.not() && dwn.fileSize != 0L } ?: menuElements.last()
                        } else {
                            menuElements.find { dwn -> dwn.isStreaming.not() && dwn.fileSize != 0L } ?: menuElements.first()
                        }
                        // selectedDownload is non-null here because both branches fall back to an
                        // element of a non-empty group.
                        selectedDownloads.add(selectedDownload!!)
                    }

                } else {
                    // On this path selectedDownloads stays empty and only selectedDownload is set.
                    if (options[0].size > 1) {
                        (options[0] as MutableList<DownloadObject>).sortWith(DownloadOrderComparator(1))
                    }
                    selectedDownload = if (prefs.getInt("pref_settings_quality", -1) == quality.value) {
                        options[0].findLast { dwn -> dwn.isStreaming.not() && dwn.fileSize != 0L } ?: options[0].last()
                    } else {
                        options[0].find { dwn -> dwn.isStreaming.not() && dwn.fileSize != 0L } ?: options[0].first()
                    }
                }
                if (downloadPending) {
                    downloadPending = false
                    // Keeps the next onPause from reloading the page.
                    reloadOnPause = false
                    listener?.startDownload(selectedDownload ?: return@runOnUiThread)
                }
            } else hideDownloadButtons()
        }
    }

    /**
     * Only the no-YouTube dialog result is handled: home is shown and currentUrl is loaded into
     * the hidden WebView; other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DownloadConstants.NO_YOUTUBE_DIALOG_FRAGMENT_REQUEST_CODE -> {
                showHome()
                webView.loadUrl(currentUrl)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BrowserFragmentListener, so listener is non-null from attach
        // until onDetach clears it.
        if (context !is BrowserFragmentListener) {
            throw RuntimeException("$context must implement BrowserFragmentListener")
        } else listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The WebView state is stored under the string "true".
            savedWebState = it.getBundle(true.toString())
            hasDownloads = it.getBoolean("hasDownloads")
        }
        defaultThumbnail = BitmapFactory.decodeResource(resources, R.drawable.video_default)
        disableYtVersionCode = prefs.getLong("pref_disable_yt_version_code", 0L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    /**
     * disposable is assigned only in onViewCreated, so this relies on the view having been
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
        disposable.dispose()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * On the home screen the host receives null, meaning no page state. Otherwise the WebView
     * state is saved into a bundle and handed over. The page is then reloaded and paused, unless
     * reloadOnPause was cleared; in that case both steps are skipped once and the flag is
     * re-armed.
     */
    override fun onPause() {
        super.onPause()
        if (browserHome.visibility == View.VISIBLE) {
            listener?.saveWebState(null)
        } else {
            val bundle = Bundle()
            webView.saveState(bundle)
            listener?.saveWebState(bundle)
            if (reloadOnPause) {
                webView.reload()
                webView.onPause()
            } else reloadOnPause = true

        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadSection = view.findViewById(R.id.downloadSection)
        downloadsQuantity = view.findViewById(R.id.downloadsQuantity)
        llDownloadButtons = view.findViewById(R.id.ll_download_buttons)
        browserHome = view.findViewById(R.id.browserHome)
        browserScreen = view.findViewById(R.id.browserScreen)
        url = view.findViewById(R.id.url)
        webView = view.findViewById(R.id.webView)
        webViewForDownloading = view.findViewById(R.id.webViewForDownloading)
        recyclerViewHistory = view.findViewById(R.id.recycler_view_history)
        constraintLayoutHistory = view.findViewById(R.id.constraint_layout_history)
        topBookmarksSection = view.findViewById(R.id.topBookmarksSection)
        linearLayoutShowGuide = view.findViewById(R.id.linear_layout_show_guide)
        download = view.findViewById(R.id.download)
        downloadMp3 = view.findViewById(R.id.downloadMp3)
        mainContainer = view.findViewById(R.id.mainContainer)
        home = view.findViewById(R.id.home)
        refresh = view.findViewById(R.id.refresh)
        // Must be assigned before the history scroll listener or the SHOW_HOME check below reads
        // it.
        sharedPreferences = requireActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

        // CHANGING transitions animate the size changes of mainContainer's children, such as the
        // buttons appearing or disappearing.
        val transition = LayoutTransition()
        transition.enableTransitionType(LayoutTransition.CHANGING)
        mainContainer.layoutTransition = transition

        disposable = CompositeDisposable()
        // The subscription is kept in disposable so that onDestroy ends it.
        showDownloadsSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe(ShowDownloadsConsumer(this)).apply { disposable.add(this) }

        // Any progress event marks the home screen as having downloads; a second observer on the
        // same data updates progress.
        App.progressLiveData.observe(viewLifecycleOwner, Observer<Any?> {
            browserHome?.setHasDownloads(true)
        })
        App.progressLiveData.observe(viewLifecycleOwner, DownloadProgressObserver(this))
        App.downloadsLiveData.observe(viewLifecycleOwner, DownloadsListObserver(this))

        // A null downloads event clears the home screen's downloads indicator; any other event
        // sets it.
        App.downloadsLiveData.observe(viewLifecycleOwner, Observer<Any?> { event ->
            browserHome?.setHasDownloads(event != null)
        })

        // Each change is forwarded to a new BrowserVisibilityListener, and opening the keyboard
        // also hides the download section.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(),
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    BrowserVisibilityListener(this@BrowserFragment).onVisibilityChanged(isOpen)
                    if (isOpen) {
                        hideDownloadSection()
                    }
                }
            }
        )

        // Hidden helper WebView that runs the extraction script; results come back through the
        // JavaScript interface added below.
        with(webViewForDownloading){
            settings.javaScriptEnabled = true
            // The infix and binds tighter than !=, so remote debugging is on only when the app's
            // FLAG_DEBUGGABLE is set.
            WebView.setWebContentsDebuggingEnabled(0 != requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            visibility = View.GONE

            addJavascriptInterface(JavascriptBridge(LinkResponseParser(this@BrowserFragment)), "android")
        }
        // The visible WebView may read file and content URLs, but pages loaded from file URLs get
        // no file or cross-origin access.
        with (webView.settings) {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            useWideViewPort = true
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
        }
        with(webView) {
            // The client, the chrome client and the download listener each get a reference to this
            // fragment.
            webViewClient = BrowserWebViewClient(this@BrowserFragment)
            webChromeClient = BrowserChromeClient(this@BrowserFragment)
            setDownloadListener(BrowserDownloadListener(this@BrowserFragment))
        }
        // Without saved state, a shared link is loaded, otherwise home is shown. With saved state,
        // the WebView is restored and then either the shared link is loaded or the restored page
        // is looked up; a null restored URL makes lookUpMedia return at once.
        val shareUrl = arguments?.getString(SHARE_INTENT_LINK)
        if (savedWebState == null) {
            if (shareUrl != null) {
                loadPage(shareUrl)
            } else {
                showHome()
            }
        } else {
            webView.restoreState(savedWebState ?: return)
            if (shareUrl != null) {
                loadPage(shareUrl)
            } else {
                lookUpMedia(webView.url)
            }
        }
        home.setOnClickListener(BrowserClickListener(0, this))
        refresh.setOnClickListener(BrowserClickListener(1, this))
        download.setOnClickListener(DownloadClickListener(this))
        downloadMp3.setOnClickListener(BrowserClickListener(2, this))
        url.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                val inputText: String = url.text.toString()
                val pattern = Patterns.WEB_URL
                val matcher = pattern.matcher(inputText)
                val isUrl = matcher.matches()
                if (inputText.isNotEmpty()) {
                    if (isUrl) {
                        currentUrl = if (!inputText.startsWith("http")) {
                            "http://$inputText"
                        } else inputText
                    } else {
                        currentUrl = "${"https://www.google.com//search?q="}${URLEncoder.encode(inputText, "UTF-8")}"
                        loadPage(currentUrl)
                    }
                    // The soft keyboard is hidden before the WebView loads currentUrl below.
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (v != null) {
                        imm?.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                    webView.loadUrl(currentUrl)
                }
            }
            // Returning false leaves the action unconsumed.
            false
        }
        downloadSection.setOnClickListener(BrowserClickListener(3, this))
        browserHome.listener = this@BrowserFragment
        browserHome.setHasDownloads(hasDownloads)
        // A one-shot request: if the flag is set and home is not already visible, home is shown
        // and the flag is cleared.
        if (sharedPreferences.getBoolean(SHOW_HOME, false) && browserHome.visibility != View.VISIBLE) {
            showHome()
            sharedPreferences.edit().putBoolean(SHOW_HOME, false).apply()
        }

        // Loads a banner ad into its container, then a native ad with empty MoPub network extras;
        // the native ad is requested only while a context exists.
        val adViewContainer = view.findViewById<FrameLayout>(R.id.fl_banner_container)
        AdBannerHelper.loadBanner(adViewContainer, getString(R.string.admob_banner))
        context?.let {
            val kwargs = MoPubAdapter.BundleBuilder()
                .build()
            val nativeAdRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter::class.java, kwargs)
                .build()
            AdLoader.Builder(
                it,
                getString(R.string.admob_native)
            )
                .forNativeAd(NativeAdLoadedListener(this@BrowserFragment))
                .build().loadAd(nativeAdRequest)
        }

        // Preloads the first interstitial so that lookUpMedia can show it.
        loadInterstitialAd()
    }

    /**
     * Asks the host to show the downloads screen.
     */
    override fun onReload() {
        listener?.showDownloads()
    }

    override fun refresh() { }

    override fun onBookmarkOpened(url: String) {
        analytics.logEvent(
            R.string.event_main_screen_icons_click,
            mapOf("domain" to UrlUtils.getDomain(url)))
        loadPage(url)
    }

    fun extractHost(url: String): String {
        var input = url
        try {
            if (!input.startsWith("http://") && !input.startsWith("https://")) {
                input = "http://$input"
            }
            val uri = URL(input)
            return uri.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return url
        }
    }

    /**
     * Adds the tutorial on top of the container and puts it on the back stack, so Back removes it.
     */
    override fun onGuideClick() {
        val fragmentManager = parentFragmentManager
        fragmentManager.beginTransaction().add(R.id.frame_layout_fragment_container,
            TutorialFragment()
        ).addToBackStack(null).commit()
    }

    /**
     * Starts the media lookup for a page: it does nothing for null, hides the download buttons,
     * updates the address bar and may schedule an interstitial. The presenter later answers
     * through showDownloadOptions or setErrorFromServer.
     */
    fun lookUpMedia(pageUrl: String?) {
        if(pageUrl == null) return
        hideDownloadButtons()
        currentUrl = pageUrl
        url?.setText(currentUrl)
        // Shows the ad only if one is loaded and the fragment has an activity, then starts loading
        // the next one.
        val showAd = Runnable {
            interstitialAd?.show(activity ?: return@Runnable)
            loadInterstitialAd()
        }
        handler.removeCallbacks(showAd)
        // At most one scheduling per 120000 ms window, with the ad shown 2000 ms later.
        if ((System.currentTimeMillis() - lastLoadTime) > 120000) {
            handler.postDelayed(showAd, 2000L)
            lastLoadTime = System.currentTimeMillis()
        }
        // When a web store is available and disableYtVersionCode equals 366, hosts containing
        // "youtu" are not looked up.
        if (WebStores.isStoreAvailable()) {
            if (extractHost(pageUrl).contains("youtu") && disableYtVersionCode == 366L) return
        }
        // For facebook.com hosts, the page's HTML is serialized by JavaScript in the visible
        // WebView and unescaped before it is sent with the URL. Other hosts send an empty body.
        if (extractHost(pageUrl).contains("facebook.com")) {
            webView?.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                UnescapeCallback { pageBody -> presenter.downloadHtml(pageUrl, pageBody) })
        } else presenter.downloadHtml(pageUrl, "")
    }


    /**
     * Requests an interstitial with empty MoPub extras. On success the ad is stored and its
     * dismiss callback gets this holder, whose browser property leads back to the fragment. On
     * failure the field is cleared.
     */
    fun loadInterstitialAd() {
        val kwargs = MoPubAdapter.BundleBuilder()
            .build()
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(MoPubAdapter::class.java, kwargs)
            .build()
        val adUnit = getString(R.string.admob_interstitial)
        InterstitialAd.load(requireContext(), adUnit, adRequest, object : InterstitialHolder() {
                override fun onAdFailedToLoad(adError: LoadAdError) { interstitialAd = null }
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    ad.fullScreenContentCallback = AdDismissCallback(this)
                }
            })
    }

    /** The load callback of the interstitial, through which its dismiss callback reaches this fragment. */
    abstract inner class InterstitialHolder : InterstitialAdLoadCallback() {
        val browser: BrowserFragment get() = this@BrowserFragment
    }

    /**
     * Contract enforced in onAttach. The shown code calls showDownloads from onReload,
     * saveWebState from onPause, and startDownload from showDownloadOptions.
     */
    interface BrowserFragmentListener {
        fun showDownloads()

        fun onDownloadSelected(downloadObject: DownloadObject)

        /**
         * Receives null when the home screen was showing at pause.
         */
        fun saveWebState(bundle: Bundle?)

        fun startDownload(downloadObject: DownloadObject)
    }

    companion object {
        /**
         * Argument key for a URL that is loaded at startup instead of showing home.
         */
        const val SHARE_INTENT_LINK = "bundle_share_youtube"
        /**
         * Boolean key in "shared_prefs_events" that onViewCreated reads once and then clears.
         */
        const val SHOW_HOME = "show_home"

        val URL_PATTERN: Pattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)

    }
}
