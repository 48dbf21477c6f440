package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.compose.CheckinMainScreen
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The check-in main screen (the passenger list CheckinNavigation starts on) with the real
 * CheckinViewModel on booking CHK456 of the stand-in server (two passengers on KL1001).
 */
@RunWith(RobolectricTestRunner::class)
class CheckinMainScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    init {
        backend.startCheckinOfChk456()
    }

    @After
    fun stop() = server.close()

    private fun viewModel() = backend.checkinViewModel()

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

    @Test
    fun theHeaderShowsTheRouteFromTheOriginNotTheFlightNumber() {
        val viewModel = viewModel()
        compose.setContent {
            AppTheme {
                CheckinMainScreen(viewModel, {}, {}, { _, _ -> }, {}, {}, {}, {}, {})
            }
        }
        compose.waitUntil(20_000) { viewModel.checkinUiStateValue.checkinDataState == CheckinDataState.Success }

        // KL1001 leaves from AMS for London.
        waitForText("AMS")
        waitForText("London")
        assertTrue(compose.onAllNodes(hasText("1001")).fetchSemanticsNodes().isEmpty())
    }
}
