/*
 * Base fragment that gives subclasses the injected Database and a cleanup hook run after the view
 * is destroyed. It can also cancel a scheduled reminder alarm by name and produce a size-bucket
 * label for a file item.
 */
package app.files.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import org.koin.android.ext.android.inject

open class DatabaseFragment : Fragment() {

    private val database: Database by inject()

    override fun onDestroyView() {
        super.onDestroyView()
        onCleanup()
    }

    // Hook for subclasses, called after the view is destroyed.
    open fun onCleanup() {
    }

    /**
     * Cancels the alarm only when both a download record and a reminder record exist for this name;
     * otherwise nothing happens.
     */
    fun cancelNotification(name: String, context: Context) {
        // The same name string is the key for both the download lookup and the reminder lookup.
        database
            .getDownloadDao()
            .findByUrl(name)
            ?.let {
                val notificationDao = database.getFileLocalNotificationDao()
                notificationDao
                    .findByName(name)
                    ?.run {
                        val alarmManager =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // To cancel, this PendingIntent must match the one used when scheduling:
                        // the same receiver intent, with the record's status as request code. A
                        // different code would match nothing, and the alarm would stay set.
                        val cancelPendingIntent =
                            PendingIntent.getBroadcast(
                                context,
                                status,
                                Intent(
                                    context,
                                    LocalNotificationBroadcastReceiver::class.java
                                ),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        alarmManager.cancel(cancelPendingIntent)
                        // The reminder record is deleted only after the alarm is cancelled.
                        notificationDao.delete(this)
                    }
            }
    }

    /**
     * Lower bounds are inclusive and upper bounds exclusive: 0.5 gives less_than_1, 10 gives
     * from_10_to_100, and 100 or more gives greater_than_100.
     */
    fun getSizeRangeLabel(item: FileManagerItem): String {
        return when {
            item.sizeInMb < 1 -> getString(R.string.less_than_1)
            item.sizeInMb >= 1 && item.sizeInMb < 10 -> getString(R.string.from_1_to_10)
            item.sizeInMb >= 10 && item.sizeInMb < 100 -> getString(R.string.from_10_to_100)
            else -> getString(R.string.greater_than_100)
        }
    }
}
