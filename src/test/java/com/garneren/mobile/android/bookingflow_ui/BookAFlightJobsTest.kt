package com.garneren.mobile.android.bookingflow_ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.wrapper.JavascriptToNativeWrapper
import com.garneren.mobile.android.ancillaries.summarypage.ui.SummaryPageActivity
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsActivity
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkActivity
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.composeHost
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * Booking a flight from the program's start: the launcher's Book tab (or the booking link through
 * DeepLinkActivity), on the stand-in backend, the user's taps on each screen up to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "w411dp-h1200dp")
class BookAFlightJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = composeHost()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /** Runs the app, a frame at a time (the loading shimmers never idle), until [done] holds. */
    private fun frames(what: () -> String = { "" }, done: () -> Boolean) = await(what) {
        compose.mainClock.advanceTimeByFrame()
        done()
    }

    /** What shows [texts] (a text or a content description each) and takes a tap. */
    private fun tappable(vararg texts: String) = texts.map { hasText(it, substring = true) or hasContentDescription(it, ignoreCase = true) }
        .reduce { a, b -> a and b } and hasClickAction() and isEnabled()

    private fun enabled(vararg texts: String) = compose.onAllNodes(tappable(*texts)).fetchSemanticsNodes().size

    /** [n] frames. */
    private fun settle(n: Int = 30) { var i = 0; frames { i++ > n } }

    /** Taps what shows [text] once it takes taps, after the debounce of the taps before. */
    private fun tapOn(vararg text: String) {
        frames({ "no enabled ${text.toList()} in ${shown()}" }) { enabled(*text) > 0 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // the last one: the screens opened before stay composed under the newest
        compose.onAllNodes(tappable(*text)).let { it[it.fetchSemanticsNodes().size - 1] }.performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    /** The screen of [screen] the app has started meanwhile. */
    private fun started(screen: Class<*>): Intent {
        var found: Intent? = null
        val seen = mutableListOf<String?>()
        frames({ "$screen not started (started: $seen) ${runCatching { shown() }.getOrNull()}" }) {
            found = found ?: generateSequence { shadowOf(app).nextStartedActivity }.onEach { seen += it.component?.className }
                .lastOrNull { it.component?.className == screen.name }
            found != null
        }
        return found!!
    }

    /** Types [value] into the field labelled [label]. */
    private fun type(label: String, value: String) {
        compose.onAllNodes(hasSetTextAction() and hasText(label))[0].performTextInput(value)
        settle(5)
    }

    /** Scrolls the last list shown ([within]) down, and back to its top, until [target] shows (it may still be loading). */
    private fun scrollTo(target: SemanticsMatcher, within: SemanticsMatcher = hasScrollAction()) {
        repeat(60) { step ->
            if (compose.onAllNodes(target).fetchSemanticsNodes().isNotEmpty()) return
            val lists = compose.onAllNodes(within)
            lists[lists.fetchSemanticsNodes().size - 1].performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, if (step % 6 == 5) -5000f else 400f) }
            settle(20)
        }
    }

    /** A calendar day: its day of the month. */
    private val dayOfMonth = SemanticsMatcher("a day of the month") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.isNotEmpty() && it.text.all(Char::isDigit) }
    }

    /** The way from the search form filled for Amsterdam to London (one way, one adult) to the unpaid checkout. */
    private fun bookTheFlightListed(list: Intent, held: Boolean = false, withABag: Boolean = false, withASeat: Boolean = false) {
        assertEquals(SearchType.ONE_WAY.name, list.getStringExtra("searchTypeKey"))
        Robolectric.buildActivity(FlightListActivity::class.java, list).setup()
        // each flight once (KL1001 is the day's only one), with its fares in economy
        frames({ "no flights: ${shown()}" }) { count("07:50") > 0 }
        assertEquals(1, enabled("07:50"))
        tapOn("[a1]", "EUR 100")
        tapOn("Economy", "EUR 100")
        // its fares: Light, Standard and Flex, the last picked
        frames({ "no fares: ${shown()}" }) { enabled("Select") == 3 }
        tapOn("Select")
        Robolectric.buildActivity(TimeToThinkActivity::class.java, started(TimeToThinkActivity::class.java)).setup()
        // time to think: booked now, or the price held (its switch beside the hold's price)
        if (held) {
            // the hold's offer ([G1], its price) loads with the screen, slowly under load
            repeat(3) { if (count("[G1]") == 0) runCatching { frames { count("[G1]") > 0 } } }
            tapRightOf("[G1]", isToggleable())
        }
        tapOn("Continue")
        Robolectric.buildActivity(PaxDetailsActivity::class.java, started(PaxDetailsActivity::class.java)).setup()
        // the passenger's required fields are empty: payment can't be reached yet
        frames({ "no passengers page: ${shown()}" }) { count("Passenger 1") > 0 }
        settle()
        assertEquals(0, enabled("Continue to payment"))
        tapOn("Passenger 1")
        type("First name*", "Anna")
        type("Last name*", "Jansen")
        type("E-mail", "anna@example.com")
        type("Phone*", "612345678")
        // the title's drop-down opens on a touch
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(hasContentDescription("Title", substring = true) and hasClickAction())[0].performClick()
        tapOn("Mrs")
        tapOn("Save")
        if (held) {
            // the order asks the hold's fee (EUR 12 for the adult): the passengers page shows it as the price to hold
            val notice = app.getString(R.string.price_details_legal_notice_time_to_think)
            frames({ "no fee: ${shown()}" }) { shown().let { it.getOrNull(it.indexOf(notice) - 1) } == "EUR 12" }
        }
        tapOn(if (held) app.getString(R.string.air_bookingflow_passengerdetails_cta_purchase_time_to_think) else "Continue to payment")
        if (held) {
            // a held booking goes to the checkout at once, which asks the fee too
            Robolectric.buildActivity(CheckoutActivity::class.java, started(CheckoutActivity::class.java)).setup()
            frames({ "no fee: ${amounts()} ${shown()}" }) { 12.0 in amounts() }
            return
        }
        // the bags step (the start serves the ancillaries in): its offers shown, none added; its summary, on to the checkout
        Robolectric.buildActivity(BagPurchaseActivity::class.java, started(BagPurchaseActivity::class.java)).setup()
        frames({ "no bags: ${shown()}" }) { count("Extra bag 23 kg") > 0 }
        if (withABag) tapRightOf("0", plus)
        tapOn(app.getString(R.string.ancillary_footer_button_default))
        Robolectric.buildActivity(SummaryPageActivity::class.java, started(SummaryPageActivity::class.java)).setup()
        if (withASeat) return pickASeatFromTheSummary()
        // its button names the payment once something is bought
        tapOn(app.getString(if (withABag) R.string.x2 else R.string.w2))
        // the checkout's payment options: iDEAL, the terms accepted, the bank's page declines
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, started(CheckoutActivity::class.java)).setup()
        if (withABag) {
            // the details: the ticket and the bag (one, not free) each with its amount, which make the total
            tapOn(app.getString(R.string.checkout_footer_expand_state_label))
            frames({ "no bag: ${shown()}" }) { count(app.resources.getQuantityString(R.plurals.checkout_baggage_total, 1, "1")) > 0 }
            frames({ "no ticket and bag amounts: ${amounts()} ${shown()}" }) {
                amounts().let { all -> all.any { ticket -> all.any { bag -> bag < ticket && all.any { total -> Math.abs(ticket + bag - total) < 0.005 } } } }
            }
            assertEquals(0, count(app.getString(R.string.checkout_free_price)))
            return
        }
        tapOn("Payment method")
        tapOn("iDEAL")
        compose.onAllNodes(isToggleable() and isEnabled()).let { it[it.fetchSemanticsNodes().size - 1] }.performSemanticsAction(SemanticsActions.OnClick)
        tapOn("Continue to payment")
        val payment = checkout.get().viewModel
        frames({ "${payment.paymentActionEvents.value}" }) { payment.paymentActionEvents.value is CheckoutPaymentActionEvent.RedirectLink }
        checkout.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("totoro-pay://${app.packageName}?redirectResult=declined")))
        frames({ "not declined: ${shown()}" }) { count("Your payment was declined") == 1 }
    }

    /**
     * The summary's seat card: its flight (the row under the card's title) opens the seat map, which draws the
     * flight's seats; a free one tapped for the passenger and taken shows by the passenger and on the summary.
     */
    private fun pickASeatFromTheSummary() {
        // its title, the list scrolled down to it
        scrollTo(hasText(app.getString(R.string.m0)))
        frames({ "no seat card: ${shown()}" }) { count(app.getString(R.string.m0)) > 0 }
        val title = compose.onAllNodes(hasText(app.getString(R.string.m0))).fetchSemanticsNodes()[0].boundsInRoot
        val flight = compose.onAllNodes(tappable(app.getString(R.string.s0))).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top >= title.bottom }.minBy { it.boundsInRoot.top }.id
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNode(SemanticsMatcher("node $flight") { it.id == flight }).performSemanticsAction(SemanticsActions.OnClick)
        val seatMap = Robolectric.buildActivity(SeatMapSkinActivity::class.java, started(SeatMapSkinActivity::class.java)).setup().get()
        // the map is drawn (a skin in a web view, the loader gone) with the seats it marks free (setSeatsAvailable, a script the host does not run)
        fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
        val loading = app.getString(R.string.seatmap_loading_title)
        val store = seatMap.viewModelStore
        fun skin() = store.keys().firstNotNullOfOrNull { store[it] as? SeatMapSkinViewModel }?.seatmapContent?.value as? SeatmapContent.Skin
        frames({ "no seat map: ${skin()} ${shown()}" }) { webView(seatMap.window.decorView) != null && count(loading) == 0 && skin() != null }
        val seat = skin()!!.availableSeats.first { it.seatProduct != null }.getSeatId()
        // the page's tap on the seat, then the seat sheet's button for the passenger
        (shadowOf(webView(seatMap.window.decorView)!!).getJavascriptInterface("WebViewToNative") as JavascriptToNativeWrapper).onSeatClicked(seat)
        tapOn(app.getString(R.string.seat_select_button, "").trim())
        // by the passenger on the map (the seat and its price), and on the summary's card under the passenger's name
        frames({ "no $seat by the passenger: ${shown()}" }) { shown().any { it.startsWith("$seat ") } }
        frames({ "no $seat on the summary: ${shown()}" }) { count(seat) > 0 && shown().any { "Jansen" in it && it.endsWith(" - ") } }
    }

    /**
     * The Book tab: its form loads, two airports picked from the lists, a date from the calendar,
     * the passengers confirmed, searched; each flight listed once, a fare picked, the passenger
     * filled in (not before), the bags step and its summary passed, and the checkout, whose iDEAL payment ends unpaid.
     */
    @Test
    fun aFlightIsBookedFromTheBookTabUpToItsUnpaidCheckout() {
        bookTheFlightListed(searchFromTheBookTab(R.string.booking_search_tab_one_way))
    }

    /**
     * The launcher's Book tab: Amsterdam to London searched on the [tab] tab, on the days [days] from
     * today picked in the calendar, for [adults] adults (the passengers sheet's plus taps); the flight list it starts.
     */
    private fun searchFromTheBookTab(tab: Int, adults: Int = 1, vararg days: Long = longArrayOf(10)): Intent {
        compose.mainClock.autoAdvance = false
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        tapOn(app.getString(BottomNavigationItemsList.EBT().title))
        // the form opens on the return tab
        if (tab != R.string.booking_search_tab_return) tapOn(app.getString(tab))
        tapOn("[l1]")
        tapOn("Schiphol", "Netherlands")
        tapOn("[u1]")
        tapOn("Heathrow", "United Kingdom")
        tapOn("[F0]")
        for (later in days) {
            // the day's own cell: the first that takes taps (the days before today don't)
            val day = hasText(LocalDate.now().plusDays(later).dayOfMonth.toString(), substring = false) and hasClickAction() and isEnabled()
            // the calendar (a cell 320 dp high) scrolls down to the day
            scrollTo(day, hasScrollAction() and hasAnyDescendant(dayOfMonth))
            frames({ "day $later not enabled: ${shown()}" }) { compose.onAllNodes(day).fetchSemanticsNodes().isNotEmpty() }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            compose.onAllNodes(day)[0].performSemanticsAction(SemanticsActions.OnClick)
            settle()
        }
        tapOn(app.getString(R.string.calendar_confirm))
        tapOn("Passengers")
        repeat(adults - 1) { tapRightOf("${it + 1}", plus) }
        tapOn("Save")
        tapOn(app.getString(R.string.booking_search_search_flights))
        return started(FlightListActivity::class.java)
    }

    /** A counter's plus: a button with no text. */
    private val plus = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    /** Taps [control] just right of the first [text] shown level with it (a counter's plus, a switch). */
    private fun tapRightOf(text: String, control: SemanticsMatcher) {
        fun target() = compose.onAllNodes(hasText(text, substring = false)).fetchSemanticsNodes().firstNotNullOfOrNull { label ->
            val at = label.boundsInRoot
            compose.onAllNodes(control).fetchSemanticsNodes()
                .filter { it.boundsInRoot.center.y in at.top..at.bottom && it.boundsInRoot.left >= at.right }
                .minByOrNull { it.boundsInRoot.left }
        }
        frames({ "nothing right of $text: ${shown()}" }) { target() != null }
        val id = target()!!.id
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    /** The amounts of money shown (12.00, 1,234.50), in the order shown. */
    private fun amounts() = shown().flatMap { text -> Regex("\\d[\\d,]*\\.\\d\\d").findAll(text).map { it.value.replace(",", "").toDouble() }.toList() }

    /**
     * Amsterdam to London (one way) for [adults] adults from the Book tab, in the lowest fare, which the
     * flight list and the fare card show per passenger as EUR 100; time to think opened from its card
     * shows [total] over "Total price for all passengers".
     */
    private fun timeToThinkShows(adults: Int, total: IntRange) {
        Robolectric.buildActivity(FlightListActivity::class.java, searchFromTheBookTab(R.string.booking_search_tab_one_way, adults)).setup()
        frames({ "no flights: ${shown()}" }) { count("07:50") > 0 }
        tapOn("[a1]", "EUR 100")
        tapOn("Economy", "EUR 100")
        // the lowest fare (Light), the first card
        frames({ "no fares: ${shown()}" }) { enabled("Select") == 3 && count("EUR 100") > 0 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(tappable("Select"))[0].performSemanticsAction(SemanticsActions.OnClick)
        settle()
        Robolectric.buildActivity(TimeToThinkActivity::class.java, started(TimeToThinkActivity::class.java)).setup()
        // the amount shown over "Total price for all passengers"
        val notice = app.getString(R.string.price_details_legal_notice)
        fun shownTotal() = shown().let { all -> all.getOrNull(all.indexOf(notice) - 1) }
        frames({ "no total in $total: ${shown()}" }) {
            shownTotal()?.let { Regex("EUR (\\d+)").matchEntire(it) }?.groupValues?.get(1)?.toInt() in total
        }
    }

    /** Time to think's "Total price for all passengers" is the trip's (one adult: the fare card's price), not its taxes. */
    @Test
    fun timeToThinkShowsTheTripsTotal() = timeToThinkShows(adults = 1, total = 100..100)

    /** Two adults: the flight list and the fare card show the price per passenger (EUR 100), the total is twice it. */
    @Test
    fun theFareCardsPricePerPassengerTimesThePartyIsTheTotal() = timeToThinkShows(adults = 2, total = 199..200)

    /** Time to think switched on: the price held goes with the order, whose price to pay is the hold's fee, on the passengers page and at the checkout. */
    @Test
    fun aHeldPriceIsWhatTheCheckoutAsks() = bookTheFlightListed(searchFromTheBookTab(R.string.booking_search_tab_one_way), held = true)

    /** A bag added on the bags step: the checkout's details list the ticket and the bag with their amounts. */
    @Test
    fun checkoutDetailsListTheTicketAndTheBagWithTheirAmounts() =
        bookTheFlightListed(searchFromTheBookTab(R.string.booking_search_tab_one_way), withABag = true)

    /** The summary's seat card opens the seat map, where a seat is picked for the passenger; it shows on the summary. */
    @Test
    fun aSeatIsPickedOnTheSeatMapFromTheSummary() =
        bookTheFlightListed(searchFromTheBookTab(R.string.booking_search_tab_one_way), withASeat = true)

    /** A return: after the departure day a later day is picked as the return, confirmed, and searched from the Book tab. */
    @Test
    fun aReturnWithALaterReturnDayIsConfirmedAndSearched() {
        val list = searchFromTheBookTab(R.string.booking_search_tab_return, 1, 10, 13)
        assertEquals(SearchType.RETURN.name, list.getStringExtra("searchTypeKey"))
    }

    /** The booking link fills the Book tab's form (one way, its date and cabin) and, with its passengers, opens the one-way list at once. */
    @Test
    fun theBookingLinkOpensTheOneWayListOfItsSearch() {
        compose.mainClock.autoAdvance = false
        val day = LocalDate.now().plusDays(10)
        val link = "https://link.totoro.example/booking?tripType=ONE_WAY&origin=AMS&destination=LHR&cabinClass=ECONOMY" +
            "&departureDate=${day.format(DateTimeFormatter.BASIC_ISO_DATE)}&pax=1"
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup()
        val list = started(FlightListActivity::class.java)
        frames({ "the form: ${shown()}" }) { count("Heathrow") > 0 && count("Economy") > 0 }
        bookTheFlightListed(list)
    }
}
