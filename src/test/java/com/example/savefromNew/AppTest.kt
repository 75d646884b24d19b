package com.example.savefromNew

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import org.robolectric.shadows.ShadowEnvironment
import java.nio.file.Files
import java.time.Duration
import org.junit.Before
import mediaservice.MediaService
import org.robolectric.shadows.ShadowContentResolver
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run in the app as Robolectric starts it from the manifest.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /** The media web service stand-in, which the app's browser posts pages to in every test. */
        private val mediaService by lazy { MediaService.start(0) }
    }

    @Before
    fun pointMediaServiceAtStandIn() {
        // Set before every test. The service itself starts only on first use and is shared by all
        // tests in this JVM.
        System.setProperty("app.media.url", "http://localhost:${mediaService.address.port}/")
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Robolectric starts no content provider: they are started as Android starts the manifest's. */
    @Before
    fun startProviders() {
        // storage laid out as on a device: /storage/emulated/0
        val storage = Files.createDirectories(RuntimeEnvironment.getTempDirectory().create("storage").resolve("emulated/0"))
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // FileProvider keeps the paths of its first start; each test has its own storage folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // GET_PROVIDERS fills info.providers; it is null when the manifest declares none.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
            // attachInfo also runs the provider's onCreate.
            provider.attachInfo(app, it)
            ShadowContentResolver.registerProviderInternal(it.authority, provider)
        }
    }

    @After
    fun stopApp() {
        // Koin is stopped after each test so that the next test's App can start it again.
        stopKoin()
        System.clearProperty("robolectric.bindRealServices")
    }

    /** A media file on storage, as the media scanner lists it (the provider picks its file name). */
    fun media(collection: Uri, folder: String, name: String, mime: String, modified: Long, size: Long = 10, bytes: ByteArray = ByteArray(10), more: ContentValues.() -> Unit = {}): File {
        val resolver = app.contentResolver
        val uri = resolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.MIME_TYPE, mime)
            // DATE_MODIFIED is in seconds: a modified of 1700000000500 ms is stored as 1700000000.
            put(MediaStore.MediaColumns.SIZE, size); put(MediaStore.MediaColumns.DATE_MODIFIED, modified / 1000)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "$folder/"); more()
        })!!
        // DATA is the path the provider chose. The display name is then set to that file's own
        // name.
        val file = File(resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) })
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, file.name) }, null, null)
        // The folder and bytes are written here, at the path the provider gave. setLastModified
        // takes the milliseconds as given.
        return file.apply { parentFile!!.mkdirs(); writeBytes(bytes); setLastModified(modified) }
    }

    /** Seconds of a tone, over a blue picture when the file is an mp4, made by Debian's ffmpeg. */
    fun recordTone(out: File, seconds: Int): File {
        val picture = if (out.extension == "mp4") listOf("-f", "lavfi", "-i", "color=c=blue:s=32x32:d=$seconds") else emptyList()
        // -shortest ends the file with its shorter input; both inputs last the given seconds.
        val rc = ProcessBuilder(listOf("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=$seconds") + picture + listOf("-shortest", out.path))
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor()
        // The output is discarded, so only the exit code tells of a failure.
        check(rc == 0) { "ffmpeg exited with $rc" }
        return out
    }

    /** Runs the main looper, its clock going with the wall clock, until the condition holds. */
    fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idleFor moves the looper clock 20 ms, and the 20 ms sleep keeps it near the wall
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // The condition is tried before the deadline check, so even a zero timeout tries it
            // once.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
