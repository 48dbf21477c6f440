/*
 * Renders SeatSelectionBottomSheet inside AppTheme and drives it through a MutableState that holds
 * the tapped seat. The sheet gets a content lookup that turns a seat's kind into a fixed perk
 * list. Writing a new seat into that state while the sheet is composed must recompose it with the
 * new seat number and the perks looked up for the new kind.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.SeatSelectionBottomSheet
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.test.hostingComposeIn
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The seat sheet of the seat map skin: the seat tapped on the map, with the inspiration content of
 * its kind of seat (its perks) fetched for it.
 */
@RunWith(RobolectricTestRunner::class)
class SeatSelectionBottomSheetTest {

    /**
     * Kept as a field so the same rule can be wrapped by the chain in rules and also used by the
     * test to set content and find nodes.
     */
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(ApplicationProvider.getApplicationContext(), compose)

    /**
     * Only number and kind vary. The kind fills productName, displayCode and productDisplay alike,
     * so whichever of them reaches the content lookup finds its key in the perks map.
     */
    private fun seat(number: String, kind: String) = SeatmapSeatInfo.Default(
        productId = number, paxName = "John", productName = kind, displayCode = kind, productDisplay = kind,
        seatNumber = number, cabin = null, isExitSeat = false, isFree = true, isBundledWithUpsell = false,
        priceAmount = null, initialPrice = null, milesAmount = null, perks = emptyList(),
        notifications = emptyList(), remainingSeats = null
    )

    @Test
    fun anotherSeatTappedWhileTheSheetIsOpenShowsThePerksOfThatSeat() {
        val perks = mapOf("EXTRA_LEGROOM" to listOf("More room for your legs"), "FRONT" to listOf("Leave the plane first"))
        val tapped = mutableStateOf<SeatmapSeatInfo.Default?>(seat("14A", "EXTRA_LEGROOM"))
        compose.setContent {
            AppTheme(darkTheme = false) {
                // The lookup ignores its second argument and answers with the perks for the kind,
                // or null perks for a kind the map lacks. The trailing empty lambda is the sheet's
                // last callback, which this test does not use.
                SeatSelectionBottomSheet({ kind, _ -> SeatContent(perks = perks[kind]) }, tapped) {}
            }
        }
        compose.onNodeWithText("More room for your legs").assertIsDisplayed()

        tapped.value = seat("3C", "FRONT")
        compose.onNodeWithText("3C").assertIsDisplayed()
        compose.onNodeWithText("Leave the plane first").assertIsDisplayed()
    }
}
