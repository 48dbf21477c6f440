/*
 * Extension functions that fill a widget's RemoteViews with three things: a blurred destination
 * background, a flight status badge, and planned versus estimated times. displayBackgroundImage
 * blocks the calling thread to look up a picture URL. Glide then loads the bitmap asynchronously
 * and pushes the same RemoteViews again through the AppWidgetManager once it arrives.
 * updateFlightStatus and updateFlightTimes only set view properties, so nothing they change is
 * shown until the caller applies the RemoteViews. getTimeColor picks the text color for
 * updateFlightTimes.
 */
package com.tornetec.android.totoro.appwidget.common

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.transition.Transition
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.runBlocking

/**
 * The fallback drawable and a hidden overlay are used when the destination code is null, when the
 * lookup throws, or when it yields no URL.
 */
fun RemoteViews.displayBackgroundImage(
    context: Context,
    appWidgetManager: AppWidgetManager?,
    appWidgetId: Int,
    inspireRepository: IInspireRepository,
    destinationCode: String?
) {
    // Load the destination image
    val destinationImageUrl = destinationCode?.let {
        // runBlocking holds the calling thread until getCityPicture returns, and any exception
        // becomes null so the fallback branch runs instead of failing the update.
        runBlocking {
            try {
                inspireRepository.getCityPicture(it, false)?.pictureUrl
            } catch (e: Exception) {
                null
            }
        }
    }

    if (destinationImageUrl != null) {
        // The target is bound to this RemoteViews and widget id. Its callback sets the bitmap
        // itself and pushes the update, so with a null appWidgetManager the loaded image is never
        // shown.
        val appWidgetTarget = object : AppWidgetTarget(
            context,
            R.id.appwidget_destination_image,
            this@displayBackgroundImage,
            appWidgetId
        ) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setImageViewBitmap(R.id.appwidget_destination_image, resource)
                // Update widget to show the loaded image
                appWidgetManager?.updateAppWidget(appWidgetId, this@displayBackgroundImage)
            }
        }

        // The application context keeps the request off any short-lived lifecycle.
        // BlurTransformation takes radius 5 and sampling 3.
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(destinationImageUrl)
            .apply(RequestOptions().transform(BlurTransformation(5, 3)))
            .into(appWidgetTarget)

        // The overlay becomes visible right away, before the bitmap has arrived.
        setViewVisibility(R.id.appwidget_destination_image_overlay, View.VISIBLE)
    } else {
        // Set a fallback image and hide the overlay
        setImageViewResource(R.id.appwidget_destination_image, R.drawable.appwidget_fallback)
        setViewVisibility(R.id.appwidget_destination_image_overlay, View.GONE)
    }
}


/**
 * The badge shows when a status is known or the flight is flagged cancelled, and the flag
 * overrides both text and color. For example, DELAYED_DEPARTURE with isCancelled false shows the
 * given label on the warning shape.
 */
fun RemoteViews.updateFlightStatus(
    context: Context,
    aFlightStatus: FlightStatusType?,
    flightStatusLabel: String?,
    isCancelled: Boolean
) {
    if (aFlightStatus != null || isCancelled) {
        setViewVisibility(R.id.appwidget_flight_status_layout, View.VISIBLE)

        val statusLabel = if (isCancelled) {
            context.getString(R.string.hav3_cancelled)
        } else {
            // A null label leaves the badge visible but blank.
            flightStatusLabel.orEmpty()
        }
        setTextViewText(R.id.appwidget_flight_status, statusLabel)

        val backgroundDrawableId = if (isCancelled) {
            R.drawable.status_error_shape
        } else {
            when (aFlightStatus) {
                FlightStatusType.DELAYED_DEPARTURE,
                FlightStatusType.DELAYED_ARRIVAL,
                FlightStatusType.NEW_DEPARTURE_TIME -> R.drawable.status_warning_shape

                FlightStatusType.CANCELLED,
                FlightStatusType.DIVERTED,
                FlightStatusType.PARTIALLY_CANCELLED -> R.drawable.status_error_shape

                else -> R.drawable.status_success_shape
            }
        }
        // "setBackgroundResource" is invoked by name on the view when the RemoteViews is applied.
        setInt(
            R.id.appwidget_flight_status,
            "setBackgroundResource",
            backgroundDrawableId
        )
    } else {
        // INVISIBLE keeps the badge's space in the layout, whereas GONE would collapse it.
        setViewVisibility(R.id.appwidget_flight_status_layout, View.INVISIBLE)
    }
}

/**
 * A null plannedDate falls back to the current time. A null estimatedDate equals the planned time,
 * so only one time is shown.
 */
fun RemoteViews.updateFlightTimes(
    context: Context,
    appDateFormatter: AppDateFormatter,
    initialTimeViewId: Int,
    updatedTimeViewId: Int,
    plannedDate: Long?,
    estimatedDate: Long?,
    aFlightStatus: FlightStatusType?
) {
    val departureTime = DateImmutable(plannedDate ?: System.currentTimeMillis())
    val finalDepartureTime = estimatedDate?.let { DateImmutable(it) } ?: departureTime

    val timeColor = getTimeColor(departureTime, finalDepartureTime, aFlightStatus)
    setTextViewText(
        updatedTimeViewId,
        appDateFormatter.formatImmutableDate(finalDepartureTime, AppDateFormatType.Time)
    )
    // For example, a planned 10:00 with an estimate of 10:30 shows 10:00 struck through and 10:30
    // in critical color. An estimate of 09:50 shows both times, with 09:50 in white.
    if (finalDepartureTime.time != departureTime.time) {
        // Time is different, show the initial time struck through
        setViewVisibility(initialTimeViewId, View.VISIBLE)
        setTextViewText(
            initialTimeViewId,
            appDateFormatter.formatImmutableDate(departureTime, AppDateFormatType.Time)
        )
        // This replaces all paint flags with just strike-through and anti-aliasing.
        setInt(initialTimeViewId, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        setInt(updatedTimeViewId, "setTextColor", ContextCompat.getColor(context, timeColor))
    } else {
        // No need to display the initial time, only change color if applicable
        setViewVisibility(initialTimeViewId, View.GONE)
        setInt(updatedTimeViewId, "setTextColor", ContextCompat.getColor(context, timeColor))
    }
}

/**
 * Returns a color resource id, not a color value. Cancellation wins over the time comparison, a
 * later estimate is critical, and an equal or earlier one is white.
 */
private fun getTimeColor(
    departureTime: DateImmutable,
    finalDepartureTime: DateImmutable,
    flightStatus: FlightStatusType?
): Int {
    return if (flightStatus == FlightStatusType.CANCELLED || flightStatus == FlightStatusType.PARTIALLY_CANCELLED) {
        R.color.aero_color_text_critical
    } else if (finalDepartureTime.time > departureTime.time) {
        R.color.aero_color_text_critical
    } else {
        R.color.aero_color_text_fix_white
    }
}
