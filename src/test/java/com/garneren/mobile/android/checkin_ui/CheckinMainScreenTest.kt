package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.CheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.compose.CheckinMainScreen
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.newcheckin.CheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.walletapi.WalletApiComponent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The check-in main screen (the passenger list CheckinNavigation starts on) with the real
 * CheckinViewModel on booking CHK456 of the stand-in server (two passengers on KL1001).
 */
@RunWith(RobolectricTestRunner::class)
class CheckinMainScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val reservations: ReservationRepository
    private val checkin: CheckinFeatureRepository
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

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

    private val firebase = unused<IFirebaseRepository>()

    init {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val dynatrace = object : IDynatraceRepository {
            override fun reportException(errorName: String, e: Exception) {}
            override fun reportErrorCode(errorName: String, errorCode: Int) {}
        }
        val preferences = PreferenceRepository(app)
        reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(preferences))
        val config = StubApiConfig(server.baseUrl)
        checkin = CheckinFeatureRepository(
            AssetProvider(app),
            reservations,
            CheckinRepository(app, CheckinClient(config, StubAuthorization, dynatrace), inMemory = true),
            WalletApiComponent(config, StubAuthorization),
            ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
        )
        runBlocking {
            reservations.findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true)
            checkin.startCheckinProcess("CHK456")
        }
    }

    @After
    fun stop() = server.close()

    private fun viewModel() = CheckinViewModel(
        bookingCode = "CHK456",
        ticketNumber = null,
        entryPoint = AnalyticsEntryPoint.TRIP_DETAIL,
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        sharedReferenceData = SharedReferenceData(),
        checkinFeatureRepository = checkin,
        reservationRepository = reservations,
        dispatcher = object : DispatcherProvider {},
        checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
        checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
        umnrGTMEventTracking = UmnrGTMEventTracking(firebase),
        featureRepository = FeatureRepository("NL"),
        stringProvider = StringProvider(app),
    )

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun closeIcon() =
        compose.onAllNodes(hasContentDescription("Close")).onFirst()

    @Test
    fun theScreenListsThePassengersAndTheButtonSendsTheFirstIncompleteOneToTheDocuments() {
        val viewModel = viewModel()
        val adcFlow = mutableListOf<Pair<String, String>>()
        var nextStep = 0
        compose.setContent {
            AppTheme {
                CheckinMainScreen(viewModel, {}, {}, { pax, code -> adcFlow += pax to code }, {}, {}, {}, {}, { nextStep++ })
            }
        }
        compose.waitUntil(20_000) { viewModel.checkinUiStateValue.checkinDataState == CheckinDataState.Success }
        val passengers = viewModel.getAllPassengers()
        assertEquals(2, passengers.size)
        passengers.forEach { waitForText(it.displayName) }

        // No check-in link yet, so the button starts the check-in.
        waitForText("Start check-in")
        compose.onNode(hasText("Start check-in")).performClick()
        compose.waitForIdle()

        // An incomplete passenger goes to the travel document screens first; with every passenger
        // complete the check-in goes on to its next step.
        val incomplete = viewModel.checkinUiStateValue.checkinPassengerList.firstOrNull { !it.isComplete }
        if (incomplete != null) {
            assertEquals(listOf(incomplete.id to "CHK456"), adcFlow)
            assertEquals(0, nextStep)
        } else {
            assertTrue(adcFlow.isEmpty())
            assertEquals(1, nextStep)
        }
    }

    @Test
    fun theCloseIconAsksFirstAndOnlyLeaveExits() {
        val viewModel = viewModel()
        var exits = 0
        compose.setContent {
            AppTheme {
                CheckinMainScreen(viewModel, { exits++ }, {}, { _, _ -> }, {}, {}, {}, {}, {})
            }
        }
        compose.waitUntil(20_000) { viewModel.checkinUiStateValue.checkinDataState == CheckinDataState.Success }

        // The close icon only raises the flag; "Stay" lowers it again without leaving.
        closeIcon().performClick()
        waitForText("Leave check-in?")
        compose.onNode(hasText("Stay")).performClick()
        compose.waitForIdle()
        assertFalse(viewModel.checkinUiStateValue.showExitConfirmation)
        assertEquals(0, exits)

        closeIcon().performClick()
        waitForText("Leave check-in?")
        compose.onNode(hasText("Leave")).performClick()
        compose.waitForIdle()
        assertEquals(1, exits)
        // Raising the exit flag leaves the unaccompanied-minor flag as it was.
        assertFalse(viewModel.checkinUiStateValue.isUnaccompaniedMinor)
    }
}
