/*
 * Robolectric Compose tests for three trip-detail cards. Each test renders one card inside Theme,
 * finds its nodes by exact text, clicks them, and checks what the card's callback received.
 * Content must be set before any node lookup.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.mytrips.tripdetail.composables.PaidUpgradeInspireCard
import com.tornetec.android.totoro.mytrips.tripdetail.composables.PartnerVerticalView
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailNbaCard
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.partners.model.PartnerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/** The trip detail's cards: the next best action, the partners and the paid cabin upgrade. */
@RunWith(RobolectricTestRunner::class)
class TripDetailCardsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same rule is wrapped by the chain below and used by every test to set content and find
     * nodes.
     */
    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @Test
    fun aTappedNextBestActionGoesToTheTripDetailWithItsData() {
        val nba = ConnectionItem.Nba(NBAType.Seat, "Want a better seat?", "Choose your seat now", bookingCode = "RT7K2M", segmentId = 1)
        // Stays null unless onNbaClicked fires. assertSame then checks identity, so the card must
        // hand back the very instance it was given.
        var clicked: ConnectionItem.Nba? = null
        val actions = object : TripDetailActions {
            override fun onNbaClicked(nbaData: ConnectionItem.Nba) { clicked = nbaData }
        }
        compose.setContent { Theme { TripDetailNbaCard(data = nba, actions = actions) } }

        // The tap lands on the subtitle's text, so the card's click handling must cover that text
        // node.
        compose.onNodeWithText("Choose your seat now").assertIsDisplayed().performClick()
        assertSame(nba, clicked)
    }

    @Test
    fun onlyAPartnerWithALinkOpensIt() {
        // Records every onClick call in order. The final equality check therefore fails on any
        // extra or missing call.
        val opened = mutableListOf<Triple<String, String?, PartnerType?>>()
        compose.setContent {
            Theme {
                PartnerVerticalView(
                    list = listOf(
                        PartnerItem(title = "Car rental", subtitle = "At your destination", redirectionUrl = "https://cars.example/rent", eventValue = "car"),
                        PartnerItem(title = "Hotels", subtitle = "Coming soon"),
                    ),
                    onClick = { url, event, type -> opened += Triple(url, event, type) },
                )
            }
        }
        // Hotels has no redirectionUrl. It is clicked first, so a callback from it would add an
        // entry ahead of the car rental's.
        compose.onNodeWithText("Hotels").performClick()
        compose.onNodeWithText("Car rental").performClick()
        // The third value is null because the car rental item sets no partner type.
        assertEquals(listOf(Triple("https://cars.example/rent", "car", null)), opened)
    }

    @Test
    fun theUpgradeCardShowsThePriceOrTheMilesAndTheSeatsLeft() {
        var clicks = 0
        compose.setContent {
            Theme {
                PaidUpgradeInspireCard(
                    upgrade = ConnectionItem.LastMinutePaidUpgrade(listOf(1), "EUR 120", "12000", "Only 2 seats left"),
                    onClick = { clicks++ },
                )
            }
        }
        // Price "EUR 120" and miles "12000" are expected joined into one node as "EUR 120 or 12000
        // Miles".
        compose.onNodeWithText("EUR 120 or 12000 Miles").assertIsDisplayed()
        compose.onNodeWithText("Only 2 seats left").assertIsDisplayed()
        // This title is not passed in, so it comes from the card itself. One click must give
        // exactly one onClick call.
        compose.onNodeWithText("Upgrade your cabin").performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun anUpgradeOfferedForMilesOnlyShowsTheMilesAlone() {
        compose.setContent {
            // With the price and the seats text both null, only the miles are expected, as "12000
            // Miles".
            Theme { PaidUpgradeInspireCard(upgrade = ConnectionItem.LastMinutePaidUpgrade(listOf(1), null, "12000", null), onClick = {}) }
        }
        compose.onNodeWithText("12000 Miles").assertIsDisplayed()
    }
}
