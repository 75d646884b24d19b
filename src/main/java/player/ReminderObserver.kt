/*
 * On each new title, shows it in the video or the audio title view, depending on autoPlay. It then
 * cancels and deletes any stored local notification for that name. Finally it records a new
 * "viewing not finished" notification and schedules it at reminderTime. Both lookups go through
 * the Database that Koin supplies. The second lookup runs after the delete, so a record is
 * inserted unless another record with that name remains.
 */
package player

import org.koin.java.KoinJavaComponent
import app.constants.DownloadConstants
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import app.db.filenotification.FileRecord
import app.filebrowser.LocalNotificationScheduler
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.Random

class ReminderObserver<T>(
    private val activity: VideoPlayerActivity,
    private val reminderTime: Long
) : Observer<T> {
    override fun onChanged(value: T) {
        // Cast to a nullable String; a non-String value throws ClassCastException, and a null name
        // throws at the !! below.
        val name = value as String?

        if (activity.viewModel.autoPlay) {
            activity.binding.tvVideoTitle.text = name
            activity.binding.ivCollapsePlayer.visibility = View.GONE
        } else {
            activity.binding.tvAudioTitle.text = name
        }
        val event = DownloadConstants.NOTIF_STATE_VIEWING_NOT_FINISHED

        val notificationDao =
            KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        notificationDao.findByName(name!!)?.let { record ->
            val id = record.status
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(
                PendingIntent.getBroadcast(
                    activity,
                    id,
                    Intent(activity, LocalNotificationBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            notificationDao.delete(record)
        }
        val repository =
            KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        if (repository.findByName(name) == null) {
            // The random code is stored in the new record, so a later call can rebuild the same
            // PendingIntent and cancel the alarm.
            val requestCode = Random().nextInt()
            repository.insert(FileRecord(name, event, requestCode, reminderTime))
            val scheduler = LocalNotificationScheduler(activity, requestCode)
            scheduler.scheduleNotification(scheduler.context, true, event, name, reminderTime)
        }
    }
}
