/*
 * Turns a reservation, a plain message or a captured part of the screen into an Android share
 * sheet. Text shares build an ACTION_SEND intent right away, and a reservation is first summarised
 * by buildShareText. An image share runs in steps: PixelCopy captures the window, roundCorners
 * clips the copy, then a main-thread coroutine writes it as a PNG on the IO dispatcher and opens
 * the chooser with a FileProvider uri. The only state kept between calls is the one image file
 * under filesDir/shared_image, which each image share overwrites.
 */
package com.tornetec.android.totoro.util.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.compose.ui.geometry.Rect
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isWaitlisted
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isMultiDestination
import com.garneren.mobile.android.travelapi.reservation.extension.isOneWay
import com.garneren.mobile.android.travelapi.reservation.extension.isReturn
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShareActionHelper {

    /**
     * Build the share text for the selected reservation
     *
     */
    private fun buildShareText(
        context: Context,
        appDateFormatter: AppDateFormatter,
        reservation: Reservation,
        hashtag: String?
    ): String {
        // Text is built in a fixed order: a headline, then date lines that each start with a line
        // break, then an optional hashtag line.
        val builder = StringBuilder()

        // Append the destination
        if (reservation.isMultiDestination()) {
            builder.append(
                context.getString(R.string.share_travel_with_app)
            )
        } else {
            reservation.connections.firstOrNull()?.arrivalStopover?.city?.cityCode?.let {
                builder.append(
                    context.getString(
                        R.string.share_destination_with_app,
                        it
                    )
                )
            }
        }

        // Returns null for cancelled or waitlisted segments, so callers drop them. Otherwise it
        // joins the route label, a space, and share_date_hour filled with the day-month and then
        // the time of the same departureEpoch.
        fun formatSegmentDate(segment: ResSegment): String? {
            if (segment.isCancelled || segment.isWaitlisted()) {
                return null
            }
            return segment.getRouteLabel(false) + " " + context.getString(
                R.string.share_date_hour, appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.departureEpoch),
                    AppDateFormatType.DayMonth
                ), appDateFormatter.formatImmutableDate(
                    DateImmutable(segment.departureEpoch),
                    AppDateFormatType.Time
                )
            )
        }

        when {
            // A one-way trip with exactly one segment prints it on its own plain line. With
            // several segments, each kept segment becomes a "- " bullet line.
            reservation.isOneWay() -> {
                reservation.connections.firstOrNull()?.let { connection ->
                    if (connection.returnSegments.size == 1) {
                        connection.returnSegments.firstOrNull()?.let { segment ->
                            formatSegmentDate(segment)?.let { dateStr ->
                                builder.append("\n")
                                builder.append("$dateStr")
                            }
                        }
                    } else {
                        connection.returnSegments.forEach { segment ->
                            formatSegmentDate(segment)?.let { dateStr ->
                                builder.append("\n- ")
                                builder.append(dateStr)
                            }
                        }
                    }
                }
            }
            reservation.isReturn() -> {
                // A return trip is read as its first two connections, in order: outbound first,
                // then return.
                val outConnection = reservation.connections[0]
                val retConnection = reservation.connections[1]

                // When both legs have exactly one segment, the text has two compact lines, "<one
                // way> date" and "<return> date".
                if (outConnection.returnSegments.size == 1 && retConnection.returnSegments.size == 1) {
                    builder.append("\n")
                    builder.append("${context.getString(R.string.share_one_way)} ")
                    // Since each leg has exactly one segment, firstOrNull is never null here, so
                    // both labels are always written. A filtered segment leaves its label with no
                    // date.
                    outConnection.returnSegments.firstOrNull()?.let { segment ->
                        formatSegmentDate(segment)?.let { dateStr ->
                            builder.append(dateStr)
                        }
                        builder.append("\n")
                        builder.append("${context.getString(R.string.share_return)} ")
                        retConnection.returnSegments.firstOrNull()
                            ?.let { retSegment ->
                                formatSegmentDate(retSegment)?.let { dateStr ->
                                    builder.append(dateStr)
                                }
                            }
                    }
                } else {
                    // In every other case, each leg's label goes on its own line with bulleted
                    // segments below it. The label is written even when all of its segments are
                    // filtered out.
                    builder.append("\n")
                    builder.append(context.getString(R.string.share_one_way))
                    outConnection.returnSegments.forEach { segment ->
                        formatSegmentDate(segment)?.let { dateStr ->
                            builder.append("\n- ")
                            builder.append(dateStr)
                        }
                    }
                    builder.append("\n")
                    builder.append(context.getString(R.string.share_return))
                    retConnection.returnSegments.forEach { segment ->
                        formatSegmentDate(segment)?.let { dateStr ->
                            builder.append("\n- ")
                            builder.append(dateStr)
                        }
                    }
                }
            }
            else -> {
                // Multi-destination and any other trip type list all segments from getAllSegments
                // as one flat list of bullets.
                reservation.getAllSegments().forEach { segment ->
                    formatSegmentDate(segment)?.let { dateStr ->
                        builder.append("\n- ")
                        builder.append(dateStr)
                    }
                }
            }
        }

        // Append the hashtag
        hashtag?.let {
            builder.append(
                "\n"
            ).append(context.getString(R.string.share_hashtag) + " $it")
        }

        return builder.toString()
    }

    /**
     * Works asynchronously: the bitmap is sized to the whole view, a null rect copies the whole
     * window, and the callback runs on the main looper. Any result other than SUCCESS is dropped
     * quietly and onBitmap is never called.
     */
    private fun captureViewBitmap(view: View, window: Window, rect: Rect?, onBitmap: (Bitmap) -> Unit) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(
            window,
            rect?.let {
                // Compose Rect floats are cut toward zero by toInt. For example, a left edge of
                // 10.7 becomes 10.
                android.graphics.Rect(
                    it.left.toInt(),
                    it.top.toInt(),
                    it.right.toInt(),
                    it.bottom.toInt()
                )
            },
            bitmap,
            { result ->
                if (result == PixelCopy.SUCCESS) {
                    // The corner radius is 20dp. At a density of 2.625 that is 52.5, which becomes
                    // 52 px.
                    onBitmap(roundCorners(bitmap, dpToPx(20, view.context).toFloat()))
                }
            },
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * The result is truncated, not rounded. For example, 3dp at density 1.5 is 4.5, which becomes
     * 4 px.
     */
    private fun dpToPx(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Round the corners of a bitmap
     *
     */
    private fun roundCorners(bitmap: Bitmap, radius: Float): Bitmap {
        // The output must be ARGB_8888 so that the clipped corners can stay transparent.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint().apply {
            isAntiAlias = true
        }

        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val path = Path().apply {
            addRoundRect(rectF, radius, radius, Path.Direction.CW)
        }

        // First draws an opaque rounded-rectangle mask on the empty canvas.
        canvas.drawPath(path, paint)

        // SRC_IN keeps source pixels only where the mask has alpha, so everything outside the
        // rounded rectangle stays transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return output
    }

    /**
     * Public so other code can find the same directory. mkdirs does nothing harmful if the
     * directory already exists, and its result is not checked.
     */
    fun getSharedImageDir(context: Context): File {
        val sharedImageDir = File(context.filesDir, "shared_image")
        sharedImageDir.mkdirs()

        return sharedImageDir
    }

    /**
     * Runs on the IO dispatcher and always writes the same file name, so each share replaces the
     * last image. The bitmap is recycled after writing, so callers must not use it again.
     */
    private suspend fun saveBitmapToFile(activity: Activity, bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        val sharedImageDir = getSharedImageDir(activity)
        val file = File(sharedImageDir, "example_share.png")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }
        bitmap.recycle()
        // FileProvider throws if this authority or the shared_image path is not set up for a
        // provider. shareBitmapAsync catches that error.
        FileProvider.getUriForFile(activity, "com.garneren.mobile.android.gomobile.klm", file)
    }

    private fun shareBitmapAsync(activity: Activity, bitmap: Bitmap) {
        // Launched on the main dispatcher so startActivity runs on the main thread, while
        // saveBitmapToFile switches to IO for the file write.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val uri = saveBitmapToFile(activity, bitmap)
                val intent = ShareCompat.IntentBuilder(activity)
                    .setType("image/png")
                    .setStream(uri)
                    .intent

                // Without this read grant, the receiving app could not open the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.share_with)
                    )
                )
            } catch (ex: Exception) {
                // Failures while saving or launching are only recorded in Crashlytics. The user
                // sees no chooser and no error.
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Everything here runs right away on the caller's thread. No file or coroutine is involved.
     */
    fun shareReservation(
        context: Context,
        appDateFormatter: AppDateFormatter,
        reservation: Reservation,
        hashtag: String?
    ) {
        val shareText = buildShareText(context, appDateFormatter, reservation, hashtag)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_with)))
    }

    /**
     * Same chooser as shareReservation, but the message is sent exactly as given.
     */
    fun shareText(context: Context, msg: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, msg)
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_with)))
    }

    /**
     * A null activity does nothing. The try block only covers starting the PixelCopy request, and
     * later failures in the saving step are handled inside shareBitmapAsync.
     */
    fun shareTripImage(activity: Activity?, contentView: View, rect: Rect?) {
        activity?.let {
            try {
                captureViewBitmap(contentView, it.window, rect) { bitmap ->
                    shareBitmapAsync(activity, bitmap)
                }
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }
}
