/*
 * Robolectric tests of the in-app browser screen: each test starts the main activity through
 * MainHostTest and then works the BrowserFragment, its presenter and its two WebViews. Address
 * entry, home shortcuts, refresh and history are checked through the URL the WebView shadow last
 * saw loaded. The shadow WebView runs no script, so media finding is driven in two halves. First
 * the presenter builds its local page. Then the test hands the service's answer straight to the
 * JavascriptBridge and waits for the download buttons. Later checks read the parsed DownloadObject
 * in selectedDownload, the activity's currentDownload and downloadQueue, the DownloadManager
 * shadow and the saved quality preference.
 */
package com.example.savefromNew.browser

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.browser.BrowserFragment
import app.constants.SocialSite
import app.download.parser.DownloadPageParser
import app.download.parser.JavascriptBridge
import app.presentation.badge.TutorialFragment
import app.ui.quality.QualityDialogFragment
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BrowserTest : MainHostTest() {
    private lateinit var main: MainActivity
    /**
     * Looked up on every use, so it always follows whatever screen the activity shows now; the
     * cast throws if that screen is not the browser.
     */
    private val browser get() = main.screen() as BrowserFragment
    private fun <T : View> view(id: Int) = browser.requireView().findViewById<T>(id)
    private val webView get() = view<WebView>(R.id.webView)
    /**
     * The last URL passed to loadUrl on the main WebView as Robolectric records it, not a page
     * that was actually fetched or rendered.
     */
    private val loaded get() = shadowOf(webView).lastLoadedUrl

    private fun openBrowser() {
        // No navigation follows the start, so these tests rely on the browser being the screen
        // shown right after launch.
        main = startMain()
    }

    @Test
    fun addressSearchTextBookmarkHomeAndRefreshBrowse() {
        openBrowser()
        val field = view<EditText>(R.id.url)
        field.setText("vimeo.com/123")
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("http://vimeo.com/123", loaded)
        field.setText("funny cats")
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        // Free text becomes a search query, with its space encoded as '+'.
        assertEquals("https://www.google.com//search?q=funny+cats", loaded)
        view<View>(R.id.home).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.browserHome).visibility)
        view<TextView>(R.id.tv_vimeo).performClick()
        assertEquals(SocialSite.VIMEO.url, loaded)
        assertEquals(View.GONE, view<View>(R.id.browserHome).visibility)
        // Blanking the WebView first shows that refresh reloads the site the fragment last opened,
        // not whatever the WebView itself loaded last.
        webView.loadUrl("about:blank")
        view<View>(R.id.refresh).performClick()
        assertEquals(SocialSite.VIMEO.url, loaded)
    }

    /** The media web service's answer as the local server serves it to the page's script. */
    private fun answerOf(html: String) = html.substringAfter(".show(").substringBeforeLast(");")

    /** Robolectric's WebView runs no JavaScript: the bridge gets what the local page's script would hand it. */
    private fun findMedia(pageUrl: String, page: String) {
        // The presenter turns the page into a local HTML page whose script calls .show(answer)
        // once the media service has replied.
        browser.presenter.downloadHtml(pageUrl, page)
        idleUntil { browser.presenter.httpServer.html.contains(".show(") }
        // The hidden downloading WebView is pointed at that script page on the local server at
        // port 8080.
        assertEquals("http://localhost:8080/android_asset/mobile_script.html", shadowOf(view<WebView>(R.id.webViewForDownloading)).lastLoadedUrl)
        val bridge = shadowOf(view<WebView>(R.id.webViewForDownloading)).getJavascriptInterface("android") as JavascriptBridge
        // Does by hand what the page's script would do: it passes the extracted answer to the
        // bridge registered under the name "android".
        bridge.getInfo(answerOf(browser.presenter.httpServer.html))
        // Buttons appear only after the bridge has parsed at least one usable option, so waiting
        // on them also waits for parsing.
        idleUntil { view<View>(R.id.ll_download_buttons).visibility == View.VISIBLE }
    }

    /**
     * Each path becomes one video tag pointing at the test server, and the page title "My clip" is
     * what later shows up as the file name.
     */
    private fun pageWith(vararg media: String) =
        "<html><head><title>My clip</title></head><body>" + media.joinToString("") { "<video src='${server.url(it)}'></video>" } + "</body></html>"

    @Test
    fun mediaOfAPageBecomeDownloadButtonsWithTheChosenQuality() {
        // Only the file sizes differ, 1000 against 3000 bytes, so the choice between the two clips
        // rests on size alone.
        server.files["/clip_360.mp4"] = ByteArray(1000)
        server.files["/clip_720.mp4"] = ByteArray(3000)
        openBrowser()
        findMedia("https://www.facebook.com/video/1", pageWith("/clip_720.mp4", "/clip_360.mp4"))
        assertEquals(app.getString(R.string.download), view<Button>(R.id.download).text)
        // With no quality saved, the smaller 360 file is picked even though it is listed second.
        assertEquals(server.url("/clip_360.mp4"), browser.selectedDownload!!.sourceUrl)
        assertEquals("My clip", browser.selectedDownload!!.fileName)

        // Saving 0 asks for the best quality, so the same page now yields the larger 720 file.
        KoinJavaComponent.get(android.content.SharedPreferences::class.java).edit().putInt("pref_settings_quality", 0).commit()
        findMedia("https://www.facebook.com/video/1", pageWith("/clip_720.mp4", "/clip_360.mp4"))
        assertEquals(server.url("/clip_720.mp4"), browser.selectedDownload!!.sourceUrl)
    }

    /** The text constants of one of the app's compiled classes. */
    private fun classConstants(path: String): List<String> {
        // Reads the raw class file from the test classpath; both !! operators throw if the class
        // is not there.
        val bytes = javaClass.classLoader!!.getResourceAsStream(path)!!.readBytes()
        val strings = mutableListOf<String>()
        // The constant pool starts right after the 4-byte magic, two version shorts and the
        // two-byte entry count.
        var i = 10
        // A big-endian count from bytes 8 and 9; pool slots run from 1 up to count minus 1.
        val count = ((bytes[8].toInt() and 255) shl 8) or (bytes[9].toInt() and 255)
        var index = 1
        while (index < count) {
            val tag = bytes[i].toInt()
            val size = ((bytes[i + 1].toInt() and 255) shl 8) or (bytes[i + 2].toInt() and 255)
            // Each tag decides how many bytes to skip: the tag byte plus the entry's fixed size.
            i += when (tag) {
                // Text entries carry a two-byte length and then that many bytes, read as UTF-8.
                1 -> { strings.add(String(bytes, i + 3, size, Charsets.UTF_8)); 3 + size }
                7, 8, 16, 19, 20 -> 3
                15 -> 4
                3, 4, 9, 10, 11, 12, 17, 18 -> 5
                // Eight-byte numeric constants take two pool slots, hence the extra index step.
                5, 6 -> { index++; 9 }
                else -> error("constant tag $tag")
            }
            index++
        }
        return strings
    }

    @Test
    fun unsupportedSiteGetsItsToast() {
        // the service's own reply to a site it doesn't support, as the presenter knows it
        val reply = classConstants("com/example/savefromNew/browser/BrowserPresenter\$downloadHtml\$1\$2.class")
            .single { it.endsWith("does not support downloading from this website") }
        // The server returns, word for word, the text the presenter compares the reply against,
        // taken from its own constants so the two cannot drift apart.
        server.files["/savefrom.php"] = reply.toByteArray()
        // Points the media service address at the test server so the presenter asks it instead of
        // the real service.
        System.setProperty("app.media.url", server.url("/"))
        openBrowser()
        // An empty page on an unknown site leaves the presenter only the service to ask.
        browser.presenter.downloadHtml("https://unknown.example/", "")
        // The expected outcome is a toast with the app's own "does not support" string, not the
        // service's reply text.
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.savefrom_does_not_support) }
    }

    @Test
    fun oneSeveralAndMp3DownloadsGoToTheHost() {
        server.files["/clip_360.mp4"] = ByteArray(1000)
        openBrowser()
        findMedia("https://www.facebook.com/video/1", pageWith("/clip_360.mp4"))
        view<Button>(R.id.download).performClick()
        // The single download button hands the chosen DownloadObject to the host activity as a
        // video download.
        assertEquals(server.url("/clip_360.mp4"), main.currentDownload.sourceUrl)
        assertEquals(false, main.currentDownload.audioOnly)

        findMedia("https://www.facebook.com/video/1", pageWith("/clip_360.mp4"))
        view<Button>(R.id.downloadMp3).performClick()
        // The mp3 button sends the same media, but marked audio only.
        assertEquals(true, main.currentDownload.audioOnly)

        // a playlist: one group per entry
        browser.presenter.currentUrl = "https://www.instagram.com/p/1"
        // Builds the JSON for one playlist entry; the ?n query keeps the three URLs distinct, and
        // the title becomes the file name.
        val entry = { n: Int -> """{"meta":{"title":"Post $n"},"url":[{"url":"${server.url("/clip_360.mp4")}?$n","name":"MP4","filesize":1000}]}""" }
        // answered twice, as after a reload: the second answer replaces the first
        repeat(2) { (shadowOf(view<WebView>(R.id.webViewForDownloading)).getJavascriptInterface("android") as JavascriptBridge).getInfo("[${entry(1)},${entry(2)},${entry(3)}]") }
        // With several groups the download button switches to the playlist label.
        idleUntil { view<Button>(R.id.download).text == app.getString(R.string.download_playlist) }
        view<Button>(R.id.download).performClick()
        assertEquals("Post 1", main.currentDownload.fileName)
        // The first entry starts at once and the remaining two wait in the activity's queue in
        // their order; a doubled answer would have left more than two here.
        idleUntil { main.downloadQueue.map { it.fileName } == listOf("Post 2", "Post 3") }
    }

    @Test
    fun plainFileLinkIsSavedToDownloadsByDownloadManager() {
        openBrowser()
        // A plain file link reaches the WebView's download listener rather than the media parser.
        shadowOf(webView).downloadListener.onDownloadStart("https://example.org/files/report.pdf", "agent", null, "application/pdf", 1234)
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one request reaches the system DownloadManager.
        assertEquals(1, manager.requestCount)
        // The request id is not returned to the test, so ids 0 to 9 are tried until one holds a
        // request.
        val request = shadowOf((0L..9L).firstNotNullOf { manager.getRequest(it) })
        assertEquals("https://example.org/files/report.pdf", request.uri.toString())
        // The saved name comes from the URL's last path segment, and the file goes into the public
        // Download folder.
        assertTrue(request.destination.path!!.endsWith("/Download/report.pdf"))
    }

    @Test
    fun visitedPageIsRecordedAndReopenedFromHistory() {
        openBrowser()
        view<TextView>(R.id.tv_vimeo).performClick()
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Vimeo")
        // Reaching 100% progress after the title arrives is what gets the visit recorded under
        // that title.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        view<View>(R.id.home).performClick()
        // History rows are filled asynchronously, so the test waits until one of them shows the
        // title.
        idleUntil { textsOf(view(R.id.recycler_view_history)).any { "Vimeo" in it } }
        webView.loadUrl("about:blank")
        val rows = view<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_history)
        // Tapping the first history row has to load the recorded address again.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(SocialSite.VIMEO.url, loaded)
    }

    @Test
    fun qualitySettingIsKeptAndTutorialShowsItsAddress() {
        openBrowser()
        view<View>(R.id.settings).performClick()
        idleUntil { browser.childFragmentManager.fragments.any { it is QualityDialogFragment } }
        // single fails if the dialog was opened twice.
        val dialog = browser.childFragmentManager.fragments.single { it is QualityDialogFragment } as QualityDialogFragment
        // nothing saved: the smallest file is picked (as above), so speed is what shows checked
        assertTrue(dialog.dialog!!.findViewById<RadioButton>(R.id.rb_max_speed).isChecked)
        dialog.dialog!!.findViewById<RadioButton>(R.id.rb_max_quality).isChecked = true
        dialog.dialog!!.findViewById<TextView>(R.id.tv_apply).performClick()
        // Apply stores 0 for max quality, the same value that made the larger clip win above.
        assertEquals(0, KoinJavaComponent.get(android.content.SharedPreferences::class.java).getInt("pref_settings_quality", -1))

        view<View>(R.id.showGuide).performClick()
        idleUntil { main.supportFragmentManager.fragments.any { it is TutorialFragment && it.view != null } }
        val tutorial = main.supportFragmentManager.fragments.single { it is TutorialFragment }
        // The tutorial fragment's own WebView loads the guide address once the fragment has a
        // view.
        assertEquals("https://video-guide.example/tutorial", shadowOf(tutorial.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /** Hands the service's answer for a page to the bridge, as the local page's script does. */
    private fun answer(pageUrl: String, data: String) {
        // Clearing the pick first means an answer that parses to nothing leaves null rather than
        // the previous test's choice.
        browser.selectedDownload = null
        // Parsing depends on the site, which the parser reads from the presenter's current URL.
        browser.presenter.currentUrl = pageUrl
        (shadowOf(view<WebView>(R.id.webViewForDownloading)).getJavascriptInterface("android") as JavascriptBridge).getInfo(data)
    }

    @Test
    fun eachSiteAnswerBecomesItsDownloadOption() {
        openBrowser()
        answer("https://soundcloud.com/a", """[{"url":[{"url":"https://cdn/a.mp3","name":"MP3"}],"meta":{"title":"Song","duration":"3:00"}}]""")
        // For this site's answer the duration string lands in the extension field.
        assertEquals(listOf("https://cdn/a.mp3", "Song", "3:00"), browser.selectedDownload!!.run { listOf(sourceUrl, fileName, extension) })
        answer("https://www.1tv.ru/a", """[{"action":[{"name":"MP4","subname":"720","attr":{"data-copy":"https://cdn/b.mp4"}}],"meta":{"title":"News"},"thumb":"t.jpg"}]""")
        // A 1tv-style answer keeps its link in action[].attr.data-copy, and the quality is taken
        // from subname.
        assertEquals(listOf("https://cdn/b.mp4", "News", "720"), browser.selectedDownload!!.run { listOf(sourceUrl, fileName, quality) })
        answer("https://www.ntv.ru/a", """{"meta":{"title":"Ntv","duration":"1:00"},"url":[{"url":"https://cdn/c.mp4","name":"MP4","subname":"480"}],"thumb":"//img/c.jpg"}""")
        // A bare object, not an array, is also accepted; a scheme-less thumbnail gets http: put in
        // front and ends up as the title.
        assertEquals(listOf("https://cdn/c.mp4", "Ntv", "http://img/c.jpg"), browser.selectedDownload!!.run { listOf(sourceUrl, fileName, title) })
        answer("https://www.vesti.ru/a", """{"meta":{"title":"Vesti"},"action":[{"name":"MP4","subname":"360","attr":{"data-copy":"https://cdn/d.mp4"}}],"thumb":"d.jpg"}""")
        assertEquals(listOf("https://cdn/d.mp4", "Vesti"), browser.selectedDownload!!.run { listOf(sourceUrl, fileName) })
        answer("https://vk.com/a", """{"meta":{"title":"Vk"},"url":[{"url":"https://cdn/e.mp4","name":"MP4","subname":"720","filesize":5,"no_audio":true}]}""")
        // A no_audio entry is marked as streaming while keeping its 720 quality.
        assertEquals(listOf("https://cdn/e.mp4", "Vk", "720", true), browser.selectedDownload!!.run { listOf(sourceUrl, fileName, quality, isStreaming) })
        // a bare number stays whole
        answer("https://vimeo.com/2", """{"meta":{"title":"Vm","duration":125},"url":[{"url":"https://cdn/g.mp4","name":"MP4"}]}""")
        // A numeric duration is written without a decimal part, so 125 gives "125", not "125.0".
        assertEquals("125", browser.selectedDownload!!.extension)
        // one parser over two answers: the first answer's group keeps its own items
        val parser = DownloadPageParser()
        // The first group is kept before the same parser instance handles a second answer.
        val first = parser.parseDownloadGroups("""{"url":[{"url":"https://cdn/1.mp4","name":"MP4"}]}""")[0]
        parser.parseDownloadGroups("""{"url":[{"url":"https://cdn/2.mp4","name":"MP4"}]}""")
        // The second parse must not change the first group's contents.
        assertEquals(listOf("https://cdn/1.mp4"), first.map { it.sourceUrl })
    }

    @Test
    fun answersWithoutUsableMediaShowNoButtons() {
        openBrowser()
        val options = """{"meta":{"title":"T"},"url":[{"url":"https://cdn/f.mp4","name":"MP4"}]}"""
        // a store build leaves YouTube out
        answer("https://www.youtube.com/watch?v=1", options)
        answer("https://unknown.example/a", options)
        answer("https://vimeo.com/1", "")
        answer("https://soundcloud.com/a", "")
        // An empty answer and an error object both yield no options either.
        answer("https://vimeo.com/1", """{"error":"login required"}""")
        // After each answer selectedDownload is reset, so null here reflects only the last one.
        assertEquals(null, browser.selectedDownload)
        assertEquals(View.GONE, view<View>(R.id.ll_download_buttons).visibility)
        // The last analytics event reports the missing link with action "link_na".
        assertEquals("link_na", com.google.android.gms.analytics.Tracker.sentHits.last()["&ea"])
    }
}
