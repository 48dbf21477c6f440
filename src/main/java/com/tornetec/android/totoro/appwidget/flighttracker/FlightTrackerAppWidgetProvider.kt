/*
 * Answers widget broadcasts by rebuilding widgets on a background coroutine or by opening app
 * screens. Updates and size or option changes pass widget ids to
 * FlightTrackerAppWidgetBuilder.updateWidgets on a scope held in the companion, so every provider
 * instance shares it and onDisabled can cancel its work. A custom action opens either the flight
 * status tab or a flight detail screen, then reports an analytics event built from the intent
 * extras. requestWidgetUpdate lets other code trigger the same rebuild by sending the standard
 * update broadcast to this provider.
 */
package com.tornetec.android.totoro.appwidget.flighttracker

import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.extension.hasCancelledLeg
import com.garneren.mobile.android.travelapi.flightstatus.extension.isFirstLegDeparted
import com.garneren.mobile.android.travelapi.flightstatus.extension.isLastLegArrived
import com.tornetec.android.totoro.appwidget.analytics.AppWidgetEventTracking
import com.tornetec.android.totoro.appwidget.analytics.enums.FlightTrackingStatusType
import com.tornetec.android.totoro.flightstatus.extensions.buildDetailIntentForStatus
import com.tornetec.android.totoro.flightstatus.extensions.findLegByDepartureAirport
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FlightTrackerAppWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val appWidgetEventTracking: AppWidgetEventTracking by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // Only the custom action string is handled here; any other action goes to the framework,
        // which dispatches to onUpdate, onAppWidgetOptionsChanged and onDisabled.
        when (intent.action) {
            "com.garneren.mobile.android.gomobile.klm.FLIGHT_TRACKER_WIDGET_ACTION" -> handleWidgetAction(context, intent)
            else -> super.onReceive(context, intent) // Let the framework handle regular updates
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        buildWidgets(context, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // A null options bundle leaves the widget as it is, and only the one changed widget id is
        // rebuilt.
        if (newOptions != null) {
            buildWidgets(context, intArrayOf(appWidgetId))
        }
    }

    // Cancel the running coroutines when this AppWidgetProvider is disabled (0 widgets are installed)
    override fun onDisabled(context: Context?) {
        job.cancelChildren()
    }

    private fun handleWidgetAction(context: Context, intent: Intent) {
        // A missing or unknown action type falls through, so nothing opens and nothing is tracked.
        when (intent.getStringExtra("FLIGHT_TRACKER_WIDGET_ACTION_TYPE")) {
            "FLIGHT_TRACKER_WIDGET_ACTION_ADD" -> {
                startMainActivity(
                    context, MainActivity.newIntent(context, BottomNavigationItemsList.FlightStatus())
                )
                // When the extras are absent, the event is reported as logged out with index 1.
                appWidgetEventTracking.trackAddFlightOpen(
                    isLoggedIn = intent.getBooleanExtra(
                        "FLIGHT_TRACKER_WIDGET_IS_LOGGED_IN", false
                    ), index = intent.getIntExtra("FLIGHT_TRACKER_WIDGET_SIZE", 1)
                )
            }

            "FLIGHT_TRACKER_WIDGET_ACTION_FLIGHT_STATUS" -> {
                // From API 33 the typed getSerializableExtra is used; older versions use the
                // untyped call with a safe cast, which gives null if the extra is missing or has
                // another type.
                val flightStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra(
                        "FLIGHT_TRACKER_WIDGET_FLIGHT_STATUS", FlightStatus::class.java
                    )
                else
                    intent.getSerializableExtra(
                        "FLIGHT_TRACKER_WIDGET_FLIGHT_STATUS"
                    ) as? FlightStatus

                val departureAirport = intent.getStringExtra("FLIGHT_TRACKER_WIDGET_DEPARTURE_AIRPORT")
                // Both extras are required; if either is missing, no screen opens and no event is
                // sent.
                if (flightStatus != null && departureAirport != null) {
                    // The leg may be null, which the safe calls below allow; then departureDate,
                    // origin and destination are all reported as null.
                    val leg = flightStatus.findLegByDepartureAirport(departureAirport)
                    val airlineCode = flightStatus.airlineCode
                    startMainActivity(
                        context, flightStatus.buildDetailIntentForStatus(
                            context = context,
                            leg = leg
                        )
                    )

                    val isUserLoggedIn = intent.getBooleanExtra("FLIGHT_TRACKER_WIDGET_IS_LOGGED_IN", false)
                    val widgetSize = intent.getIntExtra("FLIGHT_TRACKER_WIDGET_SIZE", 1)
                    val displayedFlightNumber = intent.getStringExtra("FLIGHT_TRACKER_WIDGET_DISPLAYED_FLIGHT_NUMBER")
                    val departureDate = leg?.departure?.localScheduledTime?.let {
                        DateImmutable(time = it)
                    }
                    // The order of checks decides the result; for example, a flight whose last leg
                    // arrived but which also has a cancelled leg is reported as CANCELLED, not
                    // LANDED.
                    val flightStatusType = when {
                        flightStatus.hasCancelledLeg() -> FlightTrackingStatusType.CANCELLED
                        flightStatus.isLastLegArrived() -> FlightTrackingStatusType.LANDED
                        flightStatus.isFirstLegDeparted() -> FlightTrackingStatusType.FLYING
                        else -> FlightTrackingStatusType.SCHEDULED
                    }
                    val departureAirportCode = leg?.departure?.airportCode
                    val arrivalAirportCode = leg?.arrival?.airportCode
                    appWidgetEventTracking.trackFlightTrackingOpen(
                        isLoggedIn = isUserLoggedIn,
                        index = widgetSize,
                        flightNumber = displayedFlightNumber,
                        departureDate = departureDate,
                        statusType = flightStatusType,
                        origin = departureAirportCode,
                        destination = arrivalAirportCode,
                        haul = flightStatus.haul
                    )
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine on the Default dispatcher, so two updates that arrive
     * close together can rebuild at the same time.
     */
    private fun buildWidgets(context: Context, appWidgetIds: IntArray) {
        // onUpdate returns at once while the rebuild runs in the background. onDisabled cancels
        // rebuilds still running; later launches run normally.
        scope.launch {
            FlightTrackerAppWidgetBuilder.updateWidgets(context, appWidgetIds)
        }
    }

    companion object {

        /*
         * A SupervisorJob is used so that an exception in one child coroutine does not cancel the others,
         * and the Default dispatcher since the work is not UI related. It is shared by all provider
         * instances, since each broadcast creates a new one.
         *
         * Its children are cancelled only when this AppWidgetProvider is disabled (0 widgets are installed).
         */
        private val job = SupervisorJob()
        private val scope = CoroutineScope(job + Dispatchers.Default)

        /**
         * With a null intent only MainActivity is started; otherwise the given screen sits above
         * it in the new task.
         */
        fun startMainActivity(
            context: Context,
            intent: Intent?
        ) {
            // MainActivity starts a fresh task, the given intent is stacked on top of it
            val newIntent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // startActivities launches the whole stack at once, so pressing back from the detail
            // screen returns to MainActivity rather than leaving the app.
            TaskStackBuilder.create(context).apply {
                addNextIntent(newIntent)
                intent?.let { addNextIntent(it) }
            }.startActivities()
        }

        /**
         * Sends the framework's update action explicitly to this provider with every current
         * widget id, so super.onReceive routes it to onUpdate for all installed widgets.
         */
        fun requestWidgetUpdate(context: Context) {
            val intent = Intent(context, FlightTrackerAppWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, FlightTrackerAppWidgetProvider::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            // When no widgets are installed, no broadcast is sent.
            intent.takeIf { appWidgetIds.isNotEmpty() }?.let {
                context.sendBroadcast(intent)
            }
        }
    }
}
