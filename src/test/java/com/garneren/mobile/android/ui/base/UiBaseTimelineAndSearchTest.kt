/*
 * Tests the timeline section, the location search sheet, the flight status card, the connectivity
 * snackbar and the text field view. Each Compose test renders one component under the light app
 * theme. It then finds nodes by their visible text and collects callbacks into local variables for
 * the assertions. Two tests hold inputs in snapshot state and change them after the first
 * composition, to check that the component follows the new value. The snackbar test supplies its
 * own repository whose status flow the test sets directly. The text field test builds the view
 * with the application context and needs no activity.
 */
package com.garneren.mobile.android.ui.base

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.connectivity.ConnectivityStatus
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.snackbar.connectivitySnackBarHostState
import kotlinx.coroutines.flow.MutableStateFlow
import com.garneren.mobile.android.ui.base.components.TextFieldView
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.card.flightstatuscard.FlightStatusCard
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineFlightDetailsConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The timeline that trip, check-in and bag screens draw from their items, the location search
 * sheet of the deals and destinations screens, and the text field view of the forms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class UiBaseTimelineAndSearchTest {

    /**
     * Launches ComponentActivity, which the outer rule registers before this rule starts.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Only ComponentActivity is registered, since every test in this class is Compose-only or
        // builds its view from the application context.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun timelineSectionDrawsItsItemsAndReportsTheSegmentOfATappedStatus() {
        val statusTaps = mutableListOf<Int>()
        // The FlightStatus item and the Detail item both carry segmentId "2". The tapped status
        // should report it as the Int 2.
        val section = TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.OriginDestination(
                    isOrigin = true, initialDate = "Mon 3 Mar", initialTime = "10:15", updatedTime = "10:40",
                    severity = Severity.Warning, cityName = "Paris", airportName = "Charles de Gaulle",
                ),
                TimelineItem.FlightStatus(segmentId = "2", status = FsUiType.DELAYED_DEPARTURE.name, text = "Delayed"),
                TimelineItem.Detail(segmentId = "2", airlineCode = "KL", marketingFlightNumber = "KL 1234", equipment = "Boeing 737"),
                TimelineItem.OriginDestination(isOrigin = false, initialDate = "Mon 3 Mar", initialTime = "11:30", cityName = "Amsterdam"),
            ),
            configuration = TimelineFlightDetailsConfiguration,
        )
        compose.setContent {
            AppTheme(darkTheme = false) {
                TimelineSection(
                    item = section,
                    automationPrefix = "trip_",
                    flightStatusCallback = { statusTaps += it },
                    inFlightServicesCallback = {},
                    ancillaryNotificationCallback = {},
                    bundleCallback = {},
                    viewAllOptionsCallback = {},
                )
            }
        }
        // The origin row joins the city and airport names with ", ".
        compose.onNodeWithText("Paris, Charles de Gaulle").assertIsDisplayed()
        compose.onNodeWithText("Amsterdam").assertIsDisplayed()
        // the updated time is shown beside the struck-through initial one
        compose.onNodeWithText("10:15").assertIsDisplayed()
        compose.onNodeWithText("10:40").assertIsDisplayed()

        // The status is shown in a different case or with other text than the enum name, hence
        // substring and ignoreCase.
        compose.onNodeWithText("DELAYED", substring = true, ignoreCase = true).performClick()
        compose.waitForIdle()
        // The callback receives the segment id as the number 2, parsed from the string "2".
        assertEquals(listOf(2), statusTaps)
    }

    @Test
    fun locationSearchFiltersOnAnyTitleShowsItsErrorWhenNothingMatchesAndHandsBackThePick() {
        val items = listOf(
            AppLocationSearchItem(title = "Paris", subTitle = "France", itemCode = "PAR"),
            AppLocationSearchItem(title = "Amsterdam", subTitle = "Netherlands", itemCode = "AMS"),
            AppLocationSearchItem(title = "Nice", subTitle = "France", itemCode = "NCE"),
        )
        val picked = mutableListOf<String?>()
        var clears = 0
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppLocationSearchBottomSheet(
                    tag = "origin_picker",
                    title = "Choose your origin",
                    label = "Search a city",
                    errorLabel = "No city found",
                    list = items,
                    appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
                    onItemSelected = { picked += it?.itemCode },
                    onClearList = { clears++ },
                    onBack = {},
                )
            }
        }
        compose.onNodeWithText("Choose your origin").assertIsDisplayed()
        // Each row's subtitle is one of the two countries, so three matching nodes means all three
        // rows are shown.
        assertEquals(3, compose.onAllNodes(hasText("France") or hasText("Netherlands")).fetchSemanticsNodes().size)

        // the subtitle counts too: "france" keeps Paris and Nice
        compose.onNode(hasSetTextAction()).performTextInput("france")
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodes(hasText("Amsterdam")).fetchSemanticsNodes().size)
        // Paris and Nice have "France" as their subtitle, so two rows remain.
        assertEquals(2, compose.onAllNodes(hasText("France")).fetchSemanticsNodes().size)

        compose.onNode(hasSetTextAction()).performTextClearance()
        // "xyz" matches no title or subtitle, which should both show the error label and call
        // onClearList.
        compose.onNode(hasSetTextAction()).performTextInput("xyz")
        compose.waitForIdle()
        compose.onNodeWithText("No city found").assertIsDisplayed()
        // onClearList has run exactly once so far, when the search first matched nothing. Clearing
        // the text to empty did not call it.
        assertEquals(1, clears)

        compose.onNode(hasSetTextAction()).performTextClearance()
        // "ams" matches only Amsterdam, ignoring case, so its row is the one tapped next.
        compose.onNode(hasSetTextAction()).performTextInput("ams")
        compose.waitForIdle()
        // Moves the clock past the click debounce so the tap below is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText("Netherlands").performClick()
        compose.waitForIdle()
        // The callback gets the whole item, and the test records its itemCode.
        assertEquals(listOf("AMS"), picked)
    }

    @Test
    fun locationSearchRowsShowTheTitleSubtitleAndCodeOfTheirPlace() {
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppLocationSearchBottomSheet(
                    tag = "origin_picker",
                    list = listOf(AppLocationSearchItem(title = "Paris", subTitle = "Charles de Gaulle", endTitle = "cdg")),
                    onItemSelected = {},
                    onBack = {},
                )
            }
        }
        compose.onNodeWithText("Paris").assertIsDisplayed()
        compose.onNodeWithText("Charles de Gaulle").assertIsDisplayed()
        // The endTitle "cdg" is expected to be shown upper-cased.
        compose.onNodeWithText("CDG").assertIsDisplayed()
    }

    @Test
    fun flightStatusCardStrikesOnlyTheScheduledTimesThatChangedAndHidesActualTimesOfACancelledFlight() {
        // Builds a scheduled and an updated time on the same date, so the card's change detection
        // only sees the time strings.
        fun times(scheduled: String, updated: String) = FlightInformationTimes(
            scheduledDateTime = FlightInformationTime("3 Mar", null, scheduled, null),
            updatedDateTime = FlightInformationTime("3 Mar", null, updated, null),
        )
        // Snapshot state, so setting it later makes the card recompose with the new status.
        var type by mutableStateOf<FsUiType?>(FsUiType.DELAYED_DEPARTURE)
        compose.setContent {
            AppTheme(darkTheme = false) {
                FlightStatusCard(
                    airlineName = "KLM", flightNumber = "KL1234", flightStatusType = type, statusText = "Delayed",
                    departureAirportCode = "CDG", departureTimes = times("10:15", "10:40"),
                    arrivalAirportCode = "AMS", arrivalTimes = times("11:30", "11:30"),
                )
            }
        }
        // Matched ignoring case, since the card may change the case of the status text.
        compose.onNodeWithText("delayed", ignoreCase = true).assertIsDisplayed()
        compose.onNodeWithText("10:15").assertIsDisplayed()
        // Departure changed from 10:15 to 10:40, so both times are displayed.
        compose.onNodeWithText("10:40").assertIsDisplayed()
        // the arrival did not change: only its actual time shows
        assertEquals(1, compose.onAllNodes(hasText("11:30")).fetchSemanticsNodes().size)

        // The same times, but now cancelled.
        type = FsUiType.CANCELLED
        compose.waitForIdle()
        // For a cancelled flight, the updated departure time 10:40 is no longer shown.
        assertEquals(0, compose.onAllNodes(hasText("10:40")).fetchSemanticsNodes().size)
        // the scheduled times stay, struck through
        compose.onNodeWithText("10:15").assertIsDisplayed()
        compose.onNodeWithText("11:30").assertIsDisplayed()
    }

    @Test
    fun connectivitySnackbarWarnsWhileOfflineAndItsDismissalOverridesTheStatus() {
        val overridden = mutableListOf<ConnectivityStatus>()
        // A hand-made repository. overrideStatus records the requested status and resets the flow
        // to NoWarning, so dismissing the snackbar should make it disappear.
        val repository = object : IConnectivityRepository {
            // Starts with NoWarning, so no offline message is shown at first.
            override val statusFlow = MutableStateFlow(ConnectivityStatus.NoWarning)
            override fun overrideStatus(status: ConnectivityStatus) {
                overridden += status
                statusFlow.value = ConnectivityStatus.NoWarning
            }
            override fun close() {}
        }
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppSnackbarHost(hostState = connectivitySnackBarHostState(repository))
            }
        }
        // Counting zero matches avoids failing on a node that does not exist.
        assertEquals(0, compose.onAllNodes(hasText("offline", substring = true)).fetchSemanticsNodes().size)

        // Pushing NoConnection through the flow should bring up the snackbar after recomposition.
        repository.statusFlow.value = ConnectivityStatus.NoConnection
        compose.waitForIdle()
        compose.onNodeWithText("offline", substring = true).assertIsDisplayed()

        // Tapping the snackbar's OK action should call overrideStatus with the status being shown.
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        // The status passed is NoConnection, the one the snackbar was warning about.
        assertEquals(listOf(ConnectivityStatus.NoConnection), overridden)
        // The fake reset the flow to NoWarning, so the message is gone.
        assertEquals(0, compose.onAllNodes(hasText("offline", substring = true)).fetchSemanticsNodes().size)
    }

    @Test
    fun textFieldViewKeepsItsValueWithinTheMaximumLength() {
        val field = TextFieldView(ApplicationProvider.getApplicationContext())
        // maxLength is set before the value, so the value is cut to fit it.
        field.maxLength = 6
        field.value = "KL1234XYZ"
        // "KL1234XYZ" has 9 characters, and with a maximum of 6 only "KL1234" is kept.
        assertEquals("KL1234", field.value)
        field.editable = false
        // Setting editable to false disables the view itself.
        assertEquals(false, field.isEnabled)
    }
}
