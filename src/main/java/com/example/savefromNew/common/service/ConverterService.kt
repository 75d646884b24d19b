/*
 * Started service that runs a ConverterTask on a new thread for each start command and is not
 * recreated if the system kills it.
 */
package com.example.savefromNew.common.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.media.ConverterTask

class ConverterService : Service() {
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val thread = Thread(ConverterTask(this))
        thread.start()
        // START_NOT_STICKY: after being killed, the service is not restarted until it is started
        // again.
        return START_NOT_STICKY
    }

    //service binder
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        fun startConversion(service: ConverterService){
            Thread(ConverterTask(service)).start()
        }
    }
}
