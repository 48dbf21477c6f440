/*
 * Builds and pushes the flight tracker home-screen widgets as RemoteViews through
 * AppWidgetManager. The public updateWidgets stores the AppWidgetManager in the object's field,
 * reads the user, and then blocks on a mutex-guarded coroutine. That coroutine refreshes favorites
 * at most once every five minutes and picks the one that departs first. For each widget id, it
 * turns the minimum width into a size bucket from 1 to 5 and hands off to the empty, small (1–3)
 * or medium (4–5) builder. Each builder fills a layout and attaches a broadcast PendingIntent back
 * to FlightTrackerAppWidgetProvider. The builders read the shared appWidgetManager field, so they
 * only work after updateWidgets has set it.
 */
package com.tornetec.android.totoro.appwidget.flighttracker

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.extension.isFirstLegDeparted
import com.garneren.mobile.android.travelapi.flightstatus.extension.isLastLegArrived
import com.garneren.mobile.android.travelapi.flightstatus.extension.isLastLegInFlight
import com.garneren.mobile.android.travelapi.flightstatus.extension.isLastLegLanded
import com.tornetec.android.totoro.appwidget.common.displayBackgroundImage
import com.tornetec.android.totoro.appwidget.common.updateFlightStatus
import com.tornetec.android.totoro.appwidget.common.updateFlightTimes

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A [KoinComponent] used to build and update the flight tracker app widgets:
 *
 * ```
 * FlightTrackerAppWidgetBuilder.updateWidgets(context, appWidgetIds)
 * ```
 */
object FlightTrackerAppWidgetBuilder : KoinComponent {
    /**
     * The mutex used to fetch the FSFavorites, so only one fetch runs at a time.
     */
    private val mutex = Mutex()

    /**
     * The AppWidgetManager used to update a widget.
     */
    private var appWidgetManager: AppWidgetManager? = null

    /**
     * The [IFlightStatusRepository] used to fetch FSFavorites data.
     */
    private val flightStatusRepository: IFlightStatusRepository by inject()

    /**
     * The [IInspireRepository] used to fetch airline images.
     */
    private val inspireRepository: IInspireRepository by inject()

    /**
     * The [ISessionRepository] used to fetch user.
     */
    private val sessionRepository: ISessionRepository by inject()

    /**
     * The [AppDateFormatter] used to format dates.
     */
    private val appDateFormatter: AppDateFormatter by inject()

    /**
     * Bind the flight info: number and departure date.
     */
    private fun bindFlightInfo(
        views: RemoteViews,
        fsFavorite: FSFavorite,
        size: Int
    ) {
        // The date format depends on the size bucket: sizes 1 and 2 use DayMonth, and sizes 3 to 5
        // use ShortDayMonth. A widget 200 dp wide is therefore size 3 and gets ShortDayMonth.
        views.setTextViewText(
            R.id.flight_tracker_date,
            appDateFormatter.formatNullableMillis(
                date = fsFavorite.favoredFlightLegDepartureTime,
                appDateFormatType = if (size <= 2) AppDateFormatType.DayMonth else AppDateFormatType.ShortDayMonth
            )
        )
        // This uses the same flightLabel that bindClickIntent puts into the click intent as the
        // displayed flight number.
        views.setTextViewText(R.id.flight_tracker_flight_number, fsFavorite.flightLabel)
    }

    /**
     * Bind the Intent used when the user click the widget.
     */
    private fun bindClickIntent(context: Context, views: RemoteViews, fsFavorite: FSFavorite, isLoggedIn: Boolean, size: Int) {
        // The ACTION_APPWIDGET_UPDATE passed here is replaced by the action assigned in this
        // block, so the broadcast carries the custom action string.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            // Setting the class explicitly routes the broadcast to FlightTrackerAppWidgetProvider
            // only.
            setClass(context, FlightTrackerAppWidgetProvider::class.java)

            action = "com.garneren.mobile.android.gomobile.klm.FLIGHT_TRACKER_WIDGET_ACTION"
            // The action type extra lets the receiver tell a click on a flight widget apart from a
            // click on an empty widget, which sends the add type instead.
            putExtra("FLIGHT_TRACKER_WIDGET_ACTION_TYPE", "FLIGHT_TRACKER_WIDGET_ACTION_FLIGHT_STATUS")
            putExtra("FLIGHT_TRACKER_WIDGET_FLIGHT_STATUS", fsFavorite.flightStatus)
            putExtra("FLIGHT_TRACKER_WIDGET_DEPARTURE_AIRPORT", fsFavorite.favoredFlightLegDepartureAirportCode)
            putExtra("FLIGHT_TRACKER_WIDGET_IS_LOGGED_IN", isLoggedIn)
            // The size extra equals the request code used below, so the receiver can see which
            // size bucket sent the click.
            putExtra("FLIGHT_TRACKER_WIDGET_SIZE", size)
            putExtra("FLIGHT_TRACKER_WIDGET_DISPLAYED_FLIGHT_NUMBER", fsFavorite.flightLabel)
        }

        // Intent extras are not part of PendingIntent identity, so the widget size is used as the
        // request code. Widgets of different sizes then get their own PendingIntent, while widgets
        // of the same size share one with identical extras.
        views.setOnClickPendingIntent(
            R.id.flight_tracker_layout,
            PendingIntent.getBroadcast(
                context,
                size,
                intent,

                // use a FLAG_IMMUTABLE or NOT accordingly to what is required by the API version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12 (S) and above require a mutability flag on every PendingIntent.
                    // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this
                    // intent's extras, so the widget of that size built last sets what a click
                    // sends.
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    // Below S no mutability flag is needed, so only FLAG_UPDATE_CURRENT is passed.
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        )
    }

    /**
     * Update a widget when there is no user flight.
     */
    private fun updateEmptyWidget(context: Context, appWidgetId: Int, user: User, size: Int) {
        // The empty layout is used for every size bucket from 1 to 5 whenever no favorite flight
        // is found.
        val views = RemoteViews(context.packageName, R.layout.appwidget_flight_tracker_empty)

        // Fetch the user's readable name
        val userName = user.firstName?.toTitleCase()

        // The title-cased first name is null only when firstName is null, and then the salutation
        // string without a name argument is used.
        if (userName != null) {
            // either set the user's name...
            views.setTextViewText(
                R.id.flight_tracker_empty_salutation,
                context.getString(R.string.appwidget_flight_tracker_salutation, userName)
            )
        } else {
            // .. or set a static text if it does not exist
            views.setTextViewText(
                R.id.flight_tracker_empty_salutation,
                context.getString(R.string.appwidget_flight_tracker_empty_salutation)
            )
        }

        // The action prompt is static and set on every update.
        views.setTextViewText(
            R.id.flight_tracker_empty_action,
            context.getString(R.string.appwidget_flight_tracker_empty_action)
        )

        // The airline image follows the same split as the date format: sizes 1 and 2 get the small
        // drawable, and sizes 3 to 5 get the medium one.
        views.setImageViewResource(
            R.id.flight_tracker_empty_airline,
            if (size <= 2) {
                R.drawable.appwidget_airline_small
            } else {
                R.drawable.appwidget_airline_medium
            }
        )

        // As in bindClickIntent, the action set inside the block replaces ACTION_APPWIDGET_UPDATE.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            setClass(context, FlightTrackerAppWidgetProvider::class.java)

            action = "com.garneren.mobile.android.gomobile.klm.FLIGHT_TRACKER_WIDGET_ACTION"
            // The add action type has no flight extras, so the receiver only gets the logged-in
            // flag and the size.
            putExtra("FLIGHT_TRACKER_WIDGET_ACTION_TYPE", "FLIGHT_TRACKER_WIDGET_ACTION_ADD")
            // The logged-in flag is the negation of user.isGinEmpty(), the same rule the flight
            // widgets use.
            putExtra("FLIGHT_TRACKER_WIDGET_IS_LOGGED_IN", !user.isGinEmpty())
            putExtra("FLIGHT_TRACKER_WIDGET_SIZE", size)
        }

        // The action, target class and request code match those in bindClickIntent, so an empty
        // widget and a flight widget of the same size resolve to the same PendingIntent. It holds
        // whichever extras were written last.
        views.setOnClickPendingIntent(
            R.id.flight_tracker_empty_layout,
            PendingIntent.getBroadcast(
                context,
                size,
                intent,
                // use a FLAG_IMMUTABLE or NOT accordingly to what is required by the API version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // This uses the same API-level flag choice as bindClickIntent.
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        )

        // The update is skipped silently if appWidgetManager is still null, which happens only
        // when updateWidgets has not set it first.
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }

    /**
     * Update a medium widget when there is a user flight.
     */
    private fun updateMediumWidget(context: Context, appWidgetId: Int, fsFavorite: FSFavorite, user: User, size: Int) {
        // The medium layout serves size buckets 4 and 5 only, as chosen in updateWidgets.
        val views = RemoteViews(context.packageName, R.layout.appwidget_flight_tracker_medium)

        // set airline picture
        views.displayBackgroundImage(context, appWidgetManager, appWidgetId, inspireRepository, fsFavorite.favoredFlightLeg?.arrival?.cityCode)

        // The flight date and number are bound first, with the date format picked by size.
        bindFlightInfo(views, fsFavorite, size)

        // The public status code and its translated text are handed to the shared
        // updateFlightStatus helper.
        views.updateFlightStatus(context, fsFavorite.flightStatus?.flightStatusPublic, fsFavorite.flightStatus?.flightStatusPublicLangTransl, false)

        // setColorFilter is called by name through RemoteViews to tint the two time icons and the
        // duration icon white.
        views.setInt(R.id.flight_tracker_time_symbol_1, "setColorFilter", ContextCompat.getColor(context, R.color.aero_color_text_fix_white))
        views.setInt(R.id.flight_tracker_time_symbol_2, "setColorFilter", ContextCompat.getColor(context, R.color.aero_color_text_fix_white))
        views.setInt(R.id.flight_tracker_duration_icon, "setColorFilter", ContextCompat.getColor(context, R.color.aero_color_text_fix_white))

        // Within one RemoteViews batch the GONE then VISIBLE pair is applied in order, so the city
        // view ends up visible with the new text.
        views.setViewVisibility(R.id.flight_tracker_origin_city, View.GONE)
        // When the departure city name is null, orDash() supplies the fallback text, and
        // toTitleCase runs only on a non-null name.
        views.setTextViewText(R.id.flight_tracker_origin_city, fsFavorite.favoredFlightLeg?.departure?.cityName?.toTitleCase().orDash())
        views.setViewVisibility(R.id.flight_tracker_origin_city, View.VISIBLE)

        // The airport code is wrapped in parentheses, so a code "ABC" shows as "(ABC)". The
        // fallback from orDash() is wrapped the same way.
        views.setTextViewText(R.id.flight_tracker_origin, "(${fsFavorite.favoredFlightLeg?.departure?.airportCode.orDash()})")

        views.setViewVisibility(R.id.flight_tracker_destination_city, View.GONE)
        // The arrival city follows the same null handling as the origin city.
        views.setTextViewText(R.id.flight_tracker_destination_city, fsFavorite.favoredFlightLeg?.arrival?.cityName?.toTitleCase().orDash())
        views.setViewVisibility(R.id.flight_tracker_destination_city, View.VISIBLE)

        views.setTextViewText(R.id.flight_tracker_destination, "(${fsFavorite.favoredFlightLeg?.arrival?.airportCode.orDash()})")

        // The status is read once here, and a null value falls through every branch below into
        // else.
        val flightStatus = fsFavorite.flightStatus

        // Fill the center of card according to the flight status:
        // ARRIVED: "departed - arrived"
        // LANDED: "departed - on the way"
        // DEPARTED or IN FLIGHT: hours and minutes before arrival
        // otherwise: "scheduled - on the way"
        when {
            // Branch order matters: a status that matches several predicates takes the first one,
            // so arrived wins over landed, and both win over departed or in flight.
            flightStatus?.isLastLegArrived() == true -> {
                // Each label branch hides the icon, shows the text label and its separator, and
                // hides the countdown, so no branch leaves the state of another branch on screen.
                views.setViewVisibility(R.id.flight_tracker_time_symbol_1, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_1, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_1, context.getString(R.string.appwidget_flight_tracker_status_departed))
                views.setViewVisibility(R.id.flight_tracker_time_separator_1, View.VISIBLE)

                views.setViewVisibility(R.id.flight_tracker_time_symbol_2, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_2, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_2, context.getString(R.string.appwidget_flight_tracker_status_arrived))
                views.setViewVisibility(R.id.flight_tracker_time_separator_2, View.VISIBLE)

                views.setViewVisibility(R.id.flight_tracker_duration_separator, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_duration_layout, View.GONE)
            }

            // The landed branch differs from the arrived branch only in the second label, which
            // reads as on the way.
            flightStatus?.isLastLegLanded() == true -> {
                views.setViewVisibility(R.id.flight_tracker_time_symbol_1, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_1, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_1, context.getString(R.string.appwidget_flight_tracker_status_departed))
                views.setViewVisibility(R.id.flight_tracker_time_separator_1, View.VISIBLE)

                views.setViewVisibility(R.id.flight_tracker_time_symbol_2, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_2, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_2, context.getString(R.string.appwidget_flight_tracker_status_on_the_way))
                views.setViewVisibility(R.id.flight_tracker_time_separator_2, View.VISIBLE)

                views.setViewVisibility(R.id.flight_tracker_duration_separator, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_duration_layout, View.GONE)
            }

            // This branch fires when either the first leg has departed or the last leg is in
            // flight, and it swaps the labels for the icons and a countdown.
            flightStatus?.isFirstLegDeparted() == true || flightStatus?.isLastLegInFlight() == true -> {
                // The separators are hidden here because the icons replace the text labels they
                // normally follow.
                views.setViewVisibility(R.id.flight_tracker_time_symbol_1, View.VISIBLE)
                views.setViewVisibility(R.id.flight_tracker_time_label_1, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_separator_1, View.GONE)

                views.setViewVisibility(R.id.flight_tracker_time_symbol_2, View.VISIBLE)
                views.setViewVisibility(R.id.flight_tracker_time_label_2, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_separator_2, View.GONE)

                (
                    fsFavorite.favoredFlightLeg?.arrival?.utcLastKnownDateTimePublic
                        ?: fsFavorite.favoredFlightLeg?.arrival?.utcScheduledTime
                    )?.let { arrivalTime ->
                    (
                        ((arrivalTime - System.currentTimeMillis()) / 60000L)
                            .coerceAtLeast(0L)
                        ).let { totalMinute ->
                        views.setViewVisibility(R.id.flight_tracker_duration_separator, View.VISIBLE)
                        // totalMinute counts the whole minutes from now until the last-known UTC
                        // arrival, or the scheduled UTC arrival when that is null. It is floored
                        // at zero, so an arrival already past shows 0 h 0 min.
                        views.setViewVisibility(R.id.flight_tracker_duration_layout, View.VISIBLE)
                        // Integer division truncates: 95 minutes left gives hours 1 and minutes
                        // 35, and 59,999 ms left gives 0 minutes.
                        val minutes = totalMinute % 60
                        val hours = totalMinute / 60
                        // Size 5 shows the large countdown text. Size 4, the only other size that
                        // reaches this method, shows the small one.
                        if (size >= 5) {
                            views.setViewVisibility(R.id.flight_tracker_duration_big, View.VISIBLE)
                            views.setViewVisibility(R.id.flight_tracker_duration_small, View.GONE)
                            views.setTextViewText(R.id.flight_tracker_duration_big, context.getString(R.string.appwidget_flight_tracker_duration_value, hours, minutes))
                        } else {
                            views.setViewVisibility(R.id.flight_tracker_duration_big, View.GONE)
                            views.setViewVisibility(R.id.flight_tracker_duration_small, View.VISIBLE)
                            views.setTextViewText(R.id.flight_tracker_duration_small, context.getString(R.string.appwidget_flight_tracker_duration_value, hours, minutes))
                        }
                    }
                } ?: run {
                    // With no arrival time at all, the countdown row and its separator are hidden
                    // instead of showing zero.
                    views.setViewVisibility(R.id.flight_tracker_duration_separator, View.GONE)
                    views.setViewVisibility(R.id.flight_tracker_duration_layout, View.GONE)
                }
            }

            else -> {
                // This branch also covers a null flightStatus and any status that none of the
                // predicates above recognise.
                views.setViewVisibility(R.id.flight_tracker_time_symbol_1, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_1, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_1, context.getString(R.string.appwidget_flight_tracker_status_scheduled))
                views.setViewVisibility(R.id.flight_tracker_time_separator_1, View.VISIBLE)

                views.setViewVisibility(R.id.flight_tracker_time_symbol_2, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_time_label_2, View.VISIBLE)
                views.setTextViewText(R.id.flight_tracker_time_label_2, context.getString(R.string.appwidget_flight_tracker_status_on_the_way))
                views.setViewVisibility(R.id.flight_tracker_time_separator_2, View.VISIBLE)

                // The countdown is hidden because no live duration applies before departure.
                views.setViewVisibility(R.id.flight_tracker_duration_separator, View.GONE)
                views.setViewVisibility(R.id.flight_tracker_duration_layout, View.GONE)
            }
        }
        // Slot 1 always shows the departure's planned and last-known local times, whatever the
        // status.
        views.updateFlightTimes(
            context = context,
            appDateFormatter = appDateFormatter,
            initialTimeViewId = R.id.flight_tracker_scheduled_time_1,
            updatedTimeViewId = R.id.flight_tracker_updated_time_1,
            plannedDate = fsFavorite.favoredFlightLeg?.departure?.localScheduledTime,
            estimatedDate = fsFavorite.favoredFlightLeg?.departure?.localLastKnownDateTimePublic,
            aFlightStatus = fsFavorite.flightStatus?.flightStatusPublic
        )
        // Slot 2 always shows the arrival's planned and last-known local times.
        views.updateFlightTimes(
            context = context,
            appDateFormatter = appDateFormatter,
            initialTimeViewId = R.id.flight_tracker_scheduled_time_2,
            updatedTimeViewId = R.id.flight_tracker_updated_time_2,
            plannedDate = fsFavorite.favoredFlightLeg?.arrival?.localScheduledTime,
            estimatedDate = fsFavorite.favoredFlightLeg?.arrival?.localLastKnownDateTimePublic,
            aFlightStatus = fsFavorite.flightStatus?.flightStatusPublic
        )

        // The logged-in flag passed to the click intent is the negation of user.isGinEmpty().
        bindClickIntent(context, views, fsFavorite, !user.isGinEmpty(), size)

        // Nothing is pushed while appWidgetManager is null.
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }

    /**
     * Update a small widget when there is a user flight.
     */
    private fun updateSmallWidget(context: Context, appWidgetId: Int, fsFavorite: FSFavorite, user: User, size: Int) {
        // The small layout serves size buckets 1 to 3.
        val views = RemoteViews(context.packageName, R.layout.appwidget_flight_tracker_small)
        // These vals are declared without values. Every when branch assigns both exactly once,
        // which Kotlin requires before updateFlightTimes reads them, so any new branch must assign
        // both.
        val favoredLegDepartureTime: Long?
        val lastKnownDeparture: Long?

        // set airline picture
        views.displayBackgroundImage(context, appWidgetManager, appWidgetId, inspireRepository, fsFavorite.favoredFlightLeg?.arrival?.cityCode)

        // The date format for the small widget is DayMonth for sizes 1–2 and ShortDayMonth for
        // size 3.
        bindFlightInfo(views, fsFavorite, size)

        // The status text is bound the same way as in the medium widget.
        views.updateFlightStatus(context, fsFavorite.flightStatus?.flightStatusPublic, fsFavorite.flightStatus?.flightStatusPublicLangTransl, false)

        // Only the plane icon needs a white tint in this layout.
        views.setInt(R.id.flight_tracker_plane, "setColorFilter", ContextCompat.getColor(context, R.color.aero_color_text_fix_white))

        // Unlike the medium widget, the airport codes appear bare, without parentheses or city
        // names.
        views.setTextViewText(R.id.flight_tracker_origin, fsFavorite.favoredFlightLeg?.departure?.airportCode.orDash())
        views.setTextViewText(R.id.flight_tracker_destination, fsFavorite.favoredFlightLeg?.arrival?.airportCode.orDash())

        val flightStatus = fsFavorite.flightStatus

        // This widget has no landed branch. A status that is only landed goes to whichever later
        // branch matches, and otherwise to else.
        when {
            flightStatus?.isLastLegArrived() == true -> {
                views.setTextViewText(R.id.flight_tracker_time_label, context.getString(R.string.appwidget_flight_tracker_status_arrived))
                // In this branch and the next, the two variables hold arrival times, not departure
                // times, despite their names.
                favoredLegDepartureTime = fsFavorite.favoredFlightLeg?.arrival?.localScheduledTime
                lastKnownDeparture = fsFavorite.favoredFlightLeg?.arrival?.localLastKnownDateTimePublic
            }
            // The departed and in-flight cases show the arrival times with an on-the-way label,
            // and no countdown.
            flightStatus?.isFirstLegDeparted() == true || flightStatus?.isLastLegInFlight() == true -> {
                views.setTextViewText(R.id.flight_tracker_time_label, context.getString(R.string.appwidget_flight_tracker_status_on_the_way))
                favoredLegDepartureTime = fsFavorite.favoredFlightLeg?.arrival?.localScheduledTime
                lastKnownDeparture = fsFavorite.favoredFlightLeg?.arrival?.localLastKnownDateTimePublic
            }
            else -> {
                // The else branch, which includes a null status, shows the departure times with
                // the scheduled label.
                views.setTextViewText(R.id.flight_tracker_time_label, context.getString(R.string.appwidget_flight_tracker_status_scheduled))
                favoredLegDepartureTime = fsFavorite.favoredFlightLeg?.departure?.localScheduledTime
                lastKnownDeparture = fsFavorite.favoredFlightLeg?.departure?.localLastKnownDateTimePublic
            }
        }

        // One pair of time views shows whichever planned and last-known times the when block
        // selected.
        views.updateFlightTimes(
            context = context,
            appDateFormatter = appDateFormatter,
            initialTimeViewId = R.id.flight_tracker_scheduled_time,
            updatedTimeViewId = R.id.flight_tracker_updated_time,
            plannedDate = favoredLegDepartureTime,
            estimatedDate = lastKnownDeparture,
            aFlightStatus = fsFavorite.flightStatus?.flightStatusPublic
        )

        // The click intent is the same as the medium widget's, and the size extra is 1 to 3 here.
        bindClickIntent(context, views, fsFavorite, !user.isGinEmpty(), size)

        // The small layout is pushed for this widget id, or nothing happens if the manager is
        // null.
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }

    /**
     * Update the given array of flight tracker app widget ids.
     */
    fun updateWidgets(context: Context, appWidgetIds: IntArray) {
        // This must run before any builder, because they all read this field to push their views.
        appWidgetManager = AppWidgetManager.getInstance(context)

        // Fetch the user
        val user = sessionRepository.user

        // runBlocking holds the calling thread until the favorites are loaded, so the builders
        // below get a plain value.
        val fsFavorite = runBlocking {
            // The lock covers the timestamp check, the fetch and the timestamp write. A second
            // caller waits, then sees the new timestamp and skips the refetch.
            mutex.withLock {
                // Refresh favorites when the last call was done more than 5 minutes ago
                if (System.currentTimeMillis() > FlightTrackerAppWidgetPreferenceHelper.lastFsFavoriteCall + 300000L) {
                    // Here 300000 ms is five minutes. With the last call at time T, an update at
                    // T+299999 reuses the cached data, and one at T+300001 refetches. If
                    // fetchFavorites throws, the timestamp is not saved and the exception leaves
                    // updateWidgets.
                    flightStatusRepository.fetchFavorites(forceRefresh = true)

                    // Save the timestamp of the FSFavorites request
                    FlightTrackerAppWidgetPreferenceHelper.lastFsFavoriteCall = System.currentTimeMillis()
                }

                // first() takes the flow's current emission. If the list is null or empty,
                // minByOrNull yields null, and every widget then gets the empty layout. Among
                // equal departure times, the first favorite in the list is kept.
                val favorites = flightStatusRepository.observeFavorites().first()

                // Pick the favorite with the earliest departure
                favorites?.minByOrNull { it.favoredFlightLegDepartureTime }
            }
        }

        // Loop in all active instances of the widget.
        // Change its content according to the data we got.
        appWidgetIds.forEach { appWidgetId ->
            // Compute and update the app widget
            val size = appWidgetManager?.getAppWidgetOptions(appWidgetId)?.let {
                // OPTION_APPWIDGET_MIN_WIDTH is in dp. A missing key reads as 0, which gives size
                // 1.
                val minWidth = it.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

                // we try to get the widget size accordingly to the minWidth of getAppWidgetOptions.
                when {
                    // A minWidth of 250 gives size 4 and the medium layout, while 249 gives size 3
                    // and the small one. If the manager or the options are null, the size defaults
                    // to 2.
                    minWidth >= 320 -> 5
                    minWidth >= 250 -> 4
                    minWidth >= 180 -> 3
                    minWidth >= 110 -> 2
                    else -> 1
                }
            } ?: 2
            // A single favorite, chosen once above, is shown on every widget id in this call.
            if (fsFavorite != null) {
                // Sizes 1 to 3 use the small builder, and only 4 and 5 reach the medium builder.
                if (size <= 3) {
                    updateSmallWidget(context, appWidgetId, fsFavorite, user, size)
                } else {
                    updateMediumWidget(context, appWidgetId, fsFavorite, user, size)
                }
            } else {
                // With no favorite, every widget gets the empty layout, whatever its size.
                updateEmptyWidget(context, appWidgetId, user, size)
            }
        }
    }
}
