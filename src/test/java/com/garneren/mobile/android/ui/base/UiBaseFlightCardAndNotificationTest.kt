/*
 * Tests three components: the Compose flight list card, the view-based notification banner, and
 * the flight picker bottom sheet. The card is checked for its route codes, a price row that
 * expands cabin options, and the cabin code handed back on a pick. The banner is built from a
 * Robolectric attribute set and checked for which subviews are shown and which listeners fire. The
 * picker runs inside PickerHost, a nested FragmentActivity that implements the picker's listener.
 * It receives its title, flights and action id through fragment arguments. The test expects it to
 * deliver the picked flight with that id to the host and then go away.
 */
package com.garneren.mobile.android.ui.base

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.components.NotificationView
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.dialogs.fragments.FlightPickerBottomSheetDialogFragment
import com.garneren.mobile.android.ui.base.model.FlightPickerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The flight list card (segments, cheapest price, cabin choice), the notification banner built
 * from its layout attributes, and the flight picker bottom sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class UiBaseFlightCardAndNotificationTest {

    /**
     * Launches its activity only after the outer rule below has registered it.
     */
    private val compose = createComposeRule()

    // The compose rule and the picker's host are activities the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).apply {
                addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                // PickerHost is a nested test class, so it must be registered here for
                // Robolectric.buildActivity to resolve it.
                addActivityIfNotPresent(ComponentName(context, PickerHost::class.java))
            }
        }
    }).around(compose)

    @Test
    fun flightCardShowsItsRouteAndCheapestPriceAndHandsBackTheChosenCabin() {
        val chosen = mutableListOf<String?>()
        // Counts calls to onCabinOptionsExpanded. After one tap on the price row it should be 1.
        var expanded = 0
        // The flight has two legs, AMS to CDG and CDG to NCE. The cabin options are 499.0 for "C"
        // and 129.0 for "M", so the cheapest price shown is 129.0 in EUR.
        val data = FlightListCardData(
            isDirectFlight = false,
            departureTime = "10:15",
            departureDate = "3 Mar",
            inboundDateDifferenceInDays = 0,
            arrivalTime = "14:40",
            airlineCode = "KL",
            airlineName = "KLM",
            segmentList = listOf(
                FlightListCardSegment(hasTransfer = false, departureStopoverCode = "AMS", arrivalStopoverCode = "CDG"),
                FlightListCardSegment(hasTransfer = false, departureStopoverCode = "CDG", arrivalStopoverCode = "NCE"),
            ),
            flightDuration = 265,
            selectedCabinClassCode = "M",
            cabinOptions = listOf(
                FlightListCardCabinOptionData("C", "Business", "EUR", 499.0),
                FlightListCardCabinOptionData("M", "Economy", "EUR", 129.0),
            ),
        )
        compose.setContent { Theme { FlightListCard(data = data, onCabinOptionsExpanded = { expanded++ }, onCabinClassSelected = { chosen += it }) } }

        compose.onNodeWithText("AMS").assertIsDisplayed()
        compose.onNodeWithText("CDG").assertIsDisplayed()
        compose.onNodeWithText("NCE").assertIsDisplayed()
        // the price row shows the cheapest cabin; tapping it opens every cabin option
        compose.onNodeWithText(RoundedPriceFormatter().formatPrice(129.0, "EUR"), substring = true).performClick()
        compose.waitForIdle()
        // Compares the expansion count and the picks as one pair: one expansion, no cabin chosen
        // yet. The printed semantics tree is the failure message, so a failure shows what was on
        // screen.
        assertEquals(compose.onRoot(useUnmergedTree = true).printToString(), 1 to emptyList<String?>(), expanded to chosen)
        // The option's text may be merged into a clickable parent, so the unmerged tree is
        // searched to reach the "Business" text itself.
        compose.onNodeWithText("Business", useUnmergedTree = true).performClick()
        // The callback receives the option's code, not its label.
        assertEquals(listOf<String?>("C"), chosen)
    }

    @Test
    fun notificationTakesItsTextActionAndCloseButtonFromItsAttributes() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Each attribute is given as a string, as it would appear in XML. No title attribute is
        // set.
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.text, "Your gate has changed")
            .addAttribute(R.attr.action, "Show gate")
            .addAttribute(R.attr.isClosable, "true")
            .addAttribute(R.attr.severity, "3")
            .build()
        // The two-argument constructor reads the attributes, as when the view is inflated from a
        // layout.
        val view = NotificationView(activity, attributes)
        var closed = 0
        var acted = 0
        view.setOnCloseListener { closed++ }
        view.setOnActionListener { acted++ }

        assertEquals("Your gate has changed", view.findViewById<TextView>(R.id.notification_text).text.toString())
        // With no title attribute, the title view is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.notification_title).visibility)
        view.findViewById<TextView>(R.id.notification_action).apply { assertEquals("Show gate", text.toString()) }.performClick()
        view.findViewById<View>(R.id.notification_button).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // Each listener fires exactly once, the action on the action text and close on the close
        // button.
        assertEquals(1 to 1, acted to closed)

        // without text the body collapses; without the closable attribute there is no close button
        val plain = NotificationView(activity)
        // No text attribute, so the text view is hidden rather than left empty.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.notification_text).visibility)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.notification_button).visibility)
    }

    @Test
    fun flightPickerListsTheFlightsAndHandsThePickedOneToItsHost() {
        val host = Robolectric.buildActivity(PickerHost::class.java).setup().get()
        // Both flights share the first three fields. Only the second one has a last field, a
        // notification text, which is shown in its row.
        val paris = FlightPickerData("ABC123", "KL", "1223", "AMS", "Amsterdam", "CDG", "Paris", null, true, null)
        val nice = FlightPickerData("ABC123", "KL", "1263", "CDG", "Paris", "NCE", "Nice", null, false, "Already checked in")
        val picker = FlightPickerBottomSheetDialogFragment().apply {
            // The arguments are set directly under these keys, and the test expects the fragment
            // to read its action id, title and flight list from them.
            arguments = bundleOf("ACTION_ID_ARGS" to 7, "TITLE_ARGS" to "Choose a flight", "FLIGHTS_ARGS" to arrayListOf(paris, nice))
        }
        picker.show(host.supportFragmentManager, "picker")
        // Commits the show transaction so that requireView() works.
        shadowOf(Looper.getMainLooper()).idle()

        val root = picker.requireView()
        assertEquals("Choose a flight", root.findViewById<TextView>(R.id.flight_picker_title).text.toString())
        val list = root.findViewById<RecyclerView>(R.id.flight_picker_list)
        // A fixed 1080px width and at most 2000px height give the list room to bind both rows
        // before findViewHolderForAdapterPosition is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 2000)
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the !! fails the test if layout did not bind it.
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The segment line joins the departure and arrival city names with " - ".
        assertEquals("Paris - Nice", second.findViewById<TextView>(R.id.item_flight_segment).text.toString())
        assertEquals("Already checked in", second.findViewById<TextView>(R.id.notification_text).text.toString())
        // The first flight has no notification text, so its notification view is hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_flight_notification).visibility)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The host receives the tapped flight together with the action id 7 from the arguments.
        assertEquals(listOf(paris to 7), host.picked)
        // Dismissal may still be in progress after the looper runs, so either state counts as
        // closed.
        assertTrue(picker.isRemoving || !picker.isAdded)
    }

    /**
     * The test expects the picker to deliver its result to this activity through the listener
     * interface.
     */
    class PickerHost : FragmentActivity(), FlightPickerBottomSheetDialogFragment.ActionFlightPickListener {
        val picked = mutableListOf<Pair<FlightPickerData, Int>>()
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The Material theme is set before super.onCreate so that it is in place before any
            // views are inflated.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
            super.onCreate(savedInstanceState)
        }
        override fun onFlightSelected(flight: FlightPickerData, actionId: Int) {
            picked += flight to actionId
        }
    }
}
