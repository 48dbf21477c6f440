package com.oblanor.presentation.utils.ex

import android.util.Log
import com.oblanor.presentation.utils.log.LoggingBridge

fun debugLog(filename: String, text: String) {
    if (LoggingBridge.isLoggingEnabled) Log.d(filename, text)
}

fun String?.isEmptyOrBlank(): Boolean = isNullOrBlank()

/** Share of the form done when [page] (0-based) of [pageCount] pages is reached, in percent. */
fun calculateProgress(page: Int, pageCount: Int): Int =
    if (pageCount <= 0) 0 else ((page + 1) * 100 / pageCount).coerceAtMost(100)

/** Draws the window's content into a bitmap; null when the window has not been laid out. */
fun captureWindowBitmap(window: android.view.Window, onCaptured: (android.graphics.Bitmap?) -> Unit) {
    val view = window.decorView
    if (view.width <= 0 || view.height <= 0) {
        onCaptured(null)
        return
    }
    val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
    view.draw(android.graphics.Canvas(bitmap))
    onCaptured(bitmap)
}

fun showDialog(
    fragment: androidx.fragment.app.DialogFragment,
    launcher: com.oblanor.presentation.utils.dialog.DialogFragmentLauncher,
    activity: androidx.fragment.app.FragmentActivity,
) = launcher.show(fragment, activity)
