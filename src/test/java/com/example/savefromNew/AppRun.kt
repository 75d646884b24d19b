package com.example.savefromNew

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start in Robolectric, its host here (README: the start command): with the media web
 * service stand-in started (AppTest), the manifest's launcher activity is launched and each activity it
 * starts in turn until the app rests on its first screen; a PNG of that screen goes to
 * target/first-screen.png and its visible texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun : AppTest() {
    @Test
    fun run() {
        // Fails here when the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        while (true) {
            var next: Intent? = null
            // Waits up to 3 s for the next started activity. The timeout's exception is swallowed
            // and leaves next null, which ends the chain.
            runCatching { idleUntil(3000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null } }
            val started = next ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
        }
        val screen = activity.window.decorView
        // createBitmap rejects a zero width or height, so a screen not yet laid out still gets a
        // 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/first-screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: ${activity.javaClass.simpleName}, drawn to ${png.absolutePath}")
        visibleTexts(screen).forEach { println("  $it") }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // A hidden view hides its whole subtree. Blank texts are skipped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
