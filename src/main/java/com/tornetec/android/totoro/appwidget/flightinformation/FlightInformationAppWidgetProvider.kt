/*
 * Keeps the flight information home screen widgets up to date and handles the taps that come back
 * from them. Updates and size changes start a widget build on a coroutine scope that all provider
 * instances share, so the broadcast returns without waiting. A tap arrives as a custom broadcast
 * carrying a booking code, a segment number and an action type. It is resolved against the cached
 * reservation and then opens a screen on top of MainActivity, or fetches check-in groups and
 * publishes them on a shared flow. Each handled tap, except check-in when it is refused, is
 * reported to analytics.
 */
package com.tornetec.android.totoro.appwidget.flightinformation

import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.getFlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.tornetec.android.totoro.appwidget.analytics.AppWidgetEventTracking
import com.tornetec.android.totoro.appwidget.analytics.enums.TripStatusType
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Flight information App Widget Provider
 */
class FlightInformationAppWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Koin resolves each `by inject()` dependency lazily on first use, so an update that only
     * builds widgets never resolves the repositories used for taps.
     */
    private val reservationRepository: IReservationRepository by inject()

    private val featureRepository: IFeatureRepository by inject()

    private val checkinRepository: ICheckinFeatureRepository by inject()

    private val eventTracking: AppWidgetEventTracking by inject()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Every id in the batch goes to one asynchronous build; onUpdate returns before any widget
        // is drawn.
        buildWidgets(context, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // A resize or other options change rebuilds only the widget that changed; a null bundle is
        // ignored.
        if (newOptions != null) {
            buildWidgets(context, intArrayOf(appWidgetId))
        }
    }

    override fun onDisabled(context: Context?) {
        // Called when the last widget is removed. It cancels pending widget builds; later
        // launches run normally.
        job.cancelChildren()
    }

    private fun buildWidgets(context: Context, appWidgetIds: IntArray) {
        // The shared scope's SupervisorJob keeps one failed build from cancelling other builds
        // still running.
        scope.launch {
            FlightInformationAppWidgetBuilder.build(context, appWidgetIds)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Only the widget tap action is handled here; every other action goes to the framework,
        // which dispatches update, options and disable broadcasts to the callbacks above.
        when (intent.action) {
            "com.garneren.mobile.android.gomobile.klm.FLIGHT_INFORMATION_WIDGET_ACTION" -> handleAction(context, intent)
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Retrieve action and perform action
     */
    @Suppress("TooGenericExceptionCaught")
    private fun handleAction(context: Context, intent: Intent) {
        val bookingCode = intent.getStringExtra("FLIGHT_INFORMATION_WIDGET_BOOKING_CODE")
        // A missing booking code, or one with no cached reservation, leaves both reservation and
        // segment null; the branches below decide whether that still does anything.
        val reservation = bookingCode?.let { reservationRepository.getCachedReservation(it) }
        // The segment id extra defaults to 0, so without it only a segment numbered 0 would match;
        // otherwise segment is null.
        val segment = reservation?.getAllSegments()?.firstOrNull {
            it.segmentNumber == intent.getIntExtra(
                "FLIGHT_INFORMATION_WIDGET_SEGMENT_ID",
                0
            )
        }
        when (intent.getStringExtra("FLIGHT_INFORMATION_WIDGET_ACTION_TYPE")) {
            "FLIGHT_INFORMATION_WIDGET_ACTION_CHECKIN" -> {
                // Check-in needs both a cached reservation and the feature switch; if either is
                // missing the tap does nothing and is not tracked.
                if (reservation != null && featureRepository.isCheckInEnabled) {
                    val bookingCodeEscaped = reservation.reservationId
                    // The fetch runs in GlobalScope, not the provider's scope, so cancelChildren
                    // in onDisabled does not stop it.
                    GlobalScope.launch(Dispatchers.Default) {
                        try {
                            mutableCheckinResults.emit(
                                Result.success(
                                    checkinRepository.getCheckinGroups(
                                        bookingCodeEscaped
                                    ) to bookingCodeEscaped
                                )
                            )
                        } catch (ex: Exception) {
                            // A CheckinException is reported as success with null groups, so
                            // collectors see the booking code with nothing to show; any other
                            // exception emits nothing. No Result.failure is ever emitted from this
                            // block.
                            val exceptionToEmit = when (ex) {
                                // we're only interested by errors linked to the checkin service itself
                                is CheckinException -> Result.success(null to bookingCodeEscaped)
                                else -> null
                            }
                            exceptionToEmit?.let {
                                mutableCheckinResults.emit(it)
                            }
                        }
                    }
                    // Tracking runs right after the launch and does not wait for the check-in
                    // result.
                    trackWidgetEvent(intent, reservation, segment)
                }
            }
            "FLIGHT_INFORMATION_WIDGET_ACTION_BOARDING_PASS" -> {
                if (reservation != null) {
                    // If no segment matched, the boarding pass screen gets a null departure city.
                    startTaskStack(
                        context,
                        CheckinBoardingPassActivity.createIntent(
                            context = context,
                            bookingCode = reservation.reservationId,
                            departureCity = segment?.departureAirportCode,
                            docType = ConfirmationDocumentType.BOARDING_PASS.type
                        )
                    )
                    trackWidgetEvent(intent, reservation, segment)
                }
            }
            "FLIGHT_INFORMATION_WIDGET_ACTION_MY_TRIPS" -> {
                // Without a reservation only MainActivity is opened, yet the tap is still tracked
                // with empty trip fields.
                startTaskStack(
                    context,
                    reservation?.let {
                        TripDetailActivity.createIntent(
                            context,
                            it.reservationId
                        )
                    }
                )
                trackWidgetEvent(intent, reservation, segment)
            }
            "FLIGHT_INFORMATION_WIDGET_ACTION_IMPORT" -> {
                // Importing a trip needs no reservation, so this branch ignores the lookup above.
                startTaskStack(context, MainActivity.newAddTripIntent(context))
                eventTracking.trackAddReservationOpen(
                    isLoggedIn = intent.getBooleanExtra(
                        "FLIGHT_INFORMATION_WIDGET_IS_LOGGED_IN",
                        false
                    ),
                    index = intent.getIntExtra(
                        "FLIGHT_INFORMATION_WIDGET_SIZE",
                        1
                    )
                )
            }
        }
    }

    private fun trackWidgetEvent(intent: Intent, reservation: Reservation?, segment: ResSegment?) {
        // A missing widget size extra falls back to an index of 1, the same default as in the
        // import branch.
        eventTracking.trackTripOpen(
            isLoggedIn = intent.getBooleanExtra("FLIGHT_INFORMATION_WIDGET_IS_LOGGED_IN", false),
            index = intent.getIntExtra(
                "FLIGHT_INFORMATION_WIDGET_SIZE",
                1
            ),
            flightNumber = segment?.flightNumber,
            departureDate = segment?.departureEpoch?.let { DateImmutable(it) },
            tripStatusType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed overload is used; older versions use the untyped call, and
                // the safe cast turns a value of another type into null.
                intent.getSerializableExtra(
                    "FLIGHT_INFORMATION_WIDGET_TRIP_STATUS",
                    TripStatusType::class.java
                )
            } else {
                intent.getSerializableExtra("FLIGHT_INFORMATION_WIDGET_TRIP_STATUS") as? TripStatusType
            },
            origin = segment?.departureAirportCode,
            destination = segment?.arrivalAirportCode,
            passengerCount = reservation?.passengers?.filter { it.passengerType != ResPassengerType.INFANT }?.count(),
            resItineraryType = reservation?.itineraryType,
            haul = segment?.getFlightStatus()?.haul
        )
    }

    /**
     * Broadcast receivers are created anew for each broadcast, so state that must outlive one
     * broadcast lives here.
     */
    companion object {

        // Coroutine scope, shared by all provider instances, since each broadcast creates a new one
        private val job = SupervisorJob()
        /**
         * Builds run on the Default dispatcher, off the main thread on which broadcasts are
         * delivered.
         */
        private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

        fun requestWidgetUpdate(context: Context) {
            // An explicit intent to this provider with every placed widget id makes onUpdate
            // rebuild all of them.
            val intent = Intent(context, FlightInformationAppWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val appWidgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(
                        ComponentName(
                            context,
                            FlightInformationAppWidgetProvider::class.java
                        )
                    )
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            }

            // When no widget of this provider is placed, no broadcast is sent.
            if (intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.isNotEmpty()) {
                context.sendBroadcast(intent)
            }
        }

        @Suppress("MagicNumber")
        fun startTaskStack(context: Context, activityIntent: Intent?) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK removes whatever task the app had and starts a new one
                // with MainActivity at its root.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            TaskStackBuilder.create(context)
                .addNextIntent(intent)
                .apply {
                    // The optional screen goes on top of MainActivity, so pressing back from it
                    // lands on the home screen instead of leaving the app.
                    activityIntent?.let {
                        addNextIntent(it)
                    }
                }
                .startActivities()
        }

        /**
         * A MutableSharedFlow with default settings has no replay and no buffer, so a result
         * emitted while nobody collects is lost. Each value pairs the check-in groups, or null
         * after a check-in error, with the reservation id they were fetched for.
         */
        private val mutableCheckinResults =
            MutableSharedFlow<Result<Pair<CheckinGroups?, String>>>()
        val checkinResults: SharedFlow<Result<Pair<CheckinGroups?, String>>> = mutableCheckinResults.asSharedFlow()
    }
}
