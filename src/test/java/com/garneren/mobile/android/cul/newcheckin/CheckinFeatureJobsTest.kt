package com.garneren.mobile.android.cul.newcheckin

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.AdvancePassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SelectedForCheckinGroupRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SupplementaryDocumentRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import com.garneren.mobile.android.walletapi.WalletApiComponent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Check-in of a booking the app holds, through CheckinFeatureRepository joined as RespositoryModule
 * joins it (reservation repository, check-in API repository, wallet, context), against the
 * stand-in server: booking CHK456, two passengers on KL1001.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinFeatureJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val reservations: ReservationRepository
    private val checkin: CheckinFeatureRepository

    /** No one is signed in; the session part is not what these jobs test. */
    private object SignedOut : ISessionRepository {
        override val user = User()
        override val userState: StateFlow<User> = MutableStateFlow(User())
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    init {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val dynatrace = object : IDynatraceRepository {
            override fun reportException(errorName: String, e: Exception) {}
            override fun reportErrorCode(errorName: String, errorCode: Int) {}
        }
        val preferences = PreferenceRepository(app)
        val component = tripReservationComponent(server.baseUrl)
        reservations = ReservationRepository(SignedOut, component, ReservationSharedPreferences(preferences))
        val config = StubApiConfig(server.baseUrl)
        checkin = CheckinFeatureRepository(
            AssetProvider(app),
            reservations,
            CheckinRepository(app, CheckinClient(config, StubAuthorization, dynatrace), inMemory = true),
            WalletApiComponent(config, StubAuthorization),
            ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
        )
    }

    @After
    fun stop() = server.close()

    private fun start(): CheckinGroups = runBlocking {
        reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true)
        checkin.startCheckinProcess("CHK456")
    }

    private fun cached() = checkin.getCheckinGroupsFromCache("CHK456")!!

    private fun CheckinGroups.statuses() = selectedPassengerList.map { it.passengerFlightDetailList.single().checkinStatus }

    private fun checkInAll() = runBlocking {
        val groups = start()
        checkin.checkInPassengers(true, groups, null)
        cached()
    }

    @Test
    fun startingCheckinOfAHeldBookingShowsItsPassengersAndFlight() = runBlocking {
        val groups = start()

        assertEquals(listOf("PIETER", "ELLEN"), groups.selectedPassengerList.map { it.firstName })
        val flight = groups.connectionList.single().segmentList.single().operatingFlightSegment?.operatingFlight
        assertEquals(listOf("KL", "1001"), listOf(flight?.carrier?.code, flight?.number))
        assertEquals(groups, checkin.observeCheckinGroups("CHK456").first())
    }

    @Test
    fun selectingOnePassengerLeavesTheOtherOutOfTheCheckin() = runBlocking {
        val groups = start()
        val pieter = groups.selectedPassengerList.first()

        checkin.updatePassengers(groups.links!!.selectPassengersLink!!.href!!, "CHK456", listOf(pieter))

        assertEquals(listOf("PIETER"), cached().selectedPassengerList.map { it.firstName })
    }

    private fun passport(expiry: String) = PassengerInformationRequest(
        connectionRequests = null,
        selectedForCheckinGroup = listOf(SelectedForCheckinGroupRequest(
            AdvancePassengerInformationRequest("NL", null,
                SupplementaryDocumentRequest("NL", null, expiry, "PIETER", "NX1234567", null, "DE VRIES", "PASSPORT"),
                null, null, null),
            dateOfBirth = "1980-04-12", genderCode = "M", id = "P1", infant = null)),
        termsAndConditions = null,
    )

    @Test
    fun travelDocumentsAreSentAndShownOnThePassenger() = runBlocking {
        val groups = start()

        checkin.updatePassengerInformation(groups.links!!.passengerInformationLink!!.href!!, passport("2034-01-31"), "CHK456")

        val api = cached().selectedPassengerList.first().advancePassengerInformation!!
        assertEquals("NL", api.nationality?.code)
        assertEquals("NX1234567", api.apiDocumentList.single().checkinDocument?.number)
    }

    @Test
    fun aDocumentExpiringBeforeTheFlightIsRefusedWithTheApiError() = runBlocking {
        val groups = start()

        val error = runCatching {
            checkin.updatePassengerInformation(groups.links!!.passengerInformationLink!!.href!!, passport("2030-05-31"), "CHK456")
        }.exceptionOrNull() as CheckinException

        assertEquals("The document of P1 expires before the flight", error.error?.description)
        assertEquals(null, cached().selectedPassengerList.first().advancePassengerInformation)
    }

    @Test
    fun confirmingCheckinAcceptsThePassengersWithASeatEach() {
        val accepted = checkInAll()

        assertEquals(listOf(CheckinStatus.ACCEPTED, CheckinStatus.ACCEPTED), accepted.statuses())
        assertEquals(listOf("12A", "13A"), accepted.selectedPassengerList.map {
            it.passengerFlightDetailList.single().seatAssignmentList.single().seat?.number
        })
    }

    @Test
    fun theTripRefreshAfterCheckinStoresTheBoardingPasses() = runBlocking {
        checkInAll()

        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)

        val passes = checkin.getBoardingPasses("CHK456")
        assertEquals(listOf("PIETER" to "12A", "ELLEN" to "13A"), passes.map { it.firstName to it.assignedSeat })
        assertEquals(2, checkin.getBoardingPassImages("CHK456").size)
        assertTrue(checkin.getDeliveryOptions("CHK456")!!.passengerDeliveryDocumentList.isNotEmpty())
    }

    @Test
    fun cancellingTheWholeCheckinReleasesThePassengersAndDropsTheBoardingPasses() = runBlocking {
        val accepted = checkInAll()
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)

        checkin.saveCheckinPassengers(accepted, accepted.selectedPassengerList, false)

        assertEquals(listOf(CheckinStatus.NOT_CHECKED_IN, CheckinStatus.NOT_CHECKED_IN), cached().statuses())
        assertEquals(emptyList<Any>(), checkin.getBoardingPasses("CHK456"))
    }
}
