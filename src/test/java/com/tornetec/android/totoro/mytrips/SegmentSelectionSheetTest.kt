package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.mytrips.tripdetail.composables.FlightSelectionBottomSheet
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The trip detail's segment selection sheet: the segment a user taps goes to the trip detail's
 * action for what the sheet was opened for (boarding pass, cabin upgrade, check-in confirmation),
 * and every tap closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class SegmentSelectionSheetTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private val calls = mutableListOf<String>()
    private var closed = 0

    private val actions = object : TripDetailActions {
        override fun onBoardingPassRequested(position: Int, isTrainTicket: Boolean) { calls += "boarding pass $position" }
        override fun onLastMinuteUpgradeClicked(position: Int) { calls += "upgrade $position" }
        override fun onCheckinSegmentChosen(position: Int) { calls += "confirmation $position" }
    }

    @Test
    fun aTappedSegmentOpensWhatTheSheetWasOpenedFor() {
        compose.setContent {
            Theme {
                FlightSelectionBottomSheet(
                    segments = listOf(
                        SegmentSelector("Amsterdam (AMS)", "London (LHR)", 1, SegmentSelector.Type.CONFIRMATION),
                        SegmentSelector("London (LHR)", "Amsterdam (AMS)", 2, SegmentSelector.Type.LMPU),
                        SegmentSelector("Paris (CDG)", "Nice (NCE)", 3, SegmentSelector.Type.INACTIVE),
                    ),
                    actions = actions,
                    closeBottomSheet = { closed++ },
                )
            }
        }
        compose.onNodeWithText("Amsterdam (AMS) to London (LHR)").performClick()
        compose.onNodeWithText("London (LHR) to Amsterdam (AMS)").performClick()
        // an inactive segment opens nothing, but still closes the sheet
        compose.onNodeWithText("Paris (CDG) to Nice (NCE)").performClick()

        assertEquals(listOf("confirmation 1", "upgrade 2"), calls)
        assertEquals(3, closed)
    }
}
