package com.tornetec.android.totoro.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.appwidget.fbm.FMBTrackerWidgetProvider
import com.tornetec.android.totoro.appwidget.fbm.FMBTrackerWorker
import com.tornetec.android.totoro.appwidget.flightinformation.FlightInformationAppWidgetProvider
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home-screen widgets from the program's start, placed on the host's launcher, against the
 * stand-in backend: the flight information widget shows the next trip once a booking is found
 * (BG4TDY, Amsterdam - London within the hour); the follow-my-bag worker's run puts the trip under
 * way into the bag widget.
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
        await({ "origin ${shown(widget, R.id.flight_information_origin)}" }) { shown(widget, R.id.flight_information_origin) == segment.departureCity }
        assertEquals(segment.arrivalCity, shown(widget, R.id.flight_information_destination))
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

    /** What WorkManager hands a worker it runs (no progress or foreground calls are made here). */
    private fun workerParameters(): WorkerParameters {
        val direct = Executor { it.run() }
        fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })
        return WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, Dispatchers.Default,
            WorkManagerTaskExecutor(direct), object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            unused(androidx.work.ProgressUpdater::class.java), unused(androidx.work.ForegroundUpdater::class.java)
        )
    }
}
