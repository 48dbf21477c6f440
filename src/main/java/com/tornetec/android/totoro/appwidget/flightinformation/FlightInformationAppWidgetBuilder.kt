/*
 * Renders the home-screen flight widget for the signed-in user: it picks the next reservation and
 * segment, classifies the segment into a TimeWindow, and draws an empty, small or medium
 * RemoteViews for each widget id. build drives the whole flow. It draws once with no boarding
 * passes, redraws on every boarding-pass emission, and then may start a throttled booking refresh.
 * The appWidgetManager field is set at the start of build and read by every drawing helper, so
 * those helpers only work after build has run. updateData's refreshes are serialized by a shared
 * Mutex, and their timing is throttled by timestamps kept in
 * FlightInformationAppWidgetPreferenceHelper.
 */
package com.tornetec.android.totoro.appwidget.flightinformation

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64InputStream
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.extension.gateOrDefault
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.countPassengersForCheckin
import com.garneren.mobile.android.cul.reservation.extension.getDepartureInfo
import com.garneren.mobile.android.cul.reservation.extension.getLegStatus
import com.garneren.mobile.android.cul.reservation.extension.hasDeparted
import com.garneren.mobile.android.cul.reservation.extension.hasDisruptionNotification
import com.garneren.mobile.android.cul.reservation.extension.isCheckinExpired
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.reservation.extension.filterActiveReservations
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.findConnectionForSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.hasMissingTicketInfo
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isSeatAvailable
import com.garneren.mobile.android.travelapi.reservation.extension.isWaitlisted
import com.tornetec.android.totoro.appwidget.analytics.enums.TripStatusType
import com.tornetec.android.totoro.appwidget.common.displayBackgroundImage
import com.tornetec.android.totoro.appwidget.common.updateFlightStatus
import com.tornetec.android.totoro.appwidget.common.updateFlightTimes
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A singleton, so the manager, the mutex and the injected repositories are shared by every widget
 * update in the process.
 */
object FlightInformationAppWidgetBuilder : KoinComponent {

    /**
     * Each repository and the formatter are Koin `by inject()` delegates, resolved lazily the
     * first time the property is read, not when the object is created.
     */
    private val reservationRepository: IReservationRepository by inject()
    private val checkinFeatureRepository: ICheckinFeatureRepository by inject()
    private val manageMyBookingRepository: IManageMyBookingRepository by inject()
    private val sessionRepository: ISessionRepository by inject()
    private val inspireRepository: IInspireRepository by inject()
    private val featureRepository: IFeatureRepository by inject()
    private val appDateFormatter: AppDateFormatter by inject()

    /**
     * Written by build on every call and read by all the drawing helpers through `?.`, so a helper
     * called before build draws nothing.
     */
    private var appWidgetManager: AppWidgetManager? = null
    /**
     * Makes the full and partial refreshes in updateData run one at a time, even when several
     * build calls overlap.
     */
    private val mutex = Mutex()

    /**
     * The display state that resolveTimeWindow picks for a segment. It selects the medium layout,
     * the texts and visibilities in both sizes, the TripStatusType, and the click action type in
     * setClickIntents.
     */
    enum class TimeWindow {
        RESERVATION,
        BEFORE_CHECKIN,
        CHECKIN,
        CHECKIN_CONFIRMATION,
        NO_BOARDING_PASS,
        STANDBY,
        BOARDING_PASS_MONO,
        BOARDING_PASS_MULTI
    }

    /**
     * Blocks the calling thread through several runBlocking sections. First it picks the
     * reservation, then draws, then collects boarding passes until their flow completes, and then
     * runs updateData. The steps must stay in this order because updateData reads the reservation
     * and segment chosen here.
     */
    fun build(
        context: Context,
        appWidgetIds: IntArray
    ) {
        appWidgetManager = AppWidgetManager.getInstance(context)

        // The same user object is used for drawing, the logged-in extra and the refresh calls.
        val user = sessionRepository.user

        val activeReservation = runBlocking {
            // A null user state or a null reservation list becomes an empty list through orEmpty,
            // which leaves activeReservation null and leads to the empty widget.
            val reservationList = reservationRepository.getUserState(user.identifier)
            // Keeps only reservations that filterActiveReservations accepts and that still have at
            // least one segment not yet flown.
            val activeReservationList = reservationList?.reservations.orEmpty().filterActiveReservations()
                .filter { reservation -> reservation.getAllSegments().any { !it.isFlown() } }

            when {
                // With zero or one candidate, firstOrNull returns null or that one. Otherwise the
                // reservation whose first unflown segment departs earliest wins. Example:
                // candidates with epochs 5000 and 3000 give the second one. A null departureEpoch
                // counts as 0 and sorts first.
                activeReservationList.size <= 1 -> activeReservationList.firstOrNull()
                else -> activeReservationList.minByOrNull { reservation ->
                    val futureSegment = reservation.getAllSegments()
                        .firstOrNull { !it.isFlown() }

                    futureSegment?.departureEpoch ?: 0L
                }
            }
        }

        // Picks the first segment that is neither flown nor past check-in expiry. This can be null
        // even when a reservation was found, which buildWidgets then draws as the empty widget.
        val segment = activeReservation?.getAllSegments()?.firstOrNull {
            !it.isFlown() && !it.isCheckinExpired()
        }
        // Stores the chosen segment, or null, before any drawing happens.
        FlightInformationAppWidgetPreferenceHelper.updateSegment(segment)
        // Draws right away with an empty boarding-pass list, so the widget shows the flight before
        // the boarding-pass flow emits anything.
        buildWidgets(context, appWidgetIds, activeReservation, segment, user, emptyList())

        // The boarding-pass lookup needs a departure airport code, so without one the widget keeps
        // the first drawing.
        if (activeReservation != null && segment != null && segment.departureAirportCode.isNotNullOrEmpty()) {
            runBlocking {
                val departureCity = segment.departureAirportCode ?: ""
                // operatingFlightNumber takes precedence over flightNumber. When both are null, an
                // empty string is passed.
                val flightNumber = (segment.operatingFlightNumber ?: segment.flightNumber)?.padToFourDigits()
                    ?: ""

                // Every emission redraws all widgets with the new list, with null treated as
                // empty. collectLatest cancels the previous emission's handler when a new one
                // arrives. runBlocking returns only when this flow completes, so updateData is
                // reached only after that.
                checkinFeatureRepository.getBoardingPassesFlow(
                    activeReservation.reservationId,
                    departureCity,
                    flightNumber
                ).collectLatest { boardingPassList ->
                    buildWidgets(context, appWidgetIds, activeReservation, segment, user, boardingPassList.orEmpty())
                }
            }
        }

        // The feature flag decides whether a booking refresh is attempted at all. When it is off,
        // the widget shows only cached data.
        if (featureRepository.isInfoWidgetUpdateEnabled) {
            updateData(user, activeReservation, segment)
        }
    }

    /**
     * Draws every widget id with the same reservation and segment. Only the size bucket differs
     * per widget.
     */
    private fun buildWidgets(
        context: Context,
        appWidgetIds: IntArray,
        reservation: Reservation?,
        segment: ResSegment?,
        user: User,
        boardingPassList: List<BoardingPassRawData>
    ) {
        // Finds the connection that contains the segment. It is null when either the segment or
        // the reservation is null.
        val connection = segment?.let { reservation?.findConnectionForSegment(it) }
        // Each widget id gets its own width lookup and RemoteViews. An id that takes the empty
        // path skips to the next one through return@forEach.
        appWidgetIds.forEach { appWidgetId ->
            val widthPx = appWidgetManager?.getAppWidgetOptions(appWidgetId)
                ?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            // Size bucket (1..5) derived from the widget's minimum width, 2 when unknown
            val widgetSize = when {
                // getInt returns 0 when the option key is absent, which gives bucket 1. Null comes
                // only from a missing manager or options bundle. Example: 200 is at least 180 and
                // below 250, so bucket 3.
                widthPx == null -> 2
                widthPx >= 320 -> 5
                widthPx >= 250 -> 4
                widthPx >= 180 -> 3
                widthPx >= 110 -> 2
                else -> 1
            }
            // The empty widget is drawn unless the reservation, segment and connection are all
            // present.
            if (connection == null || reservation == null || segment == null) {
                buildEmptyWidget(context, appWidgetId, widgetSize, user)
                return@forEach
            }
            when {
                // Buckets 1 to 3 use the compact layout and buckets 4 and 5 the medium layout
                // family.
                widgetSize <= 3 -> buildSmallWidget(context, appWidgetId, user, reservation, connection, segment, boardingPassList, widgetSize)
                else -> buildMediumWidget(context, appWidgetId, user, reservation, connection, segment, boardingPassList, widgetSize)
            }
        }
    }

    /**
     * Shows a greeting and an import prompt. Tapping anywhere on it sends the import action back
     * to FlightInformationAppWidgetProvider.
     */
    private fun buildEmptyWidget(context: Context, appWidgetId: Int, widgetSize: Int, user: User) {
        val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_flight_information_empty)
        // A non-null first name is title-cased into the greeting. Otherwise the generic empty
        // salutation is used.
        val userFirstName = user.firstName
        if (userFirstName != null) {
            remoteViews.setTextViewText(
                R.id.flight_information_empty_salutation,
                context.getString(R.string.appwidget_flight_information_salutation, userFirstName.toTitleCase())
            )
        } else {
            remoteViews.setTextViewText(
                R.id.flight_information_empty_salutation,
                context.getString(R.string.appwidget_flight_information_empty_salutation)
            )
        }
        remoteViews.setTextViewText(R.id.flight_information_empty_action, context.getString(R.string.appwidget_flight_information_empty_action))
        // Buckets 1 and 2 get the small airline drawable, and 3 to 5 get the medium one.
        remoteViews.setImageViewResource(
            R.id.flight_information_empty_airline,
            if (widgetSize <= 2) R.drawable.appwidget_airline_small else R.drawable.appwidget_airline_medium,
        )
        // The ACTION_APPWIDGET_UPDATE passed to the constructor is replaced by the custom action
        // on the next lines, so the provider receives the custom action together with the explicit
        // component.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intent.setClass(context, FlightInformationAppWidgetProvider::class.java)
        intent.action = "com.garneren.mobile.android.gomobile.klm.FLIGHT_INFORMATION_WIDGET_ACTION"
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_ACTION_TYPE", "FLIGHT_INFORMATION_WIDGET_ACTION_IMPORT")
        // Logged in means the user's isGinEmpty check is false, the same rule the flight widgets
        // use.
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_IS_LOGGED_IN", !user.isGinEmpty())
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_SIZE", widgetSize)
        // The widget size is the request code here and in setClickIntents, so widgets of
        // different sizes get their own PendingIntent. With FLAG_UPDATE_CURRENT, widgets of the
        // same size share one whose extras are the same.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            widgetSize,
            intent,
            when {
                // From API 31 (S) the platform requires an explicit mutability flag, so
                // FLAG_IMMUTABLE is added there. Older versions get FLAG_UPDATE_CURRENT alone.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else -> PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        remoteViews.setOnClickPendingIntent(R.id.flight_information_empty_layout, pendingIntent)
        // Replaces the whole widget content for this id with these views.
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Compact layout: background, date, route label, status, airport codes, and one status area
     * chosen by the TimeWindow. That area is a countdown, a message or an action button.
     */
    private fun buildSmallWidget(
        context: Context,
        appWidgetId: Int,
        user: User,
        reservation: Reservation,
        connection: ResConnection,
        segment: ResSegment,
        boardingPassList: List<BoardingPassRawData>,
        widgetSize: Int
    ) {
        val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_flight_information_small)
        // The background is looked up by the arrival stopover's city name, passed as
        // destinationCode, and may be null.
        remoteViews.displayBackgroundImage(
            context = context,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId,
            inspireRepository = inspireRepository,
            destinationCode = connection.arrivalStopover.city?.cityName
        )
        setDateAndFlightNumber(remoteViews, segment, widgetSize)
        // The leg status pair is used both for the status chip and, in the medium layout, for the
        // time rows.
        val (statusType, statusLabel) = segment.getLegStatus()
        // segment.isCancelled is passed separately from the status pair.
        remoteViews.updateFlightStatus(context, statusType, statusLabel, segment.isCancelled)
        // orDash shows a dash when an airport code is missing.
        remoteViews.setTextViewText(R.id.flight_information_origin, segment.departureAirportCode.orDash())
        remoteViews.setTextViewText(R.id.flight_information_destination, segment.arrivalAirportCode.orDash())
        // Tints the plane icon through the ImageView setColorFilter method, because RemoteViews
        // can only call views by method name.
        remoteViews.setInt(
            R.id.flight_information_plane,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_text_fix_white)
        )
        // The window is recomputed for each widget, so every widget in one pass reaches the same
        // result.
        val timeWindow = resolveTimeWindow(reservation, connection, segment, boardingPassList)
        // Every branch sets the visibility of all three views (duration layout, free text and
        // action button), so exactly one status area shows whatever the layout's defaults are.
        // Each branch also returns the TripStatusType sent with the click.
        val tripStatusType = when (timeWindow) {
            TimeWindow.CHECKIN -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.VISIBLE)
                remoteViews.setTextViewText(R.id.flight_information_action_button, context.getString(R.string.appwidget_flight_information_action_checkin))
                TripStatusType.CHECKIN
            }
            TimeWindow.CHECKIN_CONFIRMATION -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.VISIBLE)
                remoteViews.setTextViewText(R.id.flight_information_action_button, context.getString(R.string.appwidget_flight_information_action_confirmation))
                TripStatusType.CHECKIN
            }
            TimeWindow.BOARDING_PASS_MONO -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.VISIBLE)
                remoteViews.setTextViewText(R.id.flight_information_action_button, context.getString(R.string.appwidget_flight_information_action_boarding_pass))
                TripStatusType.BOARDING_PASS
            }
            TimeWindow.BOARDING_PASS_MULTI -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.VISIBLE)
                remoteViews.setTextViewText(R.id.flight_information_action_button, context.getString(R.string.appwidget_flight_information_action_boarding_passes))
                TripStatusType.BOARDING_PASS
            }
            TimeWindow.BEFORE_CHECKIN -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_duration_label, context.getString(R.string.appwidget_flight_information_small_checkin))
                // Shows hours and minutes until check-in opens. Example: 150 minutes left gives 2
                // and 30 in the hours format string.
                val (hours, minutes) = computeBeforeCheckinDuration(segment)
                remoteViews.setTextViewText(R.id.flight_information_duration, context.getString(R.string.appwidget_flight_information_duration_in_hours_value, hours, minutes))
                TripStatusType.BEFORE_CHECKIN
            }
            // RESERVATION reports the same TripStatusType as BEFORE_CHECKIN but shows whole days
            // instead of hours and minutes.
            TimeWindow.RESERVATION -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_duration_label, context.getString(R.string.appwidget_flight_information_small_depature))
                // Example: 3000 minutes left gives 2 days, because 3000 / 1440 truncates.
                remoteViews.setTextViewText(R.id.flight_information_duration, context.getString(R.string.appwidget_flight_information_duration_in_days_value_small, daysUntilDeparture(segment)))
                TripStatusType.BEFORE_CHECKIN
            }
            // NO_BOARDING_PASS and STANDBY show a fixed message with no button, yet still report
            // BOARDING_PASS as the trip status.
            TimeWindow.NO_BOARDING_PASS -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_text, context.getString(R.string.appwidget_flight_information_no_boarding_pass))
                TripStatusType.BOARDING_PASS
            }
            TimeWindow.STANDBY -> {
                remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_action_button, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_text, context.getString(R.string.appwidget_flight_information_standby))
                TripStatusType.BOARDING_PASS
            }
        }
        // The logged-in flag is derived here rather than passed down, using the same isGinEmpty
        // rule as the empty widget.
        setClickIntents(context, remoteViews, timeWindow, reservation, segment, tripStatusType, !user.isGinEmpty(), widgetSize)
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Medium layout: picks one of four layout resources by TimeWindow, fills the shared route
     * block, and then hands the window-specific area to one helper. The layout and the helper are
     * chosen by the same groups, so each helper only touches views that exist in its layout.
     */
    private fun buildMediumWidget(
        context: Context,
        appWidgetId: Int,
        user: User,
        reservation: Reservation,
        connection: ResConnection,
        segment: ResSegment,
        boardingPassList: List<BoardingPassRawData>,
        widgetSize: Int
    ) {
        val timeWindow = resolveTimeWindow(reservation, connection, segment, boardingPassList)
        // Groups the windows by layout. Action-style windows share one layout, single-pass and
        // standby share another, no-pass has its own, and the two countdown windows share the
        // duration layout.
        val layoutRes = when (timeWindow) {
            TimeWindow.CHECKIN,
            TimeWindow.CHECKIN_CONFIRMATION,
            TimeWindow.BOARDING_PASS_MULTI -> R.layout.appwidget_flight_information_medium_with_action
            TimeWindow.BOARDING_PASS_MONO,
            TimeWindow.STANDBY -> R.layout.appwidget_flight_information_medium_with_boarding_information
            TimeWindow.NO_BOARDING_PASS -> R.layout.appwidget_flight_information_medium_with_no_boarding_pass
            TimeWindow.BEFORE_CHECKIN,
            TimeWindow.RESERVATION -> R.layout.appwidget_flight_information_medium_with_duration
        }
        val remoteViews = RemoteViews(context.packageName, layoutRes)
        remoteViews.displayBackgroundImage(
            context = context,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId,
            inspireRepository = inspireRepository,
            destinationCode = connection.arrivalStopover.city?.cityName
        )
        setDateAndFlightNumber(remoteViews, segment, widgetSize)
        val (statusType, statusLabel) = segment.getLegStatus()
        remoteViews.updateFlightStatus(context, statusType, statusLabel, segment.isCancelled)
        remoteViews.setViewVisibility(R.id.flight_information_origin_city, View.GONE)
        // City names are title-cased, with a dash when missing, and the view ends up VISIBLE after
        // the sequence of calls.
        remoteViews.setTextViewText(R.id.flight_information_origin_city, segment.departureCityName?.toTitleCase().orDash())
        remoteViews.setViewVisibility(R.id.flight_information_origin_city, View.VISIBLE)
        // The airport code is shown in parentheses after the city name.
        remoteViews.setTextViewText(R.id.flight_information_origin, "(${segment.departureAirportCode})")
        remoteViews.setViewVisibility(R.id.flight_information_destination_city, View.GONE)
        remoteViews.setTextViewText(R.id.flight_information_destination_city, segment.arrivalCityName?.toTitleCase().orDash())
        remoteViews.setViewVisibility(R.id.flight_information_destination_city, View.VISIBLE)
        remoteViews.setTextViewText(R.id.flight_information_destination, "(${segment.arrivalAirportCode})")
        // Each branch matches the layout group chosen above, so for example setBoardingInfo only
        // runs against the boarding-information layout.
        when (timeWindow) {
            TimeWindow.CHECKIN,
            TimeWindow.CHECKIN_CONFIRMATION,
            TimeWindow.BOARDING_PASS_MULTI -> setActionAndPassengers(context, remoteViews, reservation, segment, boardingPassList, timeWindow)
            TimeWindow.BOARDING_PASS_MONO,
            TimeWindow.STANDBY -> setBoardingInfo(context, remoteViews, segment, boardingPassList, widgetSize)
            TimeWindow.NO_BOARDING_PASS -> bindNoBoardingPassViews(context, remoteViews, segment)
            TimeWindow.BEFORE_CHECKIN,
            TimeWindow.RESERVATION -> setDurationViews(context, remoteViews, segment, widgetSize, timeWindow)
        }
        // The same window-to-status mapping as in buildSmallWidget, so a click reports the same
        // trip status for both sizes.
        val tripStatusType = when (timeWindow) {
            TimeWindow.CHECKIN,
            TimeWindow.CHECKIN_CONFIRMATION -> TripStatusType.CHECKIN
            TimeWindow.BOARDING_PASS_MONO,
            TimeWindow.BOARDING_PASS_MULTI,
            TimeWindow.NO_BOARDING_PASS,
            TimeWindow.STANDBY -> TripStatusType.BOARDING_PASS
            TimeWindow.BEFORE_CHECKIN,
            TimeWindow.RESERVATION -> TripStatusType.BEFORE_CHECKIN
        }
        setClickIntents(context, remoteViews, timeWindow, reservation, segment, tripStatusType, !user.isGinEmpty(), widgetSize)
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Buckets 1 and 2 use DayMonth, and larger widgets use ShortDayMonth. A null departureEpoch is
     * left to formatNullableMillis.
     */
    private fun setDateAndFlightNumber(remoteViews: RemoteViews, segment: ResSegment, widgetSize: Int) {
        val format = when {
            widgetSize <= 2 -> AppDateFormatType.DayMonth
            else -> AppDateFormatType.ShortDayMonth
        }
        remoteViews.setTextViewText(
            R.id.flight_information_date,
            appDateFormatter.formatNullableMillis(segment.departureEpoch, format)
        )
        // The flight label comes from getRouteLabel, called with false.
        remoteViews.setTextViewText(R.id.flight_information_flight_number, segment.getRouteLabel(false))
    }

    /**
     * Counts down to utcCheckInStart, or to utcArrivalTime when utcCheckInStart is null, both
     * read as epoch millis. Example: 150 min left gives (2, 30). A past instant gives (0, 0), and
     * partial minutes are truncated.
     */
    private fun computeBeforeCheckinDuration(segment: ResSegment): Pair<Long, Long> {
        // With the Elvis fallback the value is never null. The subtraction and the division by
        // 60000 work in Long millis and minutes.
        val checkinOpeningMillis = segment.utcCheckInStart ?: segment.utcArrivalTime
        val remainingMinutes = ((checkinOpeningMillis - System.currentTimeMillis()) / 60000)
            .coerceAtLeast(0)

        return Pair(remainingMinutes / 60, remainingMinutes % 60)
    }

    /**
     * Counts whole days from now until segment.utcArrivalTime. The remaining minutes are clamped
     * at 0 and divided by 1440, so 1439 minutes gives 0 days and a past instant also gives 0.
     */
    private fun daysUntilDeparture(segment: ResSegment): Long {
        val remainingMinutes = ((segment.utcArrivalTime - System.currentTimeMillis()) / 60000).coerceAtLeast(0)

        return remainingMinutes / (24 * 60)
    }

    /**
     * Fills the departure and arrival time rows plus a countdown, and hides the countdown for
     * cancelled or partially cancelled legs. Only BEFORE_CHECKIN and RESERVATION reach this
     * method.
     */
    private fun setDurationViews(
        context: Context,
        remoteViews: RemoteViews,
        segment: ResSegment,
        widgetSize: Int,
        timeWindow: TimeWindow
    ) {
        val (statusType, _) = segment.getLegStatus()
        // The departure row pairs the planned departureEpoch with localDepartureTime as the
        // estimate. updateFlightTimes receives the leg status to decide how both are shown.
        remoteViews.updateFlightTimes(
            context = context,
            appDateFormatter = appDateFormatter,
            initialTimeViewId = R.id.flight_information_scheduled_time_1,
            updatedTimeViewId = R.id.flight_information_updated_time_1,
            plannedDate = segment.departureEpoch,
            estimatedDate = segment.localDepartureTime,
            aFlightStatus = statusType
        )
        // The arrival row follows the same pattern with arrivalEpoch and localArrivalTime.
        remoteViews.updateFlightTimes(
            context = context,
            appDateFormatter = appDateFormatter,
            initialTimeViewId = R.id.flight_information_scheduled_time_2,
            updatedTimeViewId = R.id.flight_information_updated_time_2,
            plannedDate = segment.arrivalEpoch,
            estimatedDate = segment.localArrivalTime,
            aFlightStatus = statusType
        )
        // Tints the clock and both time symbols white through the ImageView setColorFilter method.
        remoteViews.setInt(
            R.id.flight_information_duration_icon_clock,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_surface_fix_white)
        )
        remoteViews.setInt(
            R.id.flight_information_time_symbol_1,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_surface_fix_white)
        )
        remoteViews.setInt(
            R.id.flight_information_time_symbol_2,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_surface_fix_white)
        )
        // The time rows are already set at this point. Only the separator and the countdown are
        // hidden, and the method returns before any countdown text is written.
        if (statusType == FlightStatusType.CANCELLED || statusType == FlightStatusType.PARTIALLY_CANCELLED) {
            remoteViews.setViewVisibility(R.id.flight_information_duration_separator, View.GONE)
            remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.GONE)
            return
        }
        remoteViews.setViewVisibility(R.id.flight_information_duration_separator, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.flight_information_duration_layout, View.VISIBLE)
        when (timeWindow) {
            TimeWindow.BEFORE_CHECKIN -> {
                remoteViews.setTextViewText(
                    R.id.flight_information_duration_label,
                    context.getString(R.string.appwidget_flight_information_duration_label_before_checkin)
                )
                val (hours, minutes) = computeBeforeCheckinDuration(segment)
                // Bucket 5 uses the big countdown view and bucket 4 the small one. One is always
                // made visible and the other hidden.
                if (widgetSize >= 5) {
                    remoteViews.setViewVisibility(R.id.flight_information_duration_big, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.flight_information_duration_small, View.GONE)
                    remoteViews.setTextViewText(
                        R.id.flight_information_duration_big,
                        context.getString(R.string.appwidget_flight_information_duration_in_hours_value, hours, minutes)
                    )
                } else {
                    remoteViews.setViewVisibility(R.id.flight_information_duration_big, View.GONE)
                    remoteViews.setViewVisibility(R.id.flight_information_duration_small, View.VISIBLE)
                    remoteViews.setTextViewText(
                        R.id.flight_information_duration_small,
                        context.getString(R.string.appwidget_flight_information_duration_in_hours_value, hours, minutes)
                    )
                }
            }
            // Shows whole days until departure, with the same big/small view switch as the hours
            // countdown.
            TimeWindow.RESERVATION -> {
                remoteViews.setTextViewText(
                    R.id.flight_information_duration_label,
                    context.getString(R.string.appwidget_flight_information_duration_label_before_departure)
                )
                val days = daysUntilDeparture(segment)
                if (widgetSize >= 5) {
                    remoteViews.setViewVisibility(R.id.flight_information_duration_big, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.flight_information_duration_small, View.GONE)
                    remoteViews.setTextViewText(
                        R.id.flight_information_duration_big,
                        context.getString(R.string.appwidget_flight_information_duration_in_days_value_medium, days)
                    )
                } else {
                    remoteViews.setViewVisibility(R.id.flight_information_duration_big, View.GONE)
                    remoteViews.setViewVisibility(R.id.flight_information_duration_small, View.VISIBLE)
                    remoteViews.setTextViewText(
                        R.id.flight_information_duration_small,
                        context.getString(R.string.appwidget_flight_information_duration_in_days_value_medium, days)
                    )
                }
            }
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Sets the action button label. CHECKIN shows a passenger count, while CHECKIN_CONFIRMATION
     * and BOARDING_PASS_MULTI show the boarding time and gate.
     */
    private fun setActionAndPassengers(
        context: Context,
        remoteViews: RemoteViews,
        reservation: Reservation,
        segment: ResSegment,
        boardingPassList: List<BoardingPassRawData>,
        timeWindow: TimeWindow
    ) {
        remoteViews.setTextViewText(
            R.id.flight_information_action_button,
            context.getString(
                when (timeWindow) {
                    // Any window other than CHECKIN and BOARDING_PASS_MULTI gets the confirmation
                    // label, which in practice is CHECKIN_CONFIRMATION.
                    TimeWindow.CHECKIN -> R.string.appwidget_flight_information_action_checkin
                    TimeWindow.BOARDING_PASS_MULTI -> R.string.appwidget_flight_information_action_boarding_passes
                    else -> R.string.appwidget_flight_information_action_confirmation
                }
            )
        )
        // Gate and boarding time come from the first boarding pass when there is one, with
        // departure info as the fallback.
        val (gate, boardingTime) = getGateAndBoardingTime(segment, boardingPassList)
        remoteViews.setInt(
            R.id.flight_information_passengers_icon,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_text_fix_white)
        )
        when (timeWindow) {
            TimeWindow.CHECKIN -> {
                remoteViews.setViewVisibility(R.id.flight_information_passengers_wrapper, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_boarding_layout, View.GONE)
                // The count is every passenger on the reservation, not only those eligible for
                // check-in.
                remoteViews.setTextViewText(R.id.flight_information_passengers_number, reservation.passengers.size.toString())
            }
            // These windows swap the passenger block for the boarding block. The boarding time
            // shows a dash when unknown, and the gate is hidden when empty.
            TimeWindow.CHECKIN_CONFIRMATION,
            TimeWindow.BOARDING_PASS_MULTI -> {
                remoteViews.setViewVisibility(R.id.flight_information_passengers_wrapper, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_boarding_layout, View.VISIBLE)
                remoteViews.setTextViewText(R.id.flight_information_boarding_time, boardingTime)
                setGate(remoteViews, gate)
            }
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Fills the single-pass or standby layout with boarding time, gate, seat and the pass barcode
     * image. The seat and barcode are read from the first boarding pass only.
     */
    private fun setBoardingInfo(
        context: Context,
        remoteViews: RemoteViews,
        segment: ResSegment,
        boardingPassList: List<BoardingPassRawData>,
        widgetSize: Int
    ) {
        val (gate, boardingTime) = getGateAndBoardingTime(segment, boardingPassList)
        remoteViews.setTextViewText(R.id.flight_information_boarding_time, boardingTime)
        remoteViews.setInt(
            R.id.flight_information_seat_icon,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_text_fix_white)
        )
        setGate(remoteViews, gate)
        val seat = boardingPassList.firstOrNull()?.assignedSeat
        // With no assigned seat, a segment that is seat-available or waitlisted shows the standby
        // label instead of a seat number. Otherwise bucket 5 uses the big seat view and smaller
        // buckets use the small one, with a dash for a null seat.
        if (seat == null && (segment.isSeatAvailable || segment.isWaitlisted())) {
            remoteViews.setViewVisibility(R.id.flight_information_seat_number_big, View.GONE)
            remoteViews.setViewVisibility(R.id.flight_information_seat_number_small, View.GONE)
            remoteViews.setViewVisibility(R.id.flight_information_seat_label, View.VISIBLE)
            remoteViews.setTextViewText(R.id.flight_information_seat_label, context.getString(R.string.appwidget_flight_information_standby))
        } else {
            if (widgetSize >= 5) {
                remoteViews.setViewVisibility(R.id.flight_information_seat_number_big, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_seat_number_small, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_seat_label, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_seat_number_big, seat.orDash())
            } else {
                remoteViews.setViewVisibility(R.id.flight_information_seat_number_big, View.GONE)
                remoteViews.setViewVisibility(R.id.flight_information_seat_number_small, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.flight_information_seat_label, View.GONE)
                remoteViews.setTextViewText(R.id.flight_information_seat_number_small, seat.orDash())
            }
        }
        // The barcode text is decoded from Base64 while it is streamed into BitmapFactory. Flag 0
        // is Base64.DEFAULT. A null, empty or undecodable value leaves the barcode block hidden.
        val base64 = boardingPassList.firstOrNull()?.aztecBarcodeImage
        if (base64 != null && base64.isNotNullOrEmpty()) {
            val inputStream = ByteArrayInputStream(base64.toByteArray(charset = Charset.forName("UTF-8")))
            val bitmap = BitmapFactory.decodeStream(Base64InputStream(inputStream, 0))
            // 150 dp converted to pixels for this display. Example: at density 2.0 this is 300 px.
            val pixelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                150f,
                context.resources.displayMetrics
            ).toInt()
            // Scaled to a square without bilinear filtering. createScaledBitmap can return the
            // same instance when the size already matches.
            val qrCode = bitmap?.let { Bitmap.createScaledBitmap(it, pixelSize, pixelSize, false) }
            // The source is recycled only when scaling produced a new bitmap, so the bitmap handed
            // to RemoteViews is never recycled.
            if (qrCode !== bitmap) bitmap?.recycle()
            if (qrCode != null) {
                remoteViews.setViewVisibility(R.id.flight_information_qr_code_layout, View.VISIBLE)
                remoteViews.setImageViewBitmap(R.id.flight_information_qr_code, qrCode)
            } else {
                remoteViews.setViewVisibility(R.id.flight_information_qr_code_layout, View.GONE)
            }
        } else {
            remoteViews.setViewVisibility(R.id.flight_information_qr_code_layout, View.GONE)
        }
    }

    /**
     * An empty or null gate hides the gate view entirely instead of showing blank text.
     */
    private fun setGate(remoteViews: RemoteViews, gate: String?) {
        if (gate.isNotNullOrEmpty()) {
            remoteViews.setViewVisibility(R.id.flight_information_gate, View.VISIBLE)
            remoteViews.setTextViewText(R.id.flight_information_gate, gate)
        } else {
            remoteViews.setViewVisibility(R.id.flight_information_gate, View.GONE)
        }
    }

    /**
     * Returns a nullable gate and a boarding time that is never null. The first boarding pass is
     * preferred, and departure info is the fallback for both. Example: no pass and no
     * departure-info time gives the dash.
     */
    private fun getGateAndBoardingTime(segment: ResSegment, boardingPassList: List<BoardingPassRawData>): Pair<String?, String?> {
        val boardingPass = boardingPassList.firstOrNull()
        val departureInfo = segment.getDepartureInfo()
        // gateOrDefault is called on a possibly null pass, with the departure-info gate as the
        // fallback.
        val gate = boardingPass.gateOrDefault(departureInfo?.paxDepartureGate)
        return Pair(
            gate,
            (boardingPass?.boardingDateTime ?: departureInfo?.localBoardingTime)?.let { date ->
                appDateFormatter.formatImmutableDate(DateImmutable(date), AppDateFormatType.Time)
            }.orDash()
        )
    }

    /**
     * The checks run in a fixed order. Missing ticket info wins over everything, then the
     * overnight rule, then boarding passes, then check-in eligibility, then the check-in start
     * countdown.
     * Reordering them changes which window wins when several conditions hold.
     */
    private fun resolveTimeWindow(
        reservation: Reservation,
        connection: ResConnection,
        segment: ResSegment,
        boardingPassList: List<BoardingPassRawData>
    ): TimeWindow {
        // Computed once and used by both the overnight rule and the check-in confirmation branch.
        val numberPassengerEligibleCheckin = segment.countPassengersForCheckin(reservation, checkinFeatureRepository)
        val checkInStart = segment.utcCheckInStart
        val now = System.currentTimeMillis()
        // Missing ticket info forces the days countdown, even when boarding passes exist.
        if (reservation.hasMissingTicketInfo()) return TimeWindow.RESERVATION
        // CHECKIN is returned only from this rule. It applies to an overnight connection with no
        // disruption notification, where fewer passengers are eligible than travel on the
        // reservation.
        if (connection.detail?.overnight == true && !segment.hasDisruptionNotification() &&
            numberPassengerEligibleCheckin < reservation.passengers.size) return TimeWindow.CHECKIN
        return when {
            // Exactly one pass gives MONO, and two or more give MULTI, whatever the check-in
            // eligibility.
            boardingPassList.size == 1 -> TimeWindow.BOARDING_PASS_MONO
            boardingPassList.isNotEmpty() -> TimeWindow.BOARDING_PASS_MULTI
            // A segment not yet departed with at least one eligible passenger offers confirmation
            // instead of the countdown.
            !segment.hasDeparted() && numberPassengerEligibleCheckin > 0 -> TimeWindow.CHECKIN_CONFIRMATION
            // checkInStart is compared with now as an epoch-millis instant. A future checkInStart falls into
            // the countdown branch; a past or null checkInStart leads to NO_BOARDING_PASS when no seat
            // is available and the segment is not waitlisted, and to STANDBY otherwise.
            checkInStart != null && now <= checkInStart ||
                (!segment.isSeatAvailable && !segment.isWaitlisted()) -> when {
                checkInStart != null && now <= checkInStart -> {
                    // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms (48 h), which fits in Int. Example:
                    // checkInStart at now + 30 h gives BEFORE_CHECKIN, and checkInStart at now + 3 days gives
                    // RESERVATION.
                    val twoDays = checkInStart - 2 * 24 * 60 * 60 * 1000
                    // The outer condition already guarantees now <= checkInStart, so this test
                    // only checks whether now is within 48 hours of check-in start.
                    if (now in twoDays..checkInStart) TimeWindow.BEFORE_CHECKIN else TimeWindow.RESERVATION
                }

                else -> TimeWindow.NO_BOARDING_PASS
            }

            else -> TimeWindow.STANDBY
        }
    }

    /**
     * Picks at most one refresh per call. The full refresh, due once a day, takes precedence over
     * the segment refresh, whose cadence depends on time left. Both run under the shared mutex and
     * block the caller.
     */
    private fun updateData(user: User, reservation: Reservation?, segment: ResSegment?) {
        if (isCompleteCallDue()) {
            // The full refresh runs on Dispatchers.IO. If it throws, the exception leaves
            // runBlocking and neither timestamp is written, so the next build tries again.
            runBlocking(Dispatchers.IO) {
                mutex.withLock {
                    var topics = listOf(
                        ManageMyBookingTopics.RESERVATION,
                        ManageMyBookingTopics.CHECKINGROUPS,
                        ManageMyBookingTopics.FLIGHT_STATUS,
                        ManageMyBookingTopics.DELIVERY_OPTIONS_BP
                    )

                    // toList waits until the invalidation flow completes. Its emitted values are
                    // not used here.
                    manageMyBookingRepository.performInvalidateReservationListFlow(user, false, false, topics).toList()

                    FlightInformationAppWidgetPreferenceHelper.setLastCompleteCall(System.currentTimeMillis())
                    // The segment refresh clock is reset too, so a full refresh also postpones the
                    // next segment refresh.
                    FlightInformationAppWidgetPreferenceHelper.setLastFsAndBpCall(System.currentTimeMillis())
                }
            }
        } else if (reservation != null &&
            segment != null &&
            isFsAndBpCallDue(segment)
        ) {
            runBlocking {
                mutex.withLock {
                    try {
                        // The value from getFirstNonInfantFirstName is passed as the name
                        // argument, and an empty string is passed when it is null.
                        val lastname = reservation.getFirstNonInfantFirstName()
                        val topics = listOf(
                            ManageMyBookingTopics.CHECKINGROUPS,
                            ManageMyBookingTopics.FLIGHT_STATUS,
                            ManageMyBookingTopics.DELIVERY_OPTIONS_BP
                        )
                        // Limited to one reservation and three topics, without RESERVATION.
                        // Exceptions are swallowed.
                        manageMyBookingRepository.performInvalidateReservation(user, reservation.reservationId, lastname ?: "", false, topicList = topics)
                    } catch (e: Exception) {
                    }
                    // Recorded whether the refresh succeeded or failed.
                    FlightInformationAppWidgetPreferenceHelper.setLastFsAndBpCall(System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * A stored 0 means no full refresh has been recorded, so one is due immediately. Example: a
     * last call at T is due again from T + 86,400,000 ms.
     */
    private fun isCompleteCallDue(): Boolean {
        val lastCompleteCall = FlightInformationAppWidgetPreferenceHelper.getLastCompleteCall()
        return lastCompleteCall == 0L || System.currentTimeMillis() >= lastCompleteCall + 24 * 60 * 60 * 1000
    }

    /**
     * Refresh cadence by time left until segment.utcArrivalTime, read as epoch millis: over 30 h never,
     * 12 to 30 h every 4 h, 6 to 12 h every 2 h, 3 to 6 h hourly, and the last 3 h every 30 min.
     * Example: departure in 8 h and the last call 2.5 h ago means a refresh is due.
     */
    private fun isFsAndBpCallDue(segment: ResSegment): Boolean {
        val lastFsAndBpCall = FlightInformationAppWidgetPreferenceHelper.getLastFsAndBpCall()
        // A negative value means the reference instant has passed. It then skips every threshold
        // and reaches the flown and expiry check.
        val millisBeforeDeparture = segment.utcArrivalTime - System.currentTimeMillis()
        return when {
            // The thresholds use strict >, so exactly 12 h left falls into the every-2-hours band.
            // A stored 0 makes any active band due at once.
            millisBeforeDeparture > 30 * 60 * 60 * 1000 -> false
            millisBeforeDeparture > 12 * 60 * 60 * 1000 -> lastFsAndBpCall == 0L || System.currentTimeMillis() >= lastFsAndBpCall + 4 * 60 * 60 * 1000
            millisBeforeDeparture > 6 * 60 * 60 * 1000 -> lastFsAndBpCall == 0L || System.currentTimeMillis() >= lastFsAndBpCall + 2 * 60 * 60 * 1000
            millisBeforeDeparture > 3 * 60 * 60 * 1000 -> lastFsAndBpCall == 0L || System.currentTimeMillis() >= lastFsAndBpCall + 60 * 60 * 1000
            // Inside the final 3 hours a flown segment, or one past check-in expiry, is never
            // refreshed.
            segment.isFlown() || segment.isCheckinExpired() -> false
            else -> lastFsAndBpCall == 0L || System.currentTimeMillis() >= lastFsAndBpCall + 30 * 60 * 1000
        }
    }

    /**
     * Builds the broadcast that opens check-in, the boarding pass or my trips. It carries the
     * booking code, segment number, login flag, size and trip status as extras.
     */
    private fun setClickIntents(
        context: Context,
        remoteViews: RemoteViews,
        timeWindow: TimeWindow,
        reservation: Reservation,
        segment: ResSegment,
        tripStatusType: TripStatusType,
        isLoggedIn: Boolean,
        widgetSize: Int
    ) {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intent.setClass(context, FlightInformationAppWidgetProvider::class.java)
        intent.action = "com.garneren.mobile.android.gomobile.klm.FLIGHT_INFORMATION_WIDGET_ACTION"
        // CHECKIN opens check-in and either boarding-pass window opens the boarding pass. All
        // other windows, CHECKIN_CONFIRMATION included, fall back to my trips.
        when (timeWindow) {
            TimeWindow.CHECKIN -> intent.putExtra("FLIGHT_INFORMATION_WIDGET_ACTION_TYPE", "FLIGHT_INFORMATION_WIDGET_ACTION_CHECKIN")
            TimeWindow.BOARDING_PASS_MONO,
            TimeWindow.BOARDING_PASS_MULTI -> intent.putExtra("FLIGHT_INFORMATION_WIDGET_ACTION_TYPE", "FLIGHT_INFORMATION_WIDGET_ACTION_BOARDING_PASS")
            else -> intent.putExtra("FLIGHT_INFORMATION_WIDGET_ACTION_TYPE", "FLIGHT_INFORMATION_WIDGET_ACTION_MY_TRIPS")
        }
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_BOOKING_CODE", reservation.reservationId)
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_SEGMENT_ID", segment.segmentNumber)
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_IS_LOGGED_IN", isLoggedIn)
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_SIZE", widgetSize)
        // The enum is stored as a Serializable extra.
        intent.putExtra("FLIGHT_INFORMATION_WIDGET_TRIP_STATUS", tripStatusType)
        // The request code is the size bucket and the intent differs only in extras, which
        // PendingIntent matching ignores. So this PendingIntent and an empty widget's one for the
        // same size are the same object, and the latest extras written apply to both.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            widgetSize,
            intent,
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else -> PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // Tapping the root and the action button sends the same broadcast.
        remoteViews.setOnClickPendingIntent(R.id.flight_information_layout, pendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.flight_information_action_button, pendingIntent)
    }

    /**
     * Passes an empty boarding-pass list, so gate and boarding time come only from the segment's
     * departure info.
     */
    private fun bindNoBoardingPassViews(context: Context, remoteViews: RemoteViews, segment: ResSegment) {
        val (gate, boardingTime) = getGateAndBoardingTime(segment, emptyList())
        remoteViews.setInt(
            R.id.flight_information_gate_boarding_pass_icon,
            "setColorFilter",
            ContextCompat.getColor(context, R.color.aero_color_text_fix_white)
        )
        remoteViews.setTextViewText(R.id.flight_information_boarding_time, boardingTime)
        setGate(remoteViews, gate)
    }
}
