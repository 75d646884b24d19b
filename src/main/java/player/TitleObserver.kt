/*
 * On each new title, sets the video title view when autoPlay is on, hiding the collapse button, or
 * the audio title view otherwise. It then cancels the pending local-notification alarm stored for
 * that name and deletes its record. Unlike ReminderObserver, it schedules nothing new.
 */
package player

import org.koin.java.KoinJavaComponent
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import androidx.lifecycle.Observer
import java.util.HashMap

class TitleObserver<T>(
    private val activity: VideoPlayerActivity
) : Observer<T> {
    override fun onChanged(value: T) {
        val name = value as String?
        if (activity.viewModel.autoPlay) {
            activity.binding.tvVideoTitle.text = name
            activity.binding.ivCollapsePlayer.visibility = View.GONE
        } else {
            activity.binding.tvAudioTitle.text = name
        }
        val notificationDao =
            KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        // A null name throws here, after the title view has already been updated.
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
    }
}
