/*
 * Tests the follow-my-bag view models against a local StubServer that serves both reservations and
 * bag tracking. Timeline tests first load the booking into the real ReservationRepository, then
 * get FMBViewModel from a private Koin application built on fmbModule, passing the booking code
 * and the first segment. Recovery tests get BagRecoveryViewModel from the same Koin and wait for
 * its first load to end before adding a report. The repositories are built once per test instance
 * and shared by Koin and the test, so what the test reads from bags is what the view models wrote.
 */
package com.garneren.mobile.android.followmybag_ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.followmybag_ui.navigation.FMBNavigation
import com.garneren.mobile.android.followmybag_ui.navigation.BagRecoveryNavigation
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import kotlinx.coroutines.job
import org.junit.Rule
import org.junit.rules.RuleChain
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.bagtracking.BagTrackingRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.followmybag_ui.state.FMBUiState
import com.garneren.mobile.android.followmybag_ui.di.fmbModule
import com.garneren.mobile.android.followmybag_ui.state.FmbRecoveryDataState
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.tornetec.android.totoro.util.ApplicationBuildConfigFieldsProvider
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.bagtracking.BagTrackingComponent
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import com.tornetec.android.totoro.test.hostingComposeIn

/** Follow my bag: the view model of the bag timeline, against the stand-in reservation and bag-tracking servers. */
@RunWith(RobolectricTestRunner::class)
class FollowMyBagJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)
    /**
     * Started when the test instance is built and closed in stop().
     */
    private val server = StubServer().start()
    /**
     * Uses the SignedOut session, so bookings are found by code and passenger name.
     */
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))
    /**
     * Bag tracking keeps its data in memory; the config provider overrides nothing and takes the
     * interface defaults.
     */
    private val bags = BagTrackingRepository(
        BagTrackingComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server), inMemory = true, configProvider = object : IBagConfigProvider {}),
        unused<ICheckinFeatureRepository>(),
    )

    init {
        // FirebaseApp.initializeApp throws if the default app already exists in the process, so it
        // runs only when no app is registered yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
    }

    @After
    fun stop() = server.close()

    @Test
    fun aTrackedBagsTimelineShowsItsMilestonesMostRecentFirst() {
        val viewModel = viewModel("RT7K2M", "JANSEN", "ANNA")
        // Waits until loading ends, which is either Success or Error.
        await { viewModel.uiStateFlow.value !is FMBUiState.Loading }
        // The cast fails the test if the booking ended in Error.
        val data = (viewModel.uiStateFlow.value as FMBUiState.Success).fmbData
        // bagList groups bags in lists, so they are flattened before the tag is looked up.
        val bag = data.bagList.values.flatten().first { it.tagNumber == "KL123456" }
        assertEquals("LHR", bag.arrival)

        // Selects the bag. The state is read straight away with no wait, so the update of the
        // selected timeline is expected to happen in the call itself.
        viewModel.updateBaggage(bag, null)
        val timeline = (viewModel.uiStateFlow.value as FMBUiState.Success).fmbData.currentSelectedBagTimelineData
        val statuses = timeline.map { it.timelineItems.single() as TimelineItem.FMBStatus }
        // One timeline entry per status of the bag.
        assertEquals(bag.status.size, statuses.size)
        assertEquals(listOf(0, 1), statuses.take(2).map { it.index })
        // The first entry is the latest status, Arrived, with the arrival station filled into its
        // body.
        assertEquals("Arrived", statuses.first().label)
        assertEquals("Your bag has arrived in LHR.", statuses.first().body)
    }

    @Test
    fun theBagScreenListsTheBagsAndATappedBagIsTheOneItsTimelineShows() {
        val viewModel = viewModel("RT7K2M", "JANSEN", "ANNA")
        compose.setContent { Theme { FMBNavigation(viewModel, onBagRecoveryClicked = {}, finishActivityCallback = {}, onClickContactUs = {}) } }
        // Waits up to 10 s while Compose keeps running frames.
        compose.waitUntil(10_000) { viewModel.uiStateFlow.value !is FMBUiState.Loading }
        // The screen shows each tag prefixed with '#'.
        compose.onNodeWithText("#KL123456").assertIsDisplayed().performClick()
        // Lets the click's state change settle before the state is read.
        compose.waitForIdle()
        // the tapped bag becomes the one whose timeline the sheet shows
        assertEquals("KL123456", (viewModel.uiStateFlow.value as FMBUiState.Success).fmbData.currentSelectedBag?.tagNumber)
    }

    @Test
    fun aBookingWithoutTrackedBagsEndsInTheErrorState() {
        // The server has no tracked bags for OW5PQX, so loading ends in Error rather than Success.
        val viewModel = viewModel("OW5PQX", "MARTIN", "LUC")
        await { viewModel.uiStateFlow.value !is FMBUiState.Loading }
        assertTrue(viewModel.uiStateFlow.value is FMBUiState.Error)
    }

    @Test
    fun aLostBagReportIsAddedWithItsStatusTimeline() {
        val viewModel = koin.get<BagRecoveryViewModel>()
        // the screen's first load of the stored bags ends before the user adds one
        await { viewModel.viewModelScope.coroutineContext.job.children.none() }
        var added = false
        // Adds the report with reference AMSKL12345 for surname MARTIN; the callback sets the flag
        // once the report is stored.
        viewModel.addOrUpdateRecoveryBag("MARTIN", "AMSKL12345", isDetailsUpdate = false) { added = true }
        await { added }
        val bag = viewModel.uiData.value.baggageRecoveryList.single()
        // The tag comes from the server's answer, not from the reference that was typed.
        assertEquals("0074KL654321", bag.tag)
        assertEquals("TRACING", bag.latestStatus?.state)
        // The most advanced status comes first in the timeline.
        assertEquals(listOf("Tracing your bag", "Report filed"), bag.statusList.map { (it.timelineItems.single() as TimelineItem.FMBStatus).label })
        // The typed reference is kept on the bag's reference section.
        assertEquals("AMSKL12345", bag.ahlReferenceSectionUiData?.ahlReference)
    }

    @Test
    fun theRecoveryScreenListsAnAddedBag() {
        val viewModel = koin.get<BagRecoveryViewModel>()
        await { viewModel.viewModelScope.coroutineContext.job.children.none() }
        var added = false
        viewModel.addOrUpdateRecoveryBag("MARTIN", "AMSKL12345", isDetailsUpdate = false) { added = true }
        await { added }
        // BagRecoveryNavigation gets a no-op for its trailing callback.
        compose.setContent { Theme { BagRecoveryNavigation(viewModel) {} } }
        compose.onNodeWithText("#0074KL654321").assertIsDisplayed()
    }

    @Test
    fun anExpiredReportIsDismissedAndShownAsAnError() {
        val viewModel = koin.get<BagRecoveryViewModel>()
        await { viewModel.viewModelScope.coroutineContext.job.children.none() }
        // The server answers CDGAF54321 as an expired report.
        viewModel.addOrUpdateRecoveryBag("MARTIN", "CDGAF54321", isDetailsUpdate = false) {}
        // Waits for both the Error state and an empty list, since they may update separately.
        await { viewModel.uiData.value.fmbRecoveryDataState is FmbRecoveryDataState.Error && viewModel.uiData.value.baggageRecoveryList.isEmpty() }
        // The repository has stored nothing either: its data is null or empty.
        assertTrue(runBlocking { bags.getRecoveryBagData() }.isNullOrEmpty())
    }

    /** The follow-my-bag module as the application starts it, with the repositories it takes from cul's and the app's modules. */
    private val koin by lazy {
        // One StringProvider shared by the strings single and the date formatter.
        val strings = StringProvider(app)
        koinApplication {
            modules(fmbModule, module {
                single { strings }
                single { AppDateFormatter(strings) }
                single<IReservationRepository> { reservations }
                single<IBagTrackingRepository> { bags }
                single<IFlightStatusRepository> { unused() }
                single<IFirebaseRepository> { unused() }
                single<IBrokerRepository> { unused() }
                single<ISessionRepository> { SignedOut }
                // The view models' main-immediate work runs on Dispatchers.IO instead of the main
                // thread.
                single<DispatcherProvider> { IoDispatchers }
                single<IApplicationConfigRepository> {
                    // Only getPlatform answers, with "android"; every other method returns null.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IApplicationConfigRepository::class.java)) { _, method, _ ->
                        if (method.name == "getPlatform") "android" else null
                    } as IApplicationConfigRepository
                }
                single { CustomerComponent }
                single<BuildConfigFieldsProvider> { ApplicationBuildConfigFieldsProvider() }
            })
        }.koin
    }

    /** The view model for the first segment of the booking, once the booking is in the reservation cache. */
    private fun viewModel(bookingCode: String, lastName: String, firstName: String): FMBViewModel {
        // Loads the booking by code and name with no session, which also puts it into the
        // reservation cache.
        val reservation = runBlocking { reservations.findReservation(null, ReservationIdentifier(bookingCode, lastName, firstName), true) }
        // The booking code and first segment identifier are passed as parameters; !! fails the
        // test if that segment has no identifier.
        return koin.get<FMBViewModel> { parametersOf(bookingCode, reservation.getAllSegments().first().getSegmentIdentifier()!!) }
    }

    /** Runs the main looper until [done] holds, for up to 20 s. */

    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }

    /** No one is signed in; the booking is found by its code and name. */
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
}
