/*
 * Holds the state shown by the bag-tracking home-screen widgets in one process-wide object and
 * renders it into RemoteViews. setTrackingData stores the current flight and bag values in private
 * fields. initialize records the AppWidgetManager and widget ids, starts one reservation emitter
 * on its first call, and redraws every widget from those fields. The emitter collects the
 * reservation repository's user state flow on a background dispatcher and passes each reservation
 * list to the updater. For each widget, its width picks the large or small layout, hasTracking
 * picks the tracking or empty layout, and the bag count picks the detail text.
 */
package com.tornetec.android.totoro.appwidget.fbm

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.followmybag_ui.activity.FollowMyBagActivity
import com.garneren.mobile.android.gomobile.klm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

/**
 * Builds and updates the app widgets
 *
 */
object FMBTrackerAppWidgetBuilder : KoinComponent {

    /**
     * These fields are shared by every widget and keep their last values until setTrackingData
     * overwrites them; the empty strings are what a widget shows before any data is set.
     */
    private var originIata: String = ""
    private var destinationIata: String = ""
    private var tripName: String = ""
    private var trackingDetails: String = ""
    private var tagNumber: String = ""
    /**
     * When null, bindClickAction sets no click intent, so the widget opens nothing.
     */
    private var bookingCode: String? = null
    private var flightNumber: String = ""

    // contains info whether tracking bags exists
    private var hasTracking: Boolean = false

    /**
     * Drives the when in updateTrackingWidget: 0 shows the no-checked-bags text, 1 shows the
     * single-bag details, and any other value shows the multiple-bags text.
     */
    private var baggageCount: Int = 0
    /**
     * Epoch value passed to DateImmutable in bindHeader; its 0 default is still formatted unless
     * formatting throws.
     */
    private var departureTime: Long = 0
    private var flightIdentifier: String = ""

    /**
     * Both are null until initialize runs, and until then the update methods change no widget.
     */
    private var appWidgetManager : AppWidgetManager? = null
    private var appWidgetIds : IntArray? = null

    /**
     * Created once and then reused, so repeated initialize calls do not start extra flow
     * collections.
     */
    private var reservationEmitter: FMBTrackerReservationEmitter? = null

    /**
     * Koin lazies: each dependency is resolved on its first access, so the session repository is
     * only fetched when an empty widget is drawn.
     */
    private val sessionRepositoryLazy = inject<ISessionRepository>()
    private val dateFormatterLazy = inject<AppDateFormatter>()

    private val sessionRepository get() = sessionRepositoryLazy.value
    private val dateFormatter get() = dateFormatterLazy.value

    /**
     * Listens to reservation updates and forwards them to the widget updater
     */
    internal class FMBTrackerReservationEmitter : CoroutineScope {

        // lazy reservation repository & app widget updater
        private val reservationRepositoryLazy = inject<IReservationRepository>()
        /**
         * The updater is resolved on the first emission, inside onEach.
         */
        private val appWidgetUpdaterLazy = inject<FMBTrackerAppWidgetUpdater>()

        // get values from lazy
        private val appWidgetUpdater by appWidgetUpdaterLazy
        private val reservationRepository by reservationRepositoryLazy

        // Coroutine ctx
        override val coroutineContext: CoroutineContext =
            SupervisorJob() + Dispatchers.Default

        /**
         * Collection starts as soon as the emitter is built and runs on Dispatchers.Default; the
         * SupervisorJob keeps this job's failure from cancelling other children of the scope.
         */
        init {
            // Listen for reservations updates
            reservationRepository.getUserStateFlow()
                .onEach { appWidgetUpdater.processBooking(reservationsList = it.reservations) }
                .launchIn(this)
        }

        /**
         * Cancels the scope's job, which ends the collection launched in init.
         */
        protected fun finalize() {
            this.cancel()
        }
    }

    /**
     * Stores the widget manager and ids, then refreshes all widgets
     */
    fun initialize(context: Context, appWidgetIds : IntArray?, appWidgetManager : AppWidgetManager?) {
        // These values replace any earlier manager and ids, so the next redraw only reaches the
        // ids passed here.
        FMBTrackerAppWidgetBuilder.appWidgetManager = appWidgetManager
        FMBTrackerAppWidgetBuilder.appWidgetIds = appWidgetIds

        // start emitter if null
        if(reservationEmitter == null) {
            reservationEmitter = FMBTrackerReservationEmitter()
        }

        // Trigger widget update
        updateAllWidgets(context)
    }

    /**
     * Only stores values and does not redraw; the widgets show them after the next initialize
     * call.
     */
    fun setTrackingData(
        departureTime: Long,
        originIATA: String,
        destinationIATA: String,
        tripName: String,
        trackingDetails: String,
        tagNumber: String,
        baggageCount: Int,
        flightIdentifier: String,
        bookingCode: String?,
        flightNumber: String,
        hasTracking: Boolean
    ) {
        FMBTrackerAppWidgetBuilder.departureTime = departureTime
        FMBTrackerAppWidgetBuilder.originIata = originIATA
        FMBTrackerAppWidgetBuilder.destinationIata = destinationIATA
        FMBTrackerAppWidgetBuilder.tripName = tripName
        FMBTrackerAppWidgetBuilder.trackingDetails = trackingDetails
        FMBTrackerAppWidgetBuilder.tagNumber = tagNumber
        FMBTrackerAppWidgetBuilder.baggageCount = baggageCount
        FMBTrackerAppWidgetBuilder.flightIdentifier = flightIdentifier
        FMBTrackerAppWidgetBuilder.bookingCode = bookingCode
        FMBTrackerAppWidgetBuilder.flightNumber = flightNumber
        FMBTrackerAppWidgetBuilder.hasTracking = hasTracking
    }

    // -------------- //
    //  UTILS
    // -------------- //


    /**
     * Binds header into RemoteViews
     */
    private fun bindHeader(views: RemoteViews, departureTimestamp: Long?, isLargeWidget: Boolean) {
        // The timestamp is turned into a short day-month string; a null timestamp or any exception
        // while formatting gives an empty string, so the header never fails to bind.
        val timestampString = try {
            departureTimestamp?.let {
                val departureTime = DateImmutable(departureTimestamp)
                dateFormatter.formatImmutableDate(departureTime, AppDateFormatType.ShortDayMonth)
            }
        } catch (ex: Exception) {
            null
        } ?: ""

        views.setViewVisibility(R.id.fmb_header, View.VISIBLE)
        // In the large layout, the flight number and date share the header, for example "AB123 •
        // <date>", and the salutation view is hidden. In the small layout, the flight number goes
        // in the salutation view and the header shows only the date.
        if(isLargeWidget) {
            views.setViewVisibility(R.id.fmb_salutation, View.GONE)
            views.setTextViewText(R.id.fmb_header, "$flightNumber \u2022 $timestampString")
        }else {
            views.setViewVisibility(R.id.fmb_salutation, View.VISIBLE)
            views.setTextViewText(R.id.fmb_salutation, flightNumber)
            views.setTextViewText(R.id.fmb_header, timestampString)
        }
    }

    /**
     * Binds action into RemoteViews
     */
    private fun bindAction(views: RemoteViews, isLargeWidget: Boolean) {
        // show info depending on the widget size
        if(isLargeWidget) {
            // displays single action and trip name
            views.setViewVisibility(R.id.fmb_action_small, View.GONE)
            // In the large layout, the trip name is the only action text.
            views.setViewVisibility(R.id.fmb_action, View.VISIBLE)
            views.setTextViewText(R.id.fmb_action, tripName)
        }else {
            // displays small action with source + dest
            views.setViewVisibility(R.id.fmb_action_small, View.VISIBLE)
            views.setViewVisibility(R.id.fmb_action, View.GONE)
            // In the small layout, only the origin and destination codes are shown.
            views.setTextViewText(R.id.fmb_source, originIata)
            views.setTextViewText(R.id.fmb_destination, destinationIata)
        }
    }

    /**
     * Binds nochecked bags layout into RemoteViews
     */
    private fun bindNoCheckedBags(context: Context, views: RemoteViews, isLargeWidget: Boolean) {
        // With no checked bags there is no tag number to show, so only the message line is
        // visible.
        views.setViewVisibility(R.id.fmb_tracking_title, View.GONE)
        views.setViewVisibility(R.id.fmb_tracking_details, View.VISIBLE)

        // The large widget gets the long message with a bullet icon, and the small one gets the
        // short message without it.
        if(isLargeWidget) {
            views.setTextViewText(R.id.fmb_tracking_details, context.getString(R.string.appwidget_bag_tracker_nochecked_bags_long_message))
            views.setViewVisibility(R.id.fmb_icon_bullet, View.VISIBLE)
        }else {
            views.setTextViewText(R.id.fmb_tracking_details, context.getString(R.string.appwidget_bag_tracker_nochecked_bags_short_message))
            views.setViewVisibility(R.id.fmb_icon_bullet, View.GONE)
        }
    }

    /**
     * Binds tracking details into RemoteViews
     */
    private fun bindTrackingDetails(context: Context, views: RemoteViews, isLargeWidget: Boolean, hasMultipleBags: Boolean) {
        // add action for booking on click
        bindClickAction(context, views)
        // Each branch sets every title and bullet visibility itself, because each redraw starts
        // from a new RemoteViews built from the layout.
        views.setViewVisibility(R.id.fmb_tracking_details, View.VISIBLE)

        if(isLargeWidget) {
            views.setViewVisibility(R.id.fmb_icon_bullet, View.GONE)
            if(hasMultipleBags) {
                // multiple bags are in the flight
                views.setViewVisibility(R.id.fmb_tracking_title, View.GONE)
                // The string resource is a format pattern filled with the bag count, for example 3
                // for three bags.
                views.setTextViewText(R.id.fmb_tracking_details, String.format(context.getString(R.string.appwidget_bag_tracker_multiple_baggage), baggageCount))
            }else {
                views.setViewVisibility(R.id.fmb_tracking_title, View.VISIBLE)
                // 1 bag only is in the flight
                views.setViewVisibility(R.id.fmb_icon_bullet, View.VISIBLE)
                // Single bag in the large layout: the title shows the baggage label plus the tag
                // number, and the details line shows trackingDetails.
                views.setTextViewText(R.id.fmb_tracking_title, "${context.getString(R.string.appwidget_bag_tracker_baggage_label)} $tagNumber")
                views.setTextViewText(R.id.fmb_tracking_details, trackingDetails)
            }
        }else {
            views.setViewVisibility(R.id.fmb_tracking_title, View.GONE)
            views.setViewVisibility(R.id.fmb_icon_bullet, View.GONE)
            views.setTextViewText(R.id.fmb_tracking_details, trackingDetails)
        }
    }

    /**
     * Adds a click callback to open FMB
     */
    private fun bindClickAction(context: Context, views: RemoteViews) {
        // Tapping the widget root opens FollowMyBagActivity for this booking code and flight
        // identifier; without a booking code, no click handler is set.
        bookingCode?.let { pnr ->
            val intent = FollowMyBagActivity.createIntent(context, pnr, flightIdentifier)
            // The current time, cut to an Int, is used as the request code, so each bind gets its
            // own PendingIntent. On Android 12 and later the intent is made immutable, and on
            // older versions it is created with the update-current flag.
            views.setOnClickPendingIntent(R.id.appwidget_parent, PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    /**
     * Update empty widget info
     */
    private fun updateEmptyWidget(context: Context, appWidgetId: Int, user: User, isLargeWidget: Boolean) {
        // The empty layout is shown whenever hasTracking is false.
        val views = RemoteViews(context.packageName, R.layout.appwidget_fmb_tracking_empty)

        // Sets the airline icon
        views.setImageViewResource(R.id.fmb_icon_airline, if (isLargeWidget) R.drawable.appwidget_airline_medium else R.drawable.appwidget_airline_small)

        // get user info
        user.firstName?.let {
            // With a first name, the salutation is followed by the title-cased name; without one,
            // only the salutation is shown.
            views.setTextViewText(R.id.fmb_salutation, "${context.getString(R.string.appwidget_bag_tracker_salutation)} ${it.toTitleCase()}")
        } ?: run {
            views.setTextViewText(R.id.fmb_salutation, context.getString(R.string.appwidget_bag_tracker_salutation))
        }

        views.setTextViewText(R.id.fmb_action, context.getString(R.string.appwidget_bag_tracker_empty_action))

        // The safe call means nothing is drawn if initialize has not yet stored a manager.
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }

    /**
     * Update tracking data into the app widget
     */
    private fun updateTrackingWidget(context: Context, appWidgetId: Int, isLargeWidget: Boolean) {
        // Built fresh on each call from the tracking layout, then filled by the helper binders
        // below.
        val views = RemoteViews(context.packageName, R.layout.appwidget_fmb_tracking)
        // Sets the airline icon
        views.setImageViewResource(R.id.fmb_icon_airline, R.drawable.appwidget_fmb_logo)

        // bind action
        bindAction(views, isLargeWidget)

        // departureTime is always non-null here, so the header date is blank only when formatting
        // throws.
        bindHeader(views, departureTime, isLargeWidget)

        // bind plane
        views.setInt(R.id.fmb_icon_plane, "setColorFilter", ContextCompat.getColor(context, R.color.aero_color_text_fix_white));

        // load action into views
        when(baggageCount) {
            // A negative count also reaches the else branch and is shown as multiple bags.
            0 -> {
                bindNoCheckedBags(context, views, isLargeWidget)
            }
            1 -> { // 1 bag only is in the flight
                bindTrackingDetails(context, views, isLargeWidget, false)
            }
            else -> { // multiple bags are in the flight
                bindTrackingDetails(context, views, isLargeWidget, true)
            }
        }

        // Pushes the finished views to this widget id only.
        appWidgetManager?.updateAppWidget(appWidgetId, views)
    }

    /**
     * Updates all App widgets
     */
    private fun updateAllWidgets(context: Context) {
        // With null ids nothing is redrawn, and widgets whose options bundle is null are skipped.
        appWidgetIds?.let { itIds ->
            for (appWidgetId in itIds) {
                // The widget counts as large when its minimum width option is at least 250: a
                // widget with a minimum width of 180 gets the small layout, and one with 250 or
                // more gets the large layout.
                appWidgetManager?.getAppWidgetOptions(appWidgetId)?.let { styleOptions ->
                    val isLargeWidget = styleOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) >= 250
                    if(hasTracking) {
                        updateTrackingWidget(context, appWidgetId, isLargeWidget)
                    }else { // empty state
                        // The empty state reads the current session user at draw time for the
                        // salutation.
                        updateEmptyWidget(context, appWidgetId, sessionRepository.user, isLargeWidget)
                    }
                }
            }
        }
    }
}
