/*
 * Probes a download's source address on a background thread to learn its content type and length.
 * The fields carry those results from doInBackground to onPostExecute, which runs on the main
 * thread. There it calls the listener with the DownloadObject unless the size is unknown or the
 * file is a small audio/mpeg one.
 */
package app.filebrowser

import android.annotation.SuppressLint
import android.os.AsyncTask
import com.example.savefromNew.common.db.downloads.DownloadObject
import java.net.HttpURLConnection
import java.net.URL

@SuppressLint("StaticFieldLeak")
class DownloadSizeCheckTask(
        private val downloadObject: DownloadObject,
        private val listener: (DownloadObject) -> Unit
) : AsyncTask<Void, Void, Void>() {
    private var contentLength:Long = 0
    private var contentType:String? = null
    override fun doInBackground(vararg params: Void?): Void? {
        try{
            val url = URL(downloadObject.sourceUrl)
            // Reading contentType makes the connection send the request, so no explicit connect
            // call is needed before it.
            val connection = url.openConnection() as HttpURLConnection
            contentType = connection.contentType
            // contentLengthLong is -1 when the length header is absent.
            contentLength = connection.contentLengthLong
            connection.disconnect()
        }catch (_:Exception){}
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // Small MP3 files are skipped, as are downloads of unknown size
        if(contentLength < 600*1000 && contentType == "audio/mpeg") return
        if(contentLength == -1L) return
        listener(downloadObject)
    }

}
