/*
 * Writes handling-form PDF bytes on a background thread into a subfolder of the app's private
 * files directory, after deleting files left there by earlier shares. Each written file becomes a
 * FileProvider content URI, and one multi-file chooser is then opened on the UI thread.
 */
package com.garneren.mobile.android.cul.umnr

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf

import java.io.File

/**
 * Helper to share UMNR handling PDFs via the native share sheet.
 */
internal object UmnrPdfShareHelper {

    fun share(activity: Activity, pdfs: List<UmnrHandlingFormPdf>) {
        if (pdfs.isEmpty()) return
        // The write runs off the calling thread; the chooser appears once every file is written.
        Thread { shareFiles(activity, pdfs) }.start()
    }

    private fun shareFiles(activity: Activity, pdfs: List<UmnrHandlingFormPdf>) {
        val sharedDir = File(File(activity.filesDir, "shared_image"), "umnr_pdfs").apply {
            if (!exists()) mkdirs()
            listFiles()?.forEach { it.delete() }
        }
        val uris = ArrayList<Uri>()
        pdfs.forEach { formPdf ->
            val file = File(sharedDir, formPdf.fileName)
            file.outputStream().use { it.write(formPdf.bytes) }
            // The package name serves as the FileProvider authority.
            uris.add(FileProvider.getUriForFile(activity, activity.packageName, file))
        }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "application/pdf"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // This grant lets the receiving app read the content URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Returns to the UI thread because shareFiles runs on the worker thread started in share.
        activity.runOnUiThread {
            activity.startActivity(Intent.createChooser(shareIntent, null))
        }
    }
}
