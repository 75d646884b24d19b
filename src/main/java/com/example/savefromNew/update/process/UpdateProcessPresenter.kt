/*
 * Downloads the APK from the URL in the extras into a fixed file under external storage and
 * forwards progress and outcome to the view. The download starts once, on first view attach. Its
 * id is kept so that onDestroy can cancel it.
 */
package com.example.savefromNew.update.process

import android.os.Bundle
import android.os.Environment
import app.activation.second.UpdateProcessView
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import moxy.MvpPresenter

class UpdateProcessPresenter(
    extras: Bundle
) : MvpPresenter<UpdateProcessView>() {

    var downloadId = 0

    val url = extras.getString("extra_url", "")

    override fun onFirstViewAttach() {
        val filesDir = Environment.getExternalStorageDirectory().toString() + "/DownloadHelper"
        val fileName = "downloadHelper.apk"
        val prrDr = PRDownloader.download(url, filesDir, fileName)
        val downloader = prrDr.build()

        downloader.setOnProgressListener(object : OnProgressListener {
            override fun onProgress(downloadProgress: Progress) {
                // The percentage is computed in Long before conversion: for example, 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                val progress = (downloadProgress.currentBytes * 100 / downloadProgress.totalBytes).toInt()
                viewState.showProgress(progress)
            }
        })

        downloadId = downloader.start(object : OnDownloadListener {
            override fun onError(downloadTask: Error?) {
                viewState.closeScreen()
            }

            override fun onDownloadComplete() {
                // Rebuilds the path the download was written to, <external
                // storage>/DownloadHelper/downloadHelper.apk.
                val apk = "$filesDir/$fileName"
                viewState.installApk(apk)
            }
        })
    }

    override fun onDestroy() {
        PRDownloader.cancel(downloadId)
    }
}
