/*
 * Shows a running download in the fragment's download section each time a DownloadedLiveDataObject
 * arrives, but only while the browser home view is not visible. It makes the section visible, then
 * writes the title, a time text, the size and the progress bar value. The size is bytes shown in
 * megabytes to one decimal. For example, 5,505,024 bytes is 5.25; times 10 gives 52.5, which
 * rounds to 53 and is shown as 5.3 Mb.
 */
package app.browser

import app.constants.DownloadConstants
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.constants.DownloadedLiveDataObject
import androidx.lifecycle.Observer
import com.example.savefromNew.R.id as ViewIds
import com.example.savefromNew.R
import com.example.savefromNew.browser.BrowserHome
import kotlin.math.roundToInt

class DownloadProgressObserver<T>(val browser: BrowserFragment) : Observer<T> {
    override fun onChanged(value: T) {
        (value as DownloadedLiveDataObject).let {
            val browserHome = browser.findCachedView(ViewIds.browserHome) as BrowserHome
            if (browserHome.visibility != View.VISIBLE) {
                val downloadsSection =
                    browser.findCachedView(ViewIds.downloadSection) as ConstraintLayout
                if (downloadsSection.visibility != View.VISIBLE) downloadsSection.visibility =
                    View.VISIBLE
                (browser.findCachedView(ViewIds.downloadName) as TextView).text = it.title
                when {
                    // Any count other than the marker is read as milliseconds. The marker shows
                    // the calculate_the_time text instead.
                    it.count != DownloadConstants.CALCULATING_MARKER -> {
                        when {
                            // Up to 60,000 ms, the text shows whole seconds, e.g. 45,000 shows 45.
                            // A count whose seconds come out negative shows 0.
                            it.count <= 60000 -> when {
                                (it.count / 1000) < 0 -> (browser.findCachedView(ViewIds.time) as TextView).text =
                                    browser.resources.getString(
                                        R.string.time_in_seconds,
                                        "0"
                                    )
                                else -> (browser.findCachedView(ViewIds.time) as TextView).text =
                                    browser.resources.getString(
                                        R.string.time_in_seconds,
                                        (it.count / 1000).toString()
                                    )
                            }
                            it.count > 60001 -> {
                                // Whole minutes come first, then the leftover seconds. For
                                // example, 125,000 gives 2 minutes and (125,000 - 120,000) / 1000
                                // = 5 seconds.
                                val minutes: Int = ((it.count / 1000) / 60).toInt()
                                (browser.findCachedView(ViewIds.time) as TextView).text =
                                    browser.resources.getString(
                                        R.string.time_in_minutes,
                                        minutes.toString(),
                                        (((it.count) - minutes * 60000) / 1000).toString()
                                    )
                            }
                        }
                    }
                    else -> (browser.findCachedView(ViewIds.time) as TextView).text =
                        browser.resources.getString(R.string.calculate_the_time)
                }

                (browser.findCachedView(ViewIds.size) as TextView).text =
                    "${((it.size / 1024.0 / 1024.0) * 10.0).roundToInt() / 10.0} Mb"
                (browser.findCachedView(ViewIds.downloadProgress) as ProgressBar).progress =
                    it.progress
            }
        }
    }
}
