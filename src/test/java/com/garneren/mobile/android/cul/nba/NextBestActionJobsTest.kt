/*
 * Builds NextBestActionRepository over an NBAComponent pointed at a StubServer with a zero delay,
 * a FeatureRepository, and a check-in proxy that throws if touched. The remote-config defaults
 * must be in place before the repository reads its flags, so the init block waits for them. The
 * test fetches actions for one booking with a seatmap link and one without, then reads the active
 * list of each. The fetch returns every action, while each booking's flow keeps only those whose
 * feature flag is on.
 */
package com.garneren.mobile.android.cul.nba

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Next best actions of the bookings the app holds, through NextBestActionRepository joined as
 * RespositoryModule joins it, against the stand-in server's booking NBA123 (seat, bag, lounge and
 * paid-upgrade offers), with the NBA and NBA seat flags on in remote config.
 */
@RunWith(RobolectricTestRunner::class)
class NextBestActionJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val repository: NextBestActionRepository

    init {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // One JSON value, enabled with an empty exception list, serves both flags.
        val on = """{"enabled":true,"exception":[]}"""
        val defaults = Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("FEATURE_NBA" to on, "FEATURE_NBA_SEAT" to on))
        // setDefaultsAsync completes in the background, so the init busy-waits on the Task until
        // the defaults can be read by the first fetch.
        while (!defaults.isComplete) Thread.sleep(10)
        val component = NBAComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0", dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L })
        // The check-in part is not asked: a booking whose check-in has not closed offers its seatmap link.
        val checkin = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICheckinFeatureRepository::class.java)) { _, _, _ -> error("not used") } as ICheckinFeatureRepository
        repository = NextBestActionRepository(NextBestActionComponentAPI(component), FeatureRepository("NL"), checkin)
    }

    @After
    fun stop() = server.close()

    /**
     * Builds a minimal booking with an optional seatmap link and a single return segment. That
     * segment departs 86,400,000 ms (one day) after the current time, so it is still ahead of the
     * clock whenever the test runs.
     */
    private fun booking(code: String, link: String?) = Reservation().apply {
        reservationId = code
        links = ReservationLinks().apply { seatmap = link }
        connections = listOf(ResConnection().apply {
            returnSegments = listOf(ResSegment().apply { utcDepartureTime = System.currentTimeMillis() + 86_400_000L })
        })
    }

    @Test
    fun actionsOfTheActiveBookingsAreFetchedAndOnlyEnabledOnesListed() = runBlocking {
        // The link targets the server's action list for NBA123. NOLINK carries no link, so all
        // fetched actions belong to NBA123.
        val link = server.baseUrl + "mobile/nba/v1/reservations/NBA123/next-best-actions"
        val actions = repository.getNba(listOf(booking("NBA123", link), booking("NOLINK", null)), null)
        // The fetch returns all four actions in the server's order, before any flag filtering.
        assertEquals(listOf("a-seat", "a-bag", "a-lounge", "a-upg"), actions!!.map { it.actionId })
        // Bag and lounge flags are off; seat and paid upgrade share the seat flag.
        assertEquals(listOf("a-seat", "a-upg"), repository.getActiveNbaListFlow("NBA123").first().map { it.actionId })
        // A booking that yielded no actions reads as an empty list, not null.
        assertEquals(emptyList<Any>(), repository.getActiveNbaListFlow("NOLINK").first())
    }
}
