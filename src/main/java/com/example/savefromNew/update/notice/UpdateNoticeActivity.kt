/*
 * Shows an update prompt and, when its button is tapped, checks write access to external storage
 * before opening the download screen with the presenter's URL. Clicks go through the presenter's
 * view state, which calls back into checkStoragePermission. That method then calls either
 * openUpdateProcess or requestStoragePermission. The permission callback opens the download screen
 * only when access is granted, and it logs both outcomes through the presenter's analytics
 * manager.
 */
package com.example.savefromNew.update.notice

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import app.activation.first.UpdateNoticeView
import app.ui.binding.PromptBinding as ActivityUpdateNoticeBinding
import com.example.savefromNew.update.process.UpdateProcessActivity
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class UpdateNoticeActivity : MvpAppCompatActivity(R.layout.activity_update_notice), UpdateNoticeView {

    private val binding by viewBinding(ActivityUpdateNoticeBinding::bind)

    /**
     * Koin builds the presenter from this activity's intent extras, and the !! throws if the
     * activity was started without extras.
     */
    private val presenter by moxyPresenter {
        get<UpdateNoticePresenter> { parametersOf(intent.extras!!) }
    }

    /**
     * The launcher is registered as a field initializer so it exists before the activity reaches
     * STARTED, which the activity result API requires. The lambda gets true when the user grants
     * the permission.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            presenter.viewState.openUpdateProcess(presenter.url)
            presenter.analyticsManager.logEvent(R.string.event_app_access_media_allow)
        } else {
            presenter.analyticsManager.logEvent(R.string.event_app_access_media_deny)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnUpdate = binding.btnUpdate

        btnUpdate.setOnClickListener {
            presenter.analyticsManager.logEvent(R.string.event_app_outdated_update)
            presenter.viewState.checkStoragePermission()
        }
    }

    override fun requestStoragePermission() {
        permissionLauncher.launch(WRITE_EXTERNAL_STORAGE)
    }

    override fun openUpdateProcess(url: String) {
        val intent = Intent(this, UpdateProcessActivity::class.java)
            .putExtra("extra_url", url)
        startActivity(intent)
    }

    override fun checkStoragePermission() {
        val permissionStatus = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)

        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            presenter.viewState.openUpdateProcess(presenter.url)
        } else {
            presenter.viewState.requestStoragePermission()
        }
    }
}
