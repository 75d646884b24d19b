package com.example.savefromNew

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.common.service.DownloadService
import com.example.savefromNew.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Base of the tests that run a screen in MainActivity, with a web server on this machine. */
abstract class MainHostTest : AppTest() {
    /**
     * JUnit makes an instance per test, so each test has its own server, closed after it.
     */
    val server = FileServer()

    @After
    fun stopServer() = server.close()

    /** Starts MainActivity as Android does, the storage permission granted. */
    fun startMain(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The grant above sets the permission. The activity's result handler is then called by
        // hand, as after a granted request.
        main.onRequestPermissionsResult(2, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { main.screen() != null }
        return main
    }

    fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.frame_layout_fragment_container)

    /** The next service that the app starts; Robolectric lists Firebase measurement's binding of its own service there too. */
    fun nextStartedService(): Intent {
        var next: Intent? = null
        // Drains started services in order and skips Firebase measurement's start.
        idleUntil { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action != "com.google.android.gms.measurement.START" }.also { next = it } != null }
        return next!!
    }

    /** Android starts the download service that the app asked for. */
    fun startedService(): DownloadService {
        val intent = nextStartedService()
        assertEquals("service_start_action", intent.action)
        // Flags 0 and start id 1, as for a service's first start.
        return Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** A fragment shown anywhere in the activity, dialogs included. */
    inline fun <reified T : Fragment> MainActivity.shown(): T? =
        allFragments(supportFragmentManager).filterIsInstance<T>().firstOrNull { (it as? DialogFragment)?.dialog != null || it.view != null }

    /**
     * Walks child managers too, so fragments nested in fragments, and their dialogs, are found.
     */
    fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
