/*
 * Drives the app's main flows end to end under Robolectric. The flows are splash routing,
 * bottom-tab navigation with its analytics event, links shared in from other apps, downloads
 * through the queue and service, network loss and return, and the storage-permission dialog. A
 * local test server from the base class supplies download bytes. The afterSplash, download and
 * setNetwork helpers reproduce what the system or the user would do, and most checks poll with
 * idleUntil until the app reaches the expected state.
 */
package com.example.savefromNew.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.util.Log
import app.browser.BrowserFragment
import app.categories.CategoriesFragment
import app.prefs.PrefsManager
import com.example.savefromNew.App
import com.example.savefromNew.MainHostTest
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.service.DownloadService
import com.example.savefromNew.core.utils.UpdateCheck
import com.example.savefromNew.onboarding.OnboardingActivity
import com.example.savefromNew.splash.SplashActivity
import com.example.savefromNew.update.notice.UpdateNoticeActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration

/** A build whose update check is on (not a store build). */
@Implements(UpdateCheck::class)
class UpdateCheckOn {
    /**
     * Replaces UpdateCheck.isDisabled wherever this shadow is configured, so the splash goes on to
     * compare versions.
     */
    @Implementation
    fun isDisabled() = false
}

class MainActivityTest : MainHostTest() {
    /** Follows the splash screen to the activity it opens; [configure] runs once its presenter is made. */
    private fun afterSplash(configure: () -> Unit = {}): Intent {
        // Only create() runs here so that configure can act on the presenter before start and
        // resume trigger the routing.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        configure()
        val splash = controller.start().postCreate(null).resume().visible().get()
        var next: Intent? = null
        // Polls until the splash has started another activity, keeping that intent as it is seen.
        idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }



    @Test
    fun splashOpensMainScreenOrOnboardingOnFirstRun() {
        // On a fresh install the first-run flag is unset, so the splash routes to onboarding.
        assertEquals(OnboardingActivity::class.java.name, afterSplash().component!!.className)
        (App.storage as PrefsManager).markFirstRunDone()
        // After the first run is marked done, a new splash goes straight to the main screen.
        assertEquals(MainActivity::class.java.name, afterSplash().component!!.className)
    }

    @Test
    @Config(shadows = [UpdateCheckOn::class], instrumentedPackages = ["com.example.savefromNew.core.utils"])
    fun splashOpensUpdateNoticeWhenTheConfiguredVersionIsNewer() {
        // A force-update version of 400 is set as a remote default, and the test expects it to be
        // newer than the build's own version.
        val next = afterSplash {
            // as the configuration server would give them
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("new_savefrom_force_update" to 400L, "new_savefrom_update_url" to "http://localhost/app.apk"))
        }
        assertEquals(UpdateNoticeActivity::class.java.name, next.component!!.className)
        // The notice receives the update URL from remote config as its "extra_url" extra.
        assertEquals("http://localhost/app.apk", next.getStringExtra("extra_url"))
    }

    @Test
    // a sandbox of its own, so that Firebase's static measurement instance starts with this test's app as in a new process
    @Config(instrumentedPackages = ["analytics"])
    fun eachBottomTabShowsItsScreenAndFirebaseLogsItsClick() {
        // the install-time permissions that Android grants and Robolectric leaves to the test; Android binds the real service
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // Makes Robolectric bind real services, so the analytics service the measurement code
        // binds to actually runs.
        System.setProperty("robolectric.bindRealServices", "true")
        ShadowLog.clear()
        // Firebase Analytics logs under the tag "FA"; verbose level is needed for its "Logging
        // event" lines to be kept.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        val main = startMain()
        assertTrue(main.screen() is BrowserFragment)
        // measurement looks at its permissions again a second after it found them missing at the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Selecting the item through the view triggers the same listener as a user tap.
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        // Waits for the click on the storage tab to reach analytics under the event name
        // app_click_storage.
        idleUntil { ShadowLog.getLogsForTag("FA").any { "Logging event: origin=app,name=app_click_storage" in it.msg } }
        // Measurement must still be on, since a disabled state would also stop the event from
        // being logged.
        assertTrue(ShadowLog.getLogsForTag("FA").none { "App measurement disabled" in it.msg })
        main.bottomNavigation.selectedItemId = R.id.action_processing_link
        idleUntil { main.screen() is BrowserFragment }
        (main.screen() as BrowserFragment).listener!!.showDownloads()
        idleUntil { main.screen() is app.filemanager.ProcessingFilesFragment }
    }

    @Test
    fun sharedLinkReachesTheBrowser() {
        // The shared text has words around the link, so the activity must pull the URL out of the
        // text.
        val main = startMain(Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java).putExtra(Intent.EXTRA_TEXT, "Look https://vimeo.com/12345"))
        val browser = main.screen() as BrowserFragment
        idleUntil { browser.currentUrl == "https://vimeo.com/12345" }
    }

    /** Picks a download the way the browser does and lets MainActivity's queue start the service. */
    private fun download(main: MainActivity, path: String): DownloadService {
        (main.screen() as BrowserFragment).listener!!.startDownload(
            DownloadObject(server.url(path), "https://vimeo.com/1", "MP4", "720", false, false, "clip", "Clip", server.files[path]!!.size.toLong(), "", false))
        // A granted write permission with request code 1 lets MainActivity's queue go on to start
        // the download service.
        main.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        return startedService()
    }


    /**
     * The location where a download named "clip" is expected to end up.
     */
    private val downloaded get() = File(Environment.getExternalStorageDirectory(), "DownloadHelper/clip.mp4")

    @Test
    fun browserDownloadRunsThroughTheQueueToAFinishedFileInTheCategories() {
        // 3 MiB in a repeating 0..6 pattern, so any missing, repeated or reordered chunk changes
        // the bytes and fails the comparison.
        val bytes = ByteArray(3 * 1024 * 1024) { (it % 7).toByte() }
        server.files["/clip.mp4"] = bytes
        val main = startMain()
        download(main, "/clip.mp4")
        // The badge shows 1 once the single queued download has finished; this wait allows a
        // longer limit for the 3 MiB transfer.
        idleUntil(30000) { main.findViewById<android.widget.TextView>(R.id.notifications_badge)?.text == "1" }
        assertTrue(downloaded.readBytes().contentEquals(bytes))
        main.bottomNavigation.selectedItemId = R.id.action_finished
        idleUntil { main.screen() is CategoriesFragment }
        val categories = main.screen() as CategoriesFragment
        // Opens the sixth tab of the categories screen, where the download folder is expected to
        // be listed.
        categories.view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(5)!!.select()
        idleUntil { textsOf(categories.view!!).contains("DownloadHelper") }
    }

    @Test
    fun networkLossStopsTheDownloadAndItsReturnResumesIt() {
        val bytes = ByteArray(3 * 1024 * 1024) { (it % 5).toByte() }
        server.files["/clip.mp4"] = bytes
        // Slows every chunk from the server so the network can be cut while the transfer is still
        // running.
        server.chunkDelayMs = 40
        val main = startMain()
        val service = download(main, "/clip.mp4")
        // The flag in shared preferences confirms the download has actually begun before the
        // network drops.
        idleUntil { main.getSharedPreferences("shared_prefs_events", 0).getBoolean("shared_prefs_is_download_in_progress", false) }
        setNetwork(connected = false)
        // The service ends itself when it sees the connection is gone.
        idleUntil { shadowOf(service).isStoppedBySelf }
        // The stopped download stays as the only entry in the queue, marked as a direct link so it
        // can start again.
        assertTrue(main.downloadQueue.single().isDirectLink)
        // The delay is removed so the resumed transfer finishes within the wait below.
        server.chunkDelayMs = 0
        setNetwork(connected = true)
        // The network's return is expected to start the service again.
        startedService()
        idleUntil(30000) { downloaded.exists() }
        // The whole file matches, so resuming did not leave gaps or duplicate bytes.
        assertTrue(downloaded.readBytes().contentEquals(bytes))
    }

    @Test
    fun deniedStorageIsExplainedAskedAgainThenLeftToTheAppSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Request code 2 is the code the activity expects for its storage permission request, as
        // the check on lastRequestedPermission shows.
        val deny = { main.onRequestPermissionsResult(2, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED)) }
        deny()
        // The first denial shows an explanation dialog instead of giving up.
        idleUntil { main.permissionsDialog.dialog?.isShowing == true }
        (main.permissionsDialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { main.permissionsDialog.dialog == null }
        assertEquals(2, shadowOf(main).lastRequestedPermission.requestCode)
        deny()
        // Drains the started activities until none is left; after the second denial one of them
        // must open the app's settings page.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    /**
     * Sets a network state and tells the app about it the way Android does.
     */
    private fun setNetwork(connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        // Mobile data is always off, so Wi-Fi alone decides whether the device is connected.
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        // Receivers registered for connectivity changes react only to this broadcast, not to the
        // new state itself.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

}
