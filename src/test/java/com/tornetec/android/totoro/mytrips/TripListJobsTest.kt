package com.tornetec.android.totoro.mytrips

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.SeatItemViewHolder
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.mytrips.analytics.MyTripsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.MyTripsGTMEventTracking
import com.tornetec.android.totoro.mytrips.analytics.usecase.MyTripsEventParamUseCase
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.triplist.TripListViewModel
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.texts
import com.tornetec.android.totoro.test.awaitValue
import com.tornetec.android.totoro.test.hostingComposeIn
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The trip list through TripListViewModel, with the reservation repository as the app joins it
 * against the stand-in reservation server (booking RT7K2M, Amsterdam - London and back, two
 * passengers). The repositories of parts the list doesn't run (bookings import, NBA, check-in,
 * offers) answer nothing. The tests under StartApplication run from the program's start instead:
 * the trip list tab of MainActivity, or the view model or repository Koin gives, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class TripListJobsTest {

    companion object {
        /** The stand-in the program's start points the app at; the tests without the start read their bookings from it too. */
        private val backend = StubServer().start()

        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", backend.baseUrl)
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(backend.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))
    private val compose = createComposeRule()

    // The compose rule finds the trip list tab's texts; it starts a ComponentActivity, which the
    // app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @Test
    fun aFoundBookingIsListedAsAnUpcomingTrip() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel()

        val trip = listed(viewModel.upcomingTrips) { it.isNotEmpty() }.single()
        assertEquals("RT7K2M", trip.bookingCode)
        assertEquals(2, trip.numberOfPax)
        // A return trip shows its way back too.
        assertNotNull(trip.returnDate)
        assertTrue(trip.outboundDate < trip.returnDate!!)
        assertTrue(listed(viewModel.pastTrips) { true }.isEmpty())
    }

    @Test
    fun aTripWhoseFlightsAreOverIsListedAsAPastTrip() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("PA5TRP", "VISSER", "MAARTEN"), true) }
        val viewModel = viewModel()

        val trip = listed(viewModel.pastTrips) { it.isNotEmpty() }.single()
        assertEquals("PA5TRP", trip.bookingCode)
        // Amsterdam - London, with the picture of where it went.
        assertEquals("AMS" to "LON", trip.origin to trip.destination)
        assertEquals("LHR", trip.imageIataCode)
        assertTrue(trip.outboundDate < trip.returnDate!!)
        assertTrue(listed(viewModel.upcomingTrips) { true }.isEmpty())
    }

    @Test
    fun aSignedOutCustomerWithoutTripsGetsTheEmptyListsAndTheLoginPrompt() {
        val viewModel = viewModel()

        // Loaded empty lists (not the shimmer's null): the screen shows its empty state on both tabs.
        val upcoming = listed(viewModel.upcomingTrips) { true }
        assertTrue(upcoming.isEmpty())
        assertTrue(listed(viewModel.pastTrips) { true }.isEmpty())
        val user = runBlocking(Dispatchers.IO) { withTimeout(20_000) { viewModel.user.first { it != null } } }
        assertTrue(viewModel.shouldDisplayLoginPrompt(viewModel.tripCount.value, upcoming, user))
    }

    @Test
    @Config(application = StartApplication::class, shadows = [HostAccountManager::class])
    fun aSignedInCustomerWithoutTripsSeesTheEmptyStateWithoutTheLoginPrompt() {
        val session = GlobalContext.get().get<ISessionRepository>()
        // no booking of the stand-in has a passenger of her name
        runBlocking { session.performLogon(stubAuthorizationCode(backend, "sophie.laurent@example.com")) }
        await({ "signed in: ${session.user}" }) { !session.user.isGinEmpty() }
        openTheTripListTab()

        compose.waitUntil(20_000) { shown(app.getString(R.string.trip_list_no_upcoming_trips_title)) }
        compose.onNodeWithText(app.getString(R.string.trip_list_no_trips_description)).assertExists()
        compose.onNodeWithText(app.getString(R.string.trip_list_no_trips_login_card_v1)).assertDoesNotExist()
    }

    @Test
    @Config(application = StartApplication::class, shadows = [HostAccountManager::class])
    fun aForcedBookingsRefreshFetchesTheCustomersListAgainAndAnUnforcedOneKeepsTheStoredCopy() {
        // Luc Martin signs in; the stand-in lists his booking OW5PQX
        val session = GlobalContext.get().get<ISessionRepository>()
        runBlocking { session.performLogon(stubAuthorizationCode(backend, "luc.martin@example.com")) }
        val luc = awaitValue({ "signed in: ${session.user}" }, { session.user }) { !it.identifier.isNullOrEmpty() }
        val booking = checkNotNull(refreshBookings(luc, forceRefresh = true)) { "his booking listed" }

        // his Skypass number is then added to the booking on the server
        runBlocking { tripReservationComponent(backend.baseUrl).addMembershipToReservation(booking.passengers[0].passengerLinks!!.cancelLink!!, "KE1234567", "SKYPASS", "SKYPASS") }
        assertEquals(emptyList<String>(), refreshBookings(luc, forceRefresh = false)!!.passengers[0].memberships.map { it.displayName })
        assertEquals(listOf("KE1234567"), refreshBookings(luc, forceRefresh = true)!!.passengers[0].memberships.map { it.displayName })
    }

    /** The bookings list refresh as the home refresh asks it of the repository, then OW5PQX as stored. */
    private fun refreshBookings(user: User, forceRefresh: Boolean): Reservation? {
        val koin = GlobalContext.get()
        val refresh = CoroutineScope(Dispatchers.IO).async {
            val steps = koin.get<IManageMyBookingRepository>()
                .performInvalidateReservationListFlow(user, forceRefresh, preferTransient = false, listOf(ManageMyBookingTopics.RESERVATION)).toList()
            assertNull(steps.single().exception)
            koin.get<IReservationRepository>().getReservation("OW5PQX")
        }
        await({ "the bookings list refresh" }) { refresh.isCompleted }
        return runBlocking { refresh.await() }
    }

    @Test
    @Config(application = StartApplication::class)
    fun anUpcomingTripsCardShowsItsNextBestAction() {
        // the trip's card offers the best scored offer the stand-in makes for its flight
        compose.waitUntil(20_000) { compose.onAllNodes(nba123sSeatOffer()).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * NBA123's card offers a seat; tapped, the offer opens the seat map of the trip's flight (its segment 1), the check-in groups
     * the list asks first answering for the booking. The map shows the flight's seats; a free one picked there shows by Joost Smit.
     */
    @Test
    @Config(application = StartApplication::class)
    fun anUpcomingTripsSeatOfferOpensTheSeatMap() {
        val offered = hasText("Choose your seat") and hasAnyAncestor(nba123sSeatOffer())
        compose.waitUntil(20_000) { compose.onAllNodes(offered).fetchSemanticsNodes().isNotEmpty() }
        // the offer sits at the card's foot, below the host's screen until scrolled to
        compose.onAllNodes(offered).onFirst().performScrollTo().performClick()
        val opened = seatMapOpened()
        assertEquals("1", opened.input().segmentId)

        // a free seat on sale on the map's grid (not on an exit row, which asks a confirmation first), tapped and selected
        val seatMap = Robolectric.buildActivity(SeatMapActivity::class.java, opened).setup().get()
        val grid = seatMap.findViewById<RecyclerView>(R.id.fragment_seatmap_grid_recyclerview)
        val onSale = {
            (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }.filterIsInstance<SeatItemViewHolder>()
                .firstOrNull { it.statusName == "FREE" && !it.seatLabel.isNullOrEmpty() && !(it.itemView.tag as String).endsWith("EXIT_ROW") }
        }
        await({ "no seat to pick: ${ShadowDialog.getLatestDialog()?.window?.decorView?.let(::texts)}" }) { onSale() != null }
        val seat = onSale()!!.seatKey!!
        onSale()!!.itemView.findViewById<View>(R.id.seat_image).performClick()
        await({ "no $seat in the footer" }) { seatMap.findViewById<TextView>(R.id.footer_popup_seat).text.toString() == seat }
        seatMap.findViewById<View>(R.id.footer_popup_action_button).performClick()
        // the passenger's header: Joost Smit (as the booking names him) and the seat
        val header = seatMap.findViewById<View>(R.id.passenger_header_seat).parent as View
        await({ "no $seat by the passenger: ${texts(header)}" }) { texts(header).containsAll(listOf("JOOST SMIT", seat)) }
    }

    /** The same offer on NBA123's trip page, opened by a tap on its card, opens the seat map of Joost Smit's flight too. */
    @Test
    @Config(application = StartApplication::class, qualifiers = "w411dp-h4000dp")
    fun anUpcomingTripsPageOpensTheSeatMapOfItsSeatOffer() {
        val card = nba123sSeatOffer()
        compose.waitUntil(20_000) { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(card).onFirst().performClick()
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == TripDetailActivity::class.java.name }
        Robolectric.buildActivity(TripDetailActivity::class.java, page).setup()
        // the list's card, still under the page, offers the seat too
        val offered = hasText("Choose your seat") and !hasAnyAncestor(card)
        compose.waitUntil(20_000) { compose.onAllNodes(offered).fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(offered).onFirst().performClick()
        // the shop of Joost Smit's booking, its flight KL0641
        val input = seatMapOpened().input()
        assertEquals("res-nba123 1 1", "${input.shopId} ${input.connectionId} ${input.segmentId}")
    }

    /** The seat map the app opens next. */
    private fun seatMapOpened(): Intent {
        var opened: Intent? = null
        await({ "no seat map opened" }) {
            opened = opened ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == SeatMapActivity::class.java.name }
            opened != null
        }
        return opened!!
    }

    private fun Intent.input() = getParcelableExtra<AncillariesInput>("EXTRA_SEAT_MAP_INPUT")!!

    @Test
    @Config(application = StartApplication::class)
    fun aTripAddedByItsBookingCodeAndNameIsListed() {
        val viewModel = GlobalContext.get().get<TripListViewModel>()

        // the add-trip sheet's send
        viewModel.addTrip("RT7K2M", "JANSEN", null)
        val upcoming = awaitValue({ "the added trip" }, { runBlocking { viewModel.upcomingTrips.first() } }) { it.isNotEmpty() }
        assertEquals("RT7K2M", upcoming.single().bookingCode)
    }

    @Test
    @Config(application = StartApplication::class)
    fun aFlownTripAddedByItsBookingCodeIsListedUnderPast() {
        val koin = GlobalContext.get()
        // PA5TRP, Amsterdam - London and back, was flown twelve to eight days ago
        koin.get<TripListViewModel>().addTrip("PA5TRP", "VISSER", null)
        await({ "the added trip" }) { koin.get<IReservationRepository>().getUserStateFlow().value.reservations.isNotEmpty() }
        openTheTripListTab()
        // the tab is named by its title in lower case
        val past = app.getString(R.string.trip_list_tab_past).lowercase()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(past).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(past).performClick()

        compose.waitUntil(20_000) { shown(app.getString(R.string.trip_list_origin_destination, "AMS", "LON")) }
        compose.onNodeWithText(app.getString(R.string.trip_list_no_previous_trips_title)).assertDoesNotExist()
    }

    /** NBA123 added as the add-trip sheet adds it (which fetches its next best actions), the next best actions and their seat offers switched on; My trips opened; its card's seat offer. */
    private fun nba123sSeatOffer(): SemanticsMatcher {
        val koin = GlobalContext.get()
        val on = """{"enabled":true,"exception":[]}"""
        val served = Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("FEATURE_NBA" to on, "FEATURE_NBA_SEAT" to on))
        await({ "the remote config defaults" }) { served.isComplete }
        koin.get<IFeatureRepository>().invalidate()
        koin.get<TripListViewModel>().addTrip("NBA123", "SMIT", null)
        await({ "the added trip" }) { koin.get<IReservationRepository>().getUserStateFlow().value.reservations.isNotEmpty() }
        openTheTripListTab()
        val offer = app.getString(R.string.a11y_mytrip_reservation_card_contextual_action_nba, "Choose your seat")
        return SemanticsMatcher("offers $offer") { node -> node.config.getOrNull(SemanticsActions.CustomActions).orEmpty().any { it.label == offer } }
    }

    private fun openTheTripListTab() {
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        compose.onNodeWithText(app.getString(BottomNavigationItemsList.TripList().title)).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aDeletedTripIsHiddenUntilUndone() {
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = viewModel()
        listed(viewModel.upcomingTrips) { it.isNotEmpty() }

        assertTrue(viewModel.removeReservation("RT7K2M"))
        listed(viewModel.upcomingTrips) { it.isEmpty() }

        viewModel.undoRemoveReservation()
        assertEquals("RT7K2M", listed(viewModel.upcomingTrips) { it.isNotEmpty() }.single().bookingCode)
        // A booking the list doesn't hold is not removed.
        assertFalse(viewModel.removeReservation("XXXXXX"))
    }

    @Test
    fun theAddTripFormNeedsACodeAndANameAndTheFirstNameOnceSeveralPassengersMatch() {
        val viewModel = viewModel()
        assertTrue(viewModel.isValidReservationInput("RT7K2M", "JANSEN", "", null))
        // A ticket number (13 digits) is a booking code too; a code of another length is not.
        assertTrue(viewModel.isValidReservationInput("0742100000011", "JANSEN", "", null))
        assertFalse(viewModel.isValidReservationInput("RT7K2", "JANSEN", "", null))
        assertFalse(viewModel.isValidReservationInput("RT7K2M", "J", "", null))
        // Several passengers matched: the first name is asked for.
        assertFalse(viewModel.isValidReservationInput("RT7K2M", "JANSEN", "", "Several passengers"))
        assertTrue(viewModel.isValidReservationInput("RT7K2M", "JANSEN", "ANNA", "Several passengers"))
    }

    private fun <T : TripListItem> listed(trips: Flow<List<T>>, done: (List<T>) -> Boolean): List<T> =
        runBlocking(Dispatchers.IO) { withTimeout(20_000) { trips.first(done) } }

    private fun viewModel(): TripListViewModel {
        val firebase = quiet<IFirebaseRepository>()
        return TripListViewModel(
            reservations,
            quiet<IManageMyBookingRepository>(),
            quiet<IFeatureRepository>(),
            MyTripsEventTracking(firebase, MyTripsEventParamUseCase()),
            MyTripsGTMEventTracking(firebase),
            SignedOut,
            quiet<INextBestActionRepository>(),
            TripDetailDataHelper(),
            quiet<ICheckinFeatureRepository>(),
            quiet<IAncillariesPurchaseRepository>(),
            quiet<IOptimizelyRepository>(),
            IoDispatchers,
        )
    }
}
