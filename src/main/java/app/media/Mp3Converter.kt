/*
 * Converts a file to MP3 with FFmpeg on a freshly started thread, placing the output beside the
 * source. On success it scans the new file, posts to App.eventsLiveData and deletes the source.
 * The listener must be a DownloadService, because both the success and failure branches cast it to
 * log an analytics event before calling notifyFinished. On cancel, only a log line is written and
 * the listener is never notified.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.service.DownloadService
import java.io.File

object Mp3Converter {

    interface ConversionListener {
        fun notifyFinished()
    }

    fun convertToMp3(context: Context, source: File, listener: Mp3Converter.ConversionListener) {
        Thread(object: Runnable {
            override fun run() {
                // The output path is derived the same way as in ConverterTask; a source such as
                // /dl/song.WEBM gives /dl/song_<millis>.mp3.
                val dir: String = source.path.replace("/${source.name}", "")
                val name = source.name.replace(".${source.extension.toLowerCase()}", "")
                    .replace(".${source.extension.toUpperCase()}", "")
                val input = "$dir/${source.name}"
                val output = "${name}_${System.currentTimeMillis()}.mp3"
                val outPath = "$dir/$output"

                val command = ("-i " + "\"" + input + "\" " +
                        "-acodec libmp3lame " +
                        "\"" + outPath + "\"")

                // This blocks the worker thread until FFmpeg finishes, which keeps the caller's
                // thread free.
                val rc = FFmpeg.execute(command)
                when {
                    Config.RETURN_CODE_SUCCESS == rc -> {
                        val uri = "file://$outPath"
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.parse(uri)
                        context.sendBroadcast(intent)
                        App.eventsLiveData.postValue(Unit)
                        // Deletion is attempted up to three times: first on the path as given,
                        // then on the canonical path, then by name in app-private storage. Each
                        // later attempt runs only if the file still exists.
                        source.delete()
                        if(source.exists()) {
                            source.canonicalFile.delete()
                            if (source.exists()) {
                                context.applicationContext.deleteFile(source.name)
                            }
                        }
                        (listener as DownloadService).apply {
                            analytics.logEvent(R.string.event_app_download_mp3_finish, emptyMap())
                            notifyFinished()
                        }
                    }
                    Config.RETURN_CODE_CANCEL == rc -> {
                        Log.e("ffmpeg", "Command execution cancelled by user")
                    }
                    else -> {
                        Log.e(
                            "FFmpeg", "Command execution failed with rc=$rc and the output below")
                        (listener as DownloadService).apply {
                            analytics.logEvent(R.string.event_app_download_mp3_error, emptyMap())
                            notifyFinished()
                        }
                    }
                }
            }
        }).start()
    }
}
