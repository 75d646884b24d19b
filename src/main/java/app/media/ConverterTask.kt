/*
 * Converts the first item in the shared App.fileManagerItems queue to an MP3 with FFmpeg, writing
 * the result next to the source. It then removes that item, updates listeners, and either stops
 * the service or starts the next conversion. FFmpeg.execute blocks, so each run handles exactly
 * one item. The queue must be non-empty when run starts, because first() throws on an empty list.
 * If FFmpeg reports a cancel, the item stays queued and no further conversion is started.
 */
package app.media

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.savefromNew.App
import com.example.savefromNew.common.service.ConverterService
import java.util.Locale

class ConverterTask(val service: ConverterService) : Runnable {
    override fun run() {
        val converterItem = App.fileManagerItems.first()

        // The directory is derived by deleting "/name" from the path; for example, /sdcard/a.mp4
        // with name a.mp4 gives /sdcard.
        val dir: String = converterItem.path.replace("/${converterItem.name}", "")
        // This strips the extension in either its lower- or upper-case form, so "clip.MP4" with
        // extension "MP4" becomes "clip"; a mixed-case suffix such as ".Mp4" is left in place.
        val name = converterItem.name.replace(
            ".${converterItem.extension.toLowerCase(Locale.ROOT)}", ""
        ).replace(
            ".${converterItem.extension.toUpperCase(Locale.ROOT)}", ""
        )
        val input = "$dir/${converterItem.name}"
        // The millisecond timestamp keeps each output name distinct from earlier conversions of
        // the same source.
        val output = "${name}_${System.currentTimeMillis()}.mp3"
        val outPath = "$dir/$output"

        // Both paths are quoted so that paths containing spaces stay single FFmpeg arguments.
        val command = ("-i " + "\"" + input + "\" " +
                "-acodec libmp3lame " +
                "\"" + outPath + "\"")

        val rc = FFmpeg.execute(command) // synchronous
        when {
            Config.RETURN_CODE_SUCCESS == rc -> {
                App.fileManagerItems.remove(converterItem)
                val uri = "file://$outPath"
                // The media-scanner broadcast makes the new MP3 visible to other apps.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.parse(uri)
                service.sendBroadcast(intent)
                App.eventsLiveData.postValue(Unit)
                if(App.fileManagerItems.isEmpty()) {
                    service.stopSelf()
                } else {
                    ConverterService.startConversion(service)
                }
            }
            Config.RETURN_CODE_CANCEL == rc -> {
                Log.e("ffmpeg", "Command execution cancelled by user")
            }
            else -> {
                Log.e("FFmpeg", "Command execution failed with rc=$rc and the output below")
                App.fileManagerItems.remove(converterItem)
                App.eventsLiveData.postValue(Unit)
                if(App.fileManagerItems.isEmpty()) {
                    service.stopSelf()
                } else {
                    ConverterService.startConversion(service)
                }
            }
        }
    }
}
