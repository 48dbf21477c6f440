/*
 * Small shared helpers for the SDK's UI. They cover a debug log gated by LoggingBridge, percentage
 * arithmetic, colour parsing and resolving, view visibility toggles, bitmap encoding and window
 * capture, and showing dialogs through a DialogFragmentLauncher. Many are aliases that call the
 * same platform method or sibling helper, so each alias behaves exactly like its target.
 */
package com.oblanor.presentation.utils.ex

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.oblanor.presentation.utils.dialog.DialogFragmentLauncher
import com.oblanor.presentation.utils.log.LoggingBridge
import java.io.ByteArrayOutputStream

/**
 * Writes to Logcat under filename as the tag, and only after LoggingBridge.enableLogging has been
 * called.
 */
fun debugLog(filename: String, text: String) {
    if (LoggingBridge.isLoggingEnabled) Log.d(filename, text)
}

fun logging(tag: String, message: String) = debugLog(tag, message)

fun String?.isEmptyOrBlank(): Boolean = isNullOrBlank()

/** Share of the form done when [page] (0-based) of [pageCount] pages is reached, in percent. */
fun calculateProgress(page: Int, pageCount: Int): Int =
    if (pageCount <= 0) 0 else ((page + 1) * 100 / pageCount).coerceAtMost(100)

/** This many percent of [total]. */
fun Int.percentOf(total: Int): Int = total * this / 100

/**
 * Infix form of percentOf. For example, 30 scaledSize 200 gives 200 * 30 / 100 = 60. Integer
 * division truncates, so 33 scaledSize 10 gives 3.
 */
infix fun Int.scaledSize(size: Int): Int = percentOf(size)

/**
 * Color.parseColor takes #RRGGBB, #AARRGGBB or a known colour name, and throws
 * IllegalArgumentException for anything else. The same holds for every alias below.
 */
fun parseColor(color: String): Int = Color.parseColor(color)

/**
 * Without a JVM name this would clash with the String.toColorInt extension, which also compiles to
 * a static toColorInt(String) in this file class.
 */
@JvmName("colorIntOf")
fun toColorInt(color: String): Int = Color.parseColor(color)

fun String.toColorInt(): Int = Color.parseColor(this)

fun String.toColor(): Int = Color.parseColor(this)

fun String.toColorValue(): Int = Color.parseColor(this)

fun String.stringToColor(): Int = Color.parseColor(this)

fun String.asHexColor(): Int = Color.parseColor(this)

/**
 * Each pair is a state set and its colour. ColorStateList uses the first set that matches, so a
 * catch-all empty set must come last.
 */
fun createColorStateList(vararg states: Pair<IntArray, Int>): ColorStateList =
    ColorStateList(states.map { it.first }.toTypedArray(), states.map { it.second }.toIntArray())

fun Context.resolveColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Renamed on the JVM because the Context.resolveColor extension compiles to the same
 * resolveColor(Context, int) signature.
 */
@JvmName("resolveColorOf")
fun resolveColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun Context.getColorResource(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * hide uses GONE, so the view also gives up its layout space; show restores it with VISIBLE.
 */
fun View.show() { visibility = View.VISIBLE }
fun View.showView() = show()
fun View.visible() = show()
fun View.hide() { visibility = View.GONE }
fun View.hideView() = hide()
fun View.gone() = hide()

/** Hides an error label. */
fun dismiss(view: View) = view.hide()

/**
 * Full display height in pixels, taken from this activity's resources.
 */
fun Activity.getDeviceScreenHeightSize(): Int = resources.displayMetrics.heightPixels

/** A PNG of the bitmap as base64 text; "" without a bitmap. */
fun Bitmap?.encodeBitmap(): String {
    // A null bitmap yields an empty string rather than an error.
    if (this == null) return ""
    val out = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect. NO_WRAP keeps the base64 output on
    // one line.
    compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** Draws the window's content into a bitmap; null when the window has not been laid out. */
fun captureWindowBitmap(window: Window, onCaptured: (Bitmap?) -> Unit) {
    val view = window.decorView
    // Before layout the decor view has zero size, and Bitmap.createBitmap rejects zero dimensions,
    // so the callback gets null instead.
    if (view.width <= 0 || view.height <= 0) {
        onCaptured(null)
        return
    }
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    // Drawing happens synchronously on the calling thread, and the callback runs before this
    // function returns.
    view.draw(Canvas(bitmap))
    onCaptured(bitmap)
}

/**
 * Renamed on the JVM because the DialogFragment.showDialog extension compiles to the identical
 * static signature.
 */
@JvmName("showDialogWith")
fun showDialog(fragment: DialogFragment, launcher: DialogFragmentLauncher, activity: FragmentActivity) =
    launcher.show(fragment, activity)

fun DialogFragment.showDialog(launcher: DialogFragmentLauncher, activity: FragmentActivity) =
    launcher.show(this, activity)

/**
 * All three show helpers go through launcher.show, which skips the call when the state is saved or
 * a dialog with the same tag already exists.
 */
fun DialogFragment.showDialogFragment(launcher: DialogFragmentLauncher, activity: FragmentActivity) =
    launcher.show(this, activity)
