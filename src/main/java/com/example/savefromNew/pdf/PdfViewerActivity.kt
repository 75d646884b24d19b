/*
 * Shows a PDF passed in by an intent, setting the title and a page counter, and records each newly
 * seen document name with a scheduled notification. onCreate picks a PDF source, derives the
 * title, checks two database tables by that title, then attaches the page listener and loads the
 * document. The back and edit buttons delegate to ButtonClickListener.
 */
package com.example.savefromNew.pdf

import app.constants.DownloadConstants
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import androidx.core.net.toFile
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import app.db.filenotification.FileRecord
import app.filebrowser.LocalNotificationScheduler
import org.koin.java.KoinJavaComponent
import app.ui.binding.PdfViewerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.util.Random
import kotlin.LazyThreadSafetyMode

class PdfViewerActivity : AppCompatActivity() {

    val binding by viewBinding(BindingFactory())
    private val database by lazy(LazyThreadSafetyMode.SYNCHRONIZED, DatabaseProvider(this))

    private var filePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding finds its views in the inflated layout, so setContentView must come before
        // any binding access below.
        setContentView(R.layout.activity_pdf_viewer)

        val builder = when {
            // Shared or opened content is handled only on a fresh start with a MIME type;
            // otherwise, including recreation, the path and name come from the fileKey and
            // fileName extras.
            intent?.type != null && savedInstanceState == null -> {
                val uri = when {
                    // ACTION_SEND carries the document in EXTRA_STREAM and ACTION_VIEW in the
                    // intent data; any other action leaves uri null and the title empty.
                    Intent.ACTION_SEND == intent.action -> intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    Intent.ACTION_VIEW == intent.action -> intent.data as Uri
                    else -> null
                }

                binding.tvTitle.text = when {
                    uri == null -> ""
                    ContentResolver.SCHEME_CONTENT == uri.scheme -> {
                        // DISPLAY_NAME comes from the first result; no row or no such column gives
                        // an empty name.
                        val cursor = contentResolver.query(uri, null, null, null, null)
                        val name: String = if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) ?: "" else ""
                        cursor?.close()
                        name
                    }
                    else -> uri.toFile().name
                }

                binding.pdfView.fromUri(uri)
            }
            else -> {
                filePath = intent.getStringExtra("fileKey")
                binding.tvTitle.text = intent.getStringExtra("fileName")
                binding.pdfView.fromFile(File(filePath))
            }
        }

        // Record the opened file if it is not known yet
        binding.tvTitle.text.toString().let {
            // The displayed title is the key: a name found in the document notification table
            // skips all recording, and a name found in the file notification table is not inserted
            // again.
            if (database.getDocNotificationDao().findByName(it) == null) {
                KoinJavaComponent.get<Database>(Database::class.java).getFileLocalNotificationDao()
                    .apply {
                        if (findByName(it) == null) {
                            // The same random number is stored in the new record and passed to the
                            // scheduler.
                            val random = Random().nextInt()
                            insert(FileRecord(it, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT, random, 1L))
                            val scheduler = LocalNotificationScheduler(this@PdfViewerActivity, random)
                            scheduler.scheduleNotification(scheduler.context, true, DownloadConstants.NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT, it, 1L)
                        }
                    }
            }

        }

        // The listener shows the page index it receives as plain text; it is set on the builder,
        // so it has to be added before load() runs.
        builder.onPageChange {
                page, _ ->
            binding.let { binding -> binding.tvPage.text = page.toString() }
        }

        builder.load()

        binding.ivArrowBack.setOnClickListener(ButtonClickListener(0, this))

        binding.ivEdit.setOnClickListener(ButtonClickListener(1, this))
    }
}
