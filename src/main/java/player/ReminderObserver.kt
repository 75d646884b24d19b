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
import app.db.filenotification.FileRecord
import app.filebrowser.LocalNotificationScheduler
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.Random

/**
 * Like TitleObserver, but after cancelling an old reminder for the name it schedules a new one at
 * reminderTime.
 */
class ReminderObserver<T>(
    private val activity: VideoPlayerActivity,
    private val reminderTime: Long
) : Observer<T> {
    override fun onChanged(value: T) {
        val name = value as String?

        if (activity.viewModel.autoPlay) {
            activity.binding.tvVideoTitle.text = name
            activity.binding.ivCollapsePlayer.visibility = View.GONE
        } else {
            activity.binding.tvAudioTitle.text = name
        }
        val app = activity as Context
        // Event code stored with the record and passed to the scheduler.
        val event = 9462

        val settingsDao =
            KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        settingsDao.findByName(name!!)?.let { settings ->
            val id = settings.status
            val data = HashMap<String, String>()
            val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(
                PendingIntent.getBroadcast(
                    app,
                    id,
                    Intent(app, LocalNotificationBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            settingsDao.delete(settings)
        }
        val repository =
            KoinJavaComponent.get(Database::class.java).getFileLocalNotificationDao()
        // After the delete above this lookup is normally empty, so a fresh reminder replaces the
        // old one.
        if (repository.findByName(name) == null) {
            // The random request code is stored with the record so the alarm can be cancelled
            // later.
            val requestCode = Random().nextInt()
            repository.insert(FileRecord(name, event, requestCode, reminderTime))
            val scheduler = LocalNotificationScheduler(activity, requestCode)
            scheduler.scheduleNotification(scheduler.context, true, event, name, reminderTime)
        }
    }
}
