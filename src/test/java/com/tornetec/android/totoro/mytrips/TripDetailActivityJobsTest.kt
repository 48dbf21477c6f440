package com.tornetec.android.totoro.mytrips

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import com.dorvomex.sdk.llpublic.LLOnGetVenueListCallback
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueList
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import androidx.compose.material3.R as M3R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.mytrips.triplist.TripListViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.openLink
import com.tornetec.android.totoro.test.awaitValue
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.LoungeActivity
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseActivity
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.MealActivity
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionActivity
import com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.EnvironmentActivity
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.WifiPurchaseActivity
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatTotalPrice
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CancelCheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.checkin_ui.activity.goshow.GoShowAlternativeFlightsActivity
import com.garneren.mobile.android.fnbandhotel_voucher_ui.activity.FNBAndHotelVoucherActivity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db.FNBAndHotelVoucherDatabase
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import androidx.room.Room
import com.garneren.mobile.android.checkin_ui.R as CheckinR
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The trip detail as the trip list opens it (TripDetailActivity under the program's start, on the
 * stand-in backend), for a booking found by its code and name: where the aircraft comes from, the
 * flight history, the booking's card and the check-in it opens, baggage support; and the links
 * (DeepLinkActivity) to a booking's check-in and products. On a tall screen, so the trip's cards
 * are laid out. (The flight status cache is
 * one per process: one trip detail per class.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "w411dp-h4000dp")
class TripDetailActivityJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    private fun open(bookingCode: String, lastName: String, firstName: String): TripDetailActivity {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier(bookingCode, lastName, firstName), true) }
        return Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.createIntent(app, bookingCode)).setup().get()
    }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    private fun described() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.ContentDescription] }

    /**
     * PV2ACF flies London - Amsterdam on KL1002, whose flight status names the flight its aircraft
     * comes from, KL1001: the card opens the sheet of the trip's flights, and the flight picked
     * there opens the flight status of KL1001 on its leg into London.
     */
    @Test
    fun theFlightTheAircraftComesFromOpensFromTheTrip() {
        val trip = open("PV2ACF", "VISSER", "TIM")
        val card = app.getString(R.string.mytrip_previous_flight_cta)
        await({ "no previous flight card: ${shown()}" }) { count(card) == 1 }
        compose.onNodeWithText(card).performClick()

        val flight = app.getString(R.string.mytrip_previous_flight_sheet_button, "LHR", "AMS")
        await({ "no previous flight sheet: ${shown()}" }) { count(flight) == 1 }
        // The sheet's cards ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(flight).performClick()
        val opened = awaitValue({ "no flight status opened" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
        assertEquals(FlightStatusDetailActivity::class.java.name, opened.component?.className)
        val leg = opened.getParcelableExtra<FlightStatusResultLeg>("EXTRA_RESULT_LEG")!!
        assertEquals("1001 LHR", "${leg.flightStatus.flightNumber} ${leg.flightStatus.flightLegs[leg.legIndex].arrival.airportCode}")
    }

    /**
     * FH6RPL's AF1141 of 10 June was replaced by the one of 11 June: the flight history card opens
     * the history screen, which shows the replaced flight.
     */
    @Test
    fun theFlightHistoryShowsTheReplacedFlight() {
        open("FH6RPL", "MEIJER", "NOAH")
        val card = app.resources.getQuantityString(R.plurals.mytrip_details_initial_flight, 1)
        await({ "no flight history card: ${shown()}" }) { count(card) == 1 }
        compose.onNodeWithText(card).performClick()
        await({ "no replaced flight shown: ${shown()}" }) { count(card) == 0 && "10 Jun" in shown() }
    }

    /** FH6RPL flies the AF1141 (1 h 15) that replaced the one of the day before: its trip lasts 1 h 15, the replaced flight not counted. */
    @Test
    fun theTripsDurationLeavesOutTheReplacedFlight() {
        open("FH6RPL", "MEIJER", "NOAH")
        val duration = app.getString(R.string.a11y_mytrip_total_duration, DurationHelper.formatDuration(75L * 60_000, app, TimeUnit.MILLISECONDS))
        await({ "$duration not in ${described()}" }) { duration in described() }
    }

    /**
     * NBA123, added from My trips (which asks its next best actions), is offered a seat, the best
     * scored of them: its trip page shows the offer too.
     */
    @Test
    fun theTripShowsItsNextBestAction() {
        val koin = GlobalContext.get()
        koin.get<TripListViewModel>().addTrip("NBA123", "SMIT", null)
        await({ "the added trip" }) { koin.get<IReservationRepository>().getUserStateFlow().value.reservations.isNotEmpty() }
        Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.createIntent(app, "NBA123")).setup()
        await({ "no next best action: ${shown()}" }) { count("Choose your seat") == 1 }
    }

    /**
     * CHK456 flies Amsterdam - London (1 h 10) with check-in open for its two passengers: the
     * trip's card offers check-in, the travel-document checklist and the passengers; check-in
     * opens the check-in of the booking.
     */
    @Test
    fun theTripOffersItsCheckinChecklistAndPassengers() {
        val trip = open("CHK456", "DE VRIES", "PIETER")
        val checkin = app.getString(R.string.checkin_title)
        await({ "no check-in action: ${shown()}" }) { count(checkin) == 1 }
        val duration = app.getString(R.string.a11y_mytrip_total_duration, DurationHelper.formatDuration(70L * 60_000, app, TimeUnit.MILLISECONDS))
        val described = described()
        assertTrue("$duration not in $described", duration in described)
        assertEquals(1, count(app.getString(R.string.mytrip_recap_checklist)))
        assertEquals(1, count(app.getString(R.string.checkin_passenger_list_title)))

        assertEquals(CheckinActivity::class.java.name, checkinFrom(trip).component?.className)
    }

    /** BG4TDY leaves within the hour, its passenger checked in with a bag the stand-in tracks: the trip's card follows the bag. */
    @Test
    fun theTripUnderWayFollowsItsCheckedInBag() {
        open("BG4TDY", "BAKKER", "SANNE")
        val bag = app.getString(R.string.fmb_toolbar_title)
        await({ "no follow my bag: ${shown()}" }) { count(bag) == 1 }
    }

    /** CHK789, whose flight the stand-in cancelled, is found by its code and name: its trip opens and offers its check-in. */
    @Test
    fun aDisruptedBookingOpensItsTripWithItsCheckin() {
        open("CHK789", "BAKKER", "SANNE")
        await({ "no check-in action: ${shown()}" }) { count(app.getString(R.string.checkin_title)) == 1 }
    }

    /**
     * RT7K2M leaves Amsterdam, whose map the app has: its trip offers the airport maps, which open
     * the map of that airport; the map SDK, set up as its licence key would, lists Amsterdam's venue
     * from the stand-in's venue server, where the start points it.
     */
    @Test
    fun theTripOpensTheMapOfItsAirportWhoseVenueTheStandInServes() {
        // the licence's part: the SDK set up with its account
        AirportMapComponent.initializeDorvoMex(app, "test-account")
        open("RT7K2M", "JANSEN", "ANNA")
        tap(app.getString(R.string.airportmaps_header_title))
        val airports = opened(AirportMapsActivity::class.java).getParcelableArrayListExtra("MAPS_LIST", SupportedAirport::class.java)!!
        assertEquals(listOf("AMS"), airports.map { it.airportCode })

        // the SDK refreshes its venue list with WorkManager, which the app's start-up provider makes on a
        // device, and checks the network permission before it goes online
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            requestedPermissions = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        var venues: Any? = null
        LLVenueDatabase().getVenueList(object : LLOnGetVenueListCallback {
            override fun successCallback(venueList: LLVenueList) { venues = venueList }
            override fun failureCallback(throwable: Throwable) { venues = throwable }
        })
        await({ "no venue list: $venues" }) { venues != null }
        val ams = (venues as? LLVenueList ?: throw AssertionError("no venue list", venues as? Throwable)).getValue("ams")
        assertTrue(ams.files.pois, ams.files.pois.startsWith(System.getProperty("totoro.baseUrl")))
    }

    /** Taps the trip's check-in action: the check-in screen it opens. */
    private fun checkinFrom(trip: TripDetailActivity): Intent {
        val checkin = app.getString(R.string.checkin_title)
        await({ "no check-in action: ${shown()}" }) { count(checkin) == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(checkin).performClick()
        return awaitValue({ "no check-in opened: ${shown()}" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
    }

    /** The check-in of CHK456 as its trip opens it: starting it asks about the dangerous goods the stand-in lists. */
    @Test
    fun startingTheCheckinShowsTheDangerousGoods() {
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java, checkinFrom(open("CHK456", "DE VRIES", "PIETER"))).setup().get()
        val start = app.getString(R.string.checkin_start)
        await({ "no start: ${shown()}" }) { count(start) == 1 }
        compose.onNodeWithText(start).performClick()
        await({ "no dangerous goods: ${shown()}" }) { count("Batteries") == 1 }
        checkin.finish()
    }

    /** Runs the host, its clock going on (the screens' delays pass), until [matcher] finds a node. */
    private fun awaitNode(what: String, matcher: SemanticsMatcher, unmerged: Boolean = false) = await({ "no $what: ${shown()}" }) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.onAllNodes(matcher, unmerged).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps what [matcher] finds once it is shown, past the buttons' debounce. */
    private fun tap(what: String, matcher: SemanticsMatcher = hasText(what)) {
        awaitNode(what, matcher)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(matcher).onFirst().performClick()
    }

    /** The intent of the [screen] the app opens next (the screens opened before it are passed by). */
    private fun opened(screen: Class<out Activity>): Intent {
        var intent: Intent? = null
        await({ "no ${screen.simpleName} opened: ${shown()}" }) {
            intent = intent ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
            intent != null
        }
        return intent!!
    }

    /**
     * CHK567's two passengers check in from their trip: after the dangerous goods, the
     * confirmation offers their boarding passes, which it shows, each with its picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTripChecksInAndShowsTheBoardingPasses() {
        Robolectric.buildActivity(CheckinActivity::class.java, checkinFrom(open("CHK567", "BOS", "KEES"))).setup()
        tap(app.getString(R.string.checkin_start))
        awaitNode("dangerous goods", hasText("Batteries"))
        tap(app.getString(R.string.C2))
        val confirmation = Robolectric.buildActivity(CheckinConfirmationActivity::class.java, opened(CheckinConfirmationActivity::class.java)).setup().get()
        val passes = app.resources.getQuantityString(R.plurals.checkin_confirmation_boarding_pass_button, 2)
        tap(passes)
        awaitNode("boarding passes", hasText(app.resources.getQuantityString(R.plurals.boarding_pass_title, 2)) and hasClickAction().not())
        assertEquals(1, compose.onAllNodes(hasContentDescription(app.getString(R.string.share_icon_description))).fetchSemanticsNodes().size)
        // the passes' pager shows the pass's picture (its barcode's black bars), not an empty page
        val title = app.resources.getQuantityString(R.plurals.boarding_pass_title, 2)
        val pagers = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange) and hasAnyAncestor(hasAnyDescendant(hasText(title))))
        await({ "no boarding pass picture: ${shown()}" }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            pagers.fetchSemanticsNodes().indices.any { pagers[it].captureToImage().toPixelMap().let { pixels ->
                (0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y].run { red + green + blue } < 0.3f } }
            } }
        }
        confirmation.finish()
    }

    /** CHK578's passenger is checked in: the trip cancels the check-in, once confirmed. */
    @Test
    fun theTripCancelsTheCheckin() {
        open("CHK578", "MULDER", "JOOST")
        tap(app.getString(R.string.cancel_checkin_title))
        val cancel = Robolectric.buildActivity(CancelCheckinActivity::class.java, opened(CancelCheckinActivity::class.java)).setup().get()
        tap(app.getString(R.string.cancel_checkin_continue))
        tap(app.getString(R.string.v))
        tap(app.getString(R.string.y))
        await({ "check-in not cancelled: ${shown()}" }) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
    }

    /**
     * CHK589's passenger is asked for her passport, typed in by hand (the scanner's manual entry,
     * the camera refused): the passenger screen opens on its reference data, no error to dismiss,
     * and the form offers its nationalities to pick from; without its expiry the form keeps its
     * save off; with the expiry picked in the calendar the passport is taken, and the passenger
     * checks in.
     */
    @Test
    fun aPassportTypedInByHandIsRefusedWithoutItsExpiryAndTakenWithIt() {
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java, checkinFrom(open("CHK589", "SMITS", "EMMA"))).setup().get()
        tap(app.getString(R.string.checkin_start))
        // The passenger screen loads the reference data (countries, genders) without an error.
        val error = app.getString(R.string.checkin_travel_document_error_button)
        awaitNode("passenger screen", hasText(app.getString(R.string.N1)))
        await({ "still loading: ${shown()}" }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            count(app.getString(R.string.checkin_adc_pax_loading)) == 0
        }
        assertEquals("an error dialog: ${shown()}", 0, count(error))
        tap(app.getString(R.string.N1))
        tap(app.getString(R.string.G1))
        val scanning = opened(ScanActivity::class.java)
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanning).setup().get()
        tap(app.getString(R.string.j))
        val asked = awaitValue({ "no camera asked for" }, { shadowOf(scan).lastRequestedPermission }) { it != null }
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        tap(app.getString(R.string.v))
        shadowOf(checkin).receiveResult(scanning, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)

        val number = hasSetTextAction() and hasAnyDescendant(hasText(app.getString(R.string.s1), substring = true))
        awaitNode("passport form", number, unmerged = true)
        // The nationality is picked from the reference data's nationalities.
        val nationality = hasContentDescription(app.getString(R.string.z1), substring = true) and hasClickAction()
        tap("nationality", nationality)
        awaitNode("nationalities", hasText("Germany"))
        tap("Netherlands", hasText("Netherlands") and nationality.not())
        awaitNode("nationality picked", nationality and hasText("Netherlands"))
        compose.onNode(number, useUnmergedTree = true).performTextInput("NX1234567")
        val save = app.getString(R.string.C1)
        awaitNode("save", hasText(save))
        compose.onNodeWithText(save).assertIsNotEnabled()

        tap("expiry", hasContentDescription(app.getString(R.string.t1), substring = true) and hasClickAction())
        tap("years", hasContentDescription(app.getString(M3R.string.m3c_date_picker_switch_to_year_selection)))
        val year = maxOf(LocalDate.now().year, 2030) + 1
        tap(app.getString(M3R.string.m3c_date_picker_navigate_to_year_description, "$year"))
        val day = " 15, $year"
        tap(day, hasText(day, substring = true) and hasClickAction())
        tap(app.getString(R.string.s3))
        tap(save, hasText(save) and isEnabled())
        val onward = hasText(app.getString(R.string.checkin_adc_pax_continue)) and isEnabled()
        awaitNode("continue", onward)
        assertEquals("an error dialog: ${shown()}", 0, count(error)) // back on the passenger screen, its reference data kept
        tap(app.getString(R.string.checkin_adc_pax_continue), onward)
        tap(app.getString(R.string.C2))
        opened(CheckinConfirmationActivity::class.java)
    }

    /** The screens [link] opens through DeepLinkActivity, the one shown last. */
    private fun openLink(link: String): List<String> = openLink(app, link).map { it.component?.className.orEmpty() }

    /** The check-in link of CHK456 (check-in open) opens the check-in of its passengers. */
    @Test
    fun theCheckinLinkOpensTheCheckinOfTheBooking() {
        val opened = openLink("https://link.totoro.example/check-in?pnr=CHK456&lastName=DE%20VRIES")
        assertTrue(opened.toString(), opened.last() in listOf(CheckinActivity::class.java.name, CheckinConfirmationActivity::class.java.name))
    }

    /**
     * A product's link opens that product (lounge access, which the booking's shop offers on its flights) for the stored booking over its trip:
     * a tab per flight, and on the first the lounge access the shop offers each of the booking's passengers, to be ticked.
     */
    @Test
    fun anAncillaryLinkOpensTheProductOverTheStoredBookingsTrip() {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val opened = openLink(app, "https://link.totoro.example/lounge?pnr=RT7K2M")
        assertEquals(opened.toString(), listOf(TripDetailActivity::class.java.name, LoungeActivity::class.java.name), opened.drop(1).map { it.component?.className })
        Robolectric.buildActivity(LoungeActivity::class.java, opened.last()).setup()
        // the tabs are read out by their titles
        awaitNode("the first flight's tab", hasContentDescription("Amsterdam - London", ignoreCase = true))
        awaitNode("the second flight's tab", hasContentDescription("London - Amsterdam", ignoreCase = true))
        awaitNode("the lounge access", hasText("Lounge access"))
        awaitNode("the passengers' offers", hasText("Anna Jansen"))
        awaitNode("the second passenger's offer", hasText("Lotte Jansen"))
        awaitNode("an offer to tick", isToggleable())
    }

    /**
     * The bag and meal links open their screens on the booking's shop: RT7K2M's bags list, on each
     * flight's tab, the bags the shop offers each of the booking's passengers on that flight;
     * NBA123's meals list the menu the shop offers on KL0641 under its origin and destination, and
     * the meal picked shows in the total.
     */
    @Test
    fun theBaggageAndMealLinksListTheShopsOffersForTheBooking() {
        val reservations = GlobalContext.get().get<IReservationRepository>()
        runBlocking {
            reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true)
            reservations.findReservation(null, ReservationIdentifier("NBA123", "SMIT", "JOOST"), true)
        }
        val bags = openLink(app, "https://link.totoro.example/baggage?pnr=RT7K2M").last()
        assertEquals(BagPurchaseActivity::class.java.name, bags.component?.className)
        val bagScreen = Robolectric.buildActivity(BagPurchaseActivity::class.java, bags).setup().get()
        awaitNode("the bags", hasText("Extra bag 23 kg"))
        awaitNode("the heavy bags", hasText("Heavy bag 32 kg"))
        awaitNode("the first passenger", hasText("Anna Jansen"))
        awaitNode("the second passenger", hasText("Lotte Jansen"))
        // each flight's tab lists its own two bags for each passenger, not the other flight's too
        assertEquals(shown().toString(), listOf(2, 2), listOf(count("Extra bag 23 kg"), count("Heavy bag 32 kg")))
        tap("the London - Amsterdam tab", hasContentDescription("london - amsterdam"))
        awaitNode("the London - Amsterdam tab", hasContentDescription("london - amsterdam") and SemanticsMatcher.expectValue(SemanticsProperties.Selected, true), unmerged = true)
        await({ "not the London - Amsterdam bags alone: ${shown()}" }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            listOf(count("Extra bag 23 kg"), count("Heavy bag 32 kg")) == listOf(2, 2)
        }
        bagScreen.finish()

        val meals = openLink(app, "https://link.totoro.example/meals?pnr=NBA123").last()
        assertEquals(MealActivity::class.java.name, meals.component?.className)
        Robolectric.buildActivity(MealActivity::class.java, meals).setup()
        awaitNode("the flight's origin and destination", hasText(app.getString(R.string.meal_origin_destination, "Amsterdam", "New York")))
        awaitNode("the menu", hasText("Penne arrabbiata"))
        awaitNode("the second meal", hasText("Chicken curry"))
        tap(app.getString(R.string.meal_select))
        awaitNode("the meal's price in the total", hasText(TotalPriceData(12.5, "EUR").formatTotalPrice()!!))
    }

    /**
     * The wifi link of RT7K2M opens its wifi with the booking's shop loaded (its offers and its
     * reservation: its flights and passengers): the messaging pass the shop offers each passenger
     * on the first flight, and the one picked in the total.
     */
    @Test
    fun theWifiLinkListsTheShopsPassesAndThePickedOneShowsInTheTotal() {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val wifi = openLink(app, "https://link.totoro.example/wifi?pnr=RT7K2M").last()
        assertEquals(WifiPurchaseActivity::class.java.name, wifi.component?.className)
        Robolectric.buildActivity(WifiPurchaseActivity::class.java, wifi).setup()
        awaitNode("the passes", hasText("Messaging pass"))
        assertEquals(shown().toString(), 2, count("Messaging pass"))
        tap("a pass", isToggleable())
        awaitNode("the total", hasText(app.getString(R.string.ancillary_footer_total)))
        awaitNode("the pass's price in the total", hasText(TotalPriceData(4.0, "EUR").formatTotalPrice()!!))
    }

    /**
     * RT7K2M's trip offers, on its first flight, the products the stand-in's shop holds for it
     * (matched to the flight by the shop's reservation segment): its wifi, which opens the wifi
     * with the messaging pass the shop offers each passenger.
     */
    @Test
    fun theTripOffersTheShopsProductsAndTheWifiOpensWithItsPasses() {
        open("RT7K2M", "JANSEN", "ANNA")
        tap(app.getString(R.string.K2))
        Robolectric.buildActivity(WifiPurchaseActivity::class.java, opened(WifiPurchaseActivity::class.java)).setup()
        awaitNode("the passes", hasText("Messaging pass"))
    }

    /**
     * The insurance and environmental links of NBA123 open their screens, not the trip: the shop
     * lists its travel insurance among the third-party products and its SAF contributions among
     * the environmental ones. The insurance lists the cover options; the contribution picked shows
     * in the total.
     */
    @Test
    fun theInsuranceAndEnvironmentalLinksListTheShopsOffers() {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("NBA123", "SMIT", "JOOST"), true) }
        val insurance = openLink(app, "https://link.totoro.example/insurance?pnr=NBA123").last()
        assertEquals(AllianzFusionActivity::class.java.name, insurance.component?.className)
        val covers = Robolectric.buildActivity(AllianzFusionActivity::class.java, insurance).setup().get()
        awaitNode("the cover options", hasText("Complete cover"))
        covers.finish()
        val environmental = openLink(app, "https://link.totoro.example/environmental?pnr=NBA123").last()
        assertEquals(EnvironmentActivity::class.java.name, environmental.component?.className)
        Robolectric.buildActivity(EnvironmentActivity::class.java, environmental).setup()
        awaitNode("the contributions", hasText("+10 XP"))
        // the surcharge card and the SAF explanation both name the booking's surcharge
        await({ "no surcharge amount: ${shown()}" }) { shown().count { it.startsWith("A mandatory SAF surcharge of 8.77 EUR") } == 2 }
        tap("a contribution", isToggleable())
        awaitNode("the total", hasText(app.getString(R.string.ancillary_footer_total)))
    }

    /**
     * Baggage support declares missing baggage in the browser and tracks it in the app, each on the
     * web site's page (the stand-in's) for the app's market and language.
     */
    @Test
    fun baggageSupportOpensTheWebSitesBaggagePages() {
        val trip = open("RT7K2M", "JANSEN", "ANNA")
        val support = app.getString(R.string.mytrip_bag_support_button)
        await({ "no baggage support: ${shown()}" }) { count(support) == 1 }
        // The trip's buttons ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(support).performClick()
        val declare = app.getString(R.string.baggage_support_missing_section_declare_button)
        await({ "no baggage support screen: ${shown()}" }) { count(declare) == 1 }
        compose.onNodeWithText(declare).performClick()
        val page = awaitValue({ "no browser opened" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }.data.toString()
        assertTrue(page, page.startsWith(System.getProperty("totoro.baseUrl")) && page.endsWith("/baggage/declare"))
        assertTrue(URL(page).readText().contains(declare))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(app.getString(R.string.baggage_support_missing_section_track_button)).performClick()
        val web = awaitValue({ "no web page shown: ${shown()}" }, { webViews(trip.window.decorView).firstOrNull() }) { it != null }!!
        assertEquals(page.replace("declare", "track"), shadowOf(web).lastLoadedUrl)
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * GSH314's passenger is checked in on KL1001 (07:10), whose check-in offers an earlier flight
     * (go-show, KL1003 at 06:05): the trip's action opens the earlier flights, and the one picked
     * and confirmed there moves the passenger onto it, which the go-show screen confirms before it
     * closes; the trip, opened again, leaves at 06:05.
     */
    @Test
    fun anEarlierFlightPickedFromTheTripTakesThePassengerOnIt() {
        val trip = open("GSH314", "DE GRAAF", "FLEUR")
        val goShow = app.getString(R.string.mytrip_recap_go_show)
        await({ "no go-show action: ${shown()}" }) { count(goShow) == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(goShow).performClick()
        val opened = awaitValue({ "no go-show opened: ${shown()}" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
        assertEquals(GoShowAlternativeFlightsActivity::class.java.name, opened.component?.className)

        val earlier = Robolectric.buildActivity(GoShowAlternativeFlightsActivity::class.java, opened).setup().get()
        await({ "no earlier flight: ${shown()}" }) { count("06:05") == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText("06:05").performClick()
        val confirm = app.getString(CheckinR.string.t0)
        await({ "no summary: ${shown()}" }) { count(confirm) == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(confirm).performClick()
        val close = app.getString(CheckinR.string.z0)
        await({ "not moved: ${shown()}" }) { count(app.getString(CheckinR.string.B0)) == 1 && count(close) == 1 }
        compose.onNodeWithText(close).performClick()
        await({ "go-show still open" }) { earlier.isFinishing }
        val before = count("06:05")
        open("GSH314", "DE GRAAF", "FLEUR")
        await({ "trip not on KL1003: ${shown()}" }) { count("06:05") > before }
    }

    /**
     * FNB7QX, whose flight was delayed, with a meal voucher kept on the device (the voucher screen
     * keeps those it issued): the trip's card counts it and opens the booking's vouchers.
     */
    @Test
    fun theVouchersKeptForADisruptedBookingOpenFromItsTrip() {
        Room.databaseBuilder(app, FNBAndHotelVoucherDatabase::class.java, "database-fnb-hotel-voucher").build().apply {
            runBlocking {
                voucherDao().insertFnbVouchers(listOf(FNBVoucherEntity(id = 1, reference = "FNB7QX-M1", pnr = "FNB7QX", fileBase64 = null,
                    scanDescription = null, shopDescription = null, detailDescription = null, validityDescription = null, flight = "KL1001",
                    priceLabel = "15 EUR", firstName = "ANNA", lastName = "JANSEN", url = null)))
            }
            close()
        }
        val trip = open("FNB7QX", "JANSEN", "ANNA")
        val vouchers = app.getString(R.string.voucher_main_screen_title)
        await({ "no vouchers action: ${shown()}" }) { count(vouchers) == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(vouchers).performClick()
        val opened = awaitValue({ "no vouchers opened: ${shown()}" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
        assertEquals("${FNBAndHotelVoucherActivity::class.java.name} FNB7QX", "${opened.component?.className} ${opened.getStringExtra("BOOKING_CODE")}")
        Robolectric.buildActivity(FNBAndHotelVoucherActivity::class.java, opened).setup()
        await({ "no voucher shown: ${shown()}" }) { count("Anna Jansen") == 1 }
    }

    /**
     * FNB7QX, whose flight was delayed, with nothing kept on the device yet: the trip's card offers
     * the vouchers, which open the booking's eligible vouchers (through its check-in's
     * compensations link).
     */
    @Test
    fun theVouchersOfADisruptedBookingOpenFromItsTrip() {
        val trip = open("FNB7QX", "JANSEN", "ANNA")
        val vouchers = app.getString(R.string.voucher_main_screen_title)
        await({ "no vouchers action: ${shown()}" }) { count(vouchers) == 1 && count(app.getString(R.string.checkin_title)) == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(vouchers).performClick()
        val opened = awaitValue({ "no vouchers opened: ${shown()}" }, { shadowOf(trip).peekNextStartedActivity() }) { it != null }
        Robolectric.buildActivity(FNBAndHotelVoucherActivity::class.java, opened).setup()
        await({ "no voucher shown: ${shown()}" }) { count("Anna Jansen") > 0 && count("Bram Jansen") > 0 }
    }
}
