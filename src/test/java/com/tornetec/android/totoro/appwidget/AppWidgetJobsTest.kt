package com.tornetec.android.totoro.appwidget

import android.app.Activity
import android.app.Instrumentation
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.appwidget.fbm.FMBTrackerWidgetProvider
import com.tornetec.android.totoro.appwidget.fbm.FMBTrackerWorker
import com.tornetec.android.totoro.appwidget.flightinformation.FlightInformationAppWidgetProvider
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import stubserver.StubServer

/**
 * The three home-screen widgets from the program's start, placed on the host's launcher, against
 * the stand-in backend: the flight information widget shows the next trip once a booking is found
 * (BG4TDY, Amsterdam - London within the hour), and so does one placed once it is stored; the flight tracker shows a flight
 * starred on its flight status page (KL1001) and a tap opens its stand-alone flight status page; the follow-my-bag worker's run puts
 * the trip under way into the bag widget.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class AppWidgetJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    /**
     * The host records activities started one by one, but not a task stack started at once (the
     * widgets open their screens through TaskStackBuilder, which ends in execStartActivitiesAsUser):
     * here that records each of its activities too, as a device starts them.
     */
    @Implements(Instrumentation::class)
    class HostStartsTaskStacks : ShadowInstrumentation() {
        @Implementation
        protected fun execStartActivitiesAsUser(
            who: Context, contextThread: IBinder, token: IBinder?, target: Activity?, intents: Array<Intent>, options: Bundle?, userId: Int
        ): Int {
            execStartActivities(who, contextThread, token, target, intents, options)
            return 0
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val koin = GlobalContext.get()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * The host hands an explicit update broadcast to every widget provider whose filter takes its
     * action (a device hands it to the named provider only), and each would draw its own widget
     * into the ids it carries: the other providers are taken off.
     */
    private fun onlyItsProviderTakesUpdates(provider: Class<*>) {
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is AppWidgetProvider && it.javaClass != provider }
            .forEach { app.unregisterReceiver(it) }
    }

    private fun findTheTripUnderWay() = runBlocking {
        koin.get<IReservationRepository>().findReservation(null, ReservationIdentifier("BG4TDY", "BAKKER", "SANNE"), true)
    }

    private fun shown(widgetId: Int, viewId: Int): String? =
        widgets.getViewFor(widgetId)?.findViewById<TextView>(viewId)?.text?.toString()

    @Test
    fun theFlightInformationWidgetShowsTheNextTripOnceABookingIsFound() {
        onlyItsProviderTakesUpdates(FlightInformationAppWidgetProvider::class.java)
        val widget = widgets.createWidget(FlightInformationAppWidgetProvider::class.java, R.layout.appwidget_flight_information_empty)
        await({ "empty widget" }) { shown(widget, R.id.flight_information_empty_salutation) == app.getString(R.string.appwidget_flight_information_empty_salutation) }

        findTheTripUnderWay()

        val segment = koin.get<IReservationRepository>().getCachedReservation("BG4TDY")!!.getAllSegments().first()
        await({ "origin ${shown(widget, R.id.flight_information_origin)}" }) { shown(widget, R.id.flight_information_origin) == segment.departureAirportCode }
        assertEquals(segment.arrivalAirportCode, shown(widget, R.id.flight_information_destination))

        // One placed with the booking stored: the update the system sends for it draws the trip.
        val provider = ComponentName(app, FlightInformationAppWidgetProvider::class.java)
        widgets.setAllowedToBindAppWidgets(true)
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(8, provider)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(8)))
        await({ "placed ${shown(8, R.id.flight_information_origin)}" }) { shown(8, R.id.flight_information_origin) == segment.departureAirportCode }
    }

    @Test
    @Config(shadows = [HostStartsTaskStacks::class])
    fun theFlightTrackerShowsAFavouriteFlightAndATapOpensItsFlightStatusPage() {
        val flightStatuses = koin.get<IFlightStatusRepository>()
        val flight = runBlocking {
            val departure = Instant.parse("2030-06-02T05:10:00Z").toEpochMilli()
            flightStatuses.fetchFlightStatuses(FlightStatusIdentifier(departure, "KL", "1001"), false).first()
        }
        @Suppress("UNCHECKED_CAST")
        val tracker = Class.forName("com.tornetec.android.totoro.appwidget.flighttracker.FlightTrackerAppWidgetProvider") as Class<out AppWidgetProvider>
        onlyItsProviderTakesUpdates(tracker)
        val widget = widgets.createWidget(tracker, R.layout.appwidget_flight_tracker_empty)
        await({ "empty widget" }) { shown(widget, R.id.flight_tracker_empty_salutation) != null }

        // Starred on its flight status page.
        Robolectric.buildActivity(FlightStatusDetailActivity::class.java, FlightStatusDetailActivity.newIntent(app, flight, 0)).setup()
        await({ "no star on the page" }) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        await({ "not saved" }) { runBlocking { flightStatuses.fetchFavorites(false) }.isNotEmpty() }

        await({ "flight ${shown(widget, R.id.flight_tracker_flight_number)}" }) { shown(widget, R.id.flight_tracker_flight_number)?.contains("1001") == true }
        widgets.getViewFor(widget).findViewById<android.view.View>(R.id.flight_tracker_layout).performClick()
        await({ "nothing opened" }) { shadowOf(app).peekNextStartedActivity() != null }
        // The host hands the started activities back most recent first: the page over MainActivity.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(FlightStatusDetailActivity::class.java.name, opened.first())
    }

    @Test
    fun theFollowMyBagWorkerPutsTheTripUnderWayIntoThePlacedWidget() {
        onlyItsProviderTakesUpdates(FMBTrackerWidgetProvider::class.java)
        findTheTripUnderWay()
        // A large widget placed on the launcher before the worker's first run.
        widgets.setAllowedToBindAppWidgets(true)
        val widget = 7
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(
            widget, ComponentName(app, FMBTrackerWidgetProvider::class.java), Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300) }
        )

        val result = runBlocking { FMBTrackerWorker(app, workerParameters()).doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        await({ "trip ${shown(widget, R.id.fmb_action)}" }) { shown(widget, R.id.fmb_action)?.contains("Amsterdam") == true }
        assertTrue(shown(widget, R.id.fmb_tracking_details).toString(), !shown(widget, R.id.fmb_tracking_details).isNullOrEmpty())
    }

    @Test
    fun removingOneOfTwoBagWidgetsKeepsTheOtherRefreshing() {
        onlyItsProviderTakesUpdates(FMBTrackerWidgetProvider::class.java)
        // On a device its start-up provider has initialised it (the host runs no content providers).
        WorkManager.initialize(app, Configuration.Builder().build())
        val provider = ComponentName(app, FMBTrackerWidgetProvider::class.java)
        val refresh = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(FMBTrackerWorker::class.java.name).get().map { it.state } }
        // Two bag widgets placed on the launcher: the first one placed starts the periodic refresh.
        widgets.setAllowedToBindAppWidgets(true)
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(7, provider)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider))
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(9, provider)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), refresh())

        // The second one removed: the system tells the provider.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9))
        shadowOf(Looper.getMainLooper()).idle()

        // The one left still refreshes.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), refresh())
    }

    /** What WorkManager hands a worker it runs (no progress or foreground calls are made here). */
    private fun workerParameters(): WorkerParameters {
        val direct = Executor { it.run() }
        return WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, Dispatchers.Default,
            WorkManagerTaskExecutor(direct), object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            unused<androidx.work.ProgressUpdater>(), unused<androidx.work.ForegroundUpdater>()
        )
    }
}
