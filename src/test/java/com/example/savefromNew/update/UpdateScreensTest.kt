/*
 * Runs the update flow under Robolectric against a local FileServer: the notice screen, given the
 * served APK's URL, must start the process screen, which, built from that same intent, must
 * download the file and launch an installer. stopServer closes the server after each test.
 */
package com.example.savefromNew.update

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.ProgressBar
import com.example.savefromNew.AppTest
import com.example.savefromNew.FileServer
import com.example.savefromNew.R
import com.example.savefromNew.update.notice.UpdateNoticeActivity
import com.example.savefromNew.update.process.UpdateProcessActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class UpdateScreensTest : AppTest() {
    private val server = FileServer()

    @After
    fun stopServer() = server.close()

    @Test
    fun updateNoticeLeadsThroughPermissionToDownloadAndInstaller() {
        // Byte values cycling from 0 to 10 let the final comparison catch a file that is cut short
        // or out of order.
        val apk = ByteArray(300_000) { (it % 11).toByte() }
        server.files["/app.apk"] = apk
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val notice = Robolectric.buildActivity(UpdateNoticeActivity::class.java,
            Intent(app, UpdateNoticeActivity::class.java).putExtra("extra_url", server.url("/app.apk"))).setup().get()
        notice.findViewById<Button>(R.id.btn_update).performClick()
        // If the click started nothing, this is null and the next line fails.
        val processIntent = shadowOf(notice).nextStartedActivity
        assertEquals(UpdateProcessActivity::class.java.name, processIntent.component!!.className)
        val process = Robolectric.buildActivity(UpdateProcessActivity::class.java, processIntent).setup().get()
        var install: Intent? = null
        // Idles, within the 20000 passed to idleUntil, until the process screen starts another
        // activity, and keeps that intent as the installer launch.
        idleUntil(20000) { shadowOf(process).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals(100, process.findViewById<ProgressBar>(R.id.pb_downloading).progress)
        assertArrayEquals(apk, File(Environment.getExternalStorageDirectory(), "DownloadHelper/downloadHelper.apk").readBytes())
    }
}
