/*
 * Shows download progress for the update and then opens the system package installer for the
 * downloaded APK. The presenter drives this screen: it calls showProgress on each progress tick,
 * installApk when the download completes and closeScreen, which finishes the activity, on failure.
 */
package com.example.savefromNew.update.process

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import app.activation.second.UpdateProcessView
import app.ui.binding.ProgressDialogBinding as ActivityUpdateProcessBinding
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import java.io.File

class UpdateProcessActivity : MvpAppCompatActivity(R.layout.activity_update_process), UpdateProcessView {

    private val binding by viewBinding(ActivityUpdateProcessBinding::bind)

    private val presenter by moxyPresenter {
        get<UpdateProcessPresenter> { parametersOf(intent.extras!!) }
    }

    override fun showProgress(progress: Int) {
        binding.pbDownloading.progress = progress
        // The integer percentage is passed as the format argument of the downloading string.
        binding.tvProgress.text = getString(R.string.downloading_without_scopes, progress)
    }

    override fun closeScreen() {
        finish()
    }

    override fun installApk(apkPath: String) {
        val file = File(apkPath)
        val install: Intent
        val apkUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(
                this, "com.example.savefromNew.provider",
                file
            )
            install = Intent(Intent.ACTION_VIEW, apkUri)
            install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            install.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
            )
            // Assigning flags replaces any earlier flags, so the read grant is added afterwards.
            // The grant lets the installer read the content URI.
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            install = Intent(Intent.ACTION_VIEW)
            apkUri = Uri.fromFile(file)
            install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            install.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
            )
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        this.startActivity(install)
    }
}
