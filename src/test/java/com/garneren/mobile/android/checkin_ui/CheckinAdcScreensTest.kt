/*
 * Renders two Compose screens of the ADC flow with a CheckinAdcViewModel fed from a
 * CheckinTestBackend. adcViewModel must run before setContent: it starts the CHK456 check-in on
 * the server, builds the view model and idles the main looper so the work the view model posted
 * has run. One test opens the passenger content on pax id P2 and waits until the view model
 * selects it. The other taps a name in the selection sheet and checks both the selection and the
 * close callback.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.compose.adc.CheckinAdcPaxContent
import com.garneren.mobile.android.checkin_ui.compose.adc.PaxSelectionBottomSheet
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.newcheckin.CheckinFeatureRepository
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventUseCase
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.test.unused
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The check-in travel-document (ADC) screens with the ADC view model on booking CHK456 of the
 * stand-in server (PIETER and ELLEN DE VRIES on KL1001), reached through CheckinFeatureRepository.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinAdcScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin

    /**
     * Not annotated as a rule itself; it runs inside the chain built by hostingComposeIn.
     */
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private val firebase = unused<IFirebaseRepository>()

    @After
    fun stop() = server.close()

    /** The check-in of CHK456 started, and an ADC view model holding its groups. */
    private fun adcViewModel(): CheckinAdcViewModel {
        // Starts the check-in on the server so that the groups the view model loads exist; the
        // returned value is not used.
        backend.startCheckinOfChk456()
        // ScanEventTracking needs a ContextRepository, built here from the app's preferences and
        // its point-of-sale source.
        val contextRepository = ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app))
        return CheckinAdcViewModel(
            bookingCode = "CHK456",
            checkinFeatureRepository = checkin,
            sessionRepository = SignedOut,
            sharedReferenceData = SharedReferenceData(),
            customerComponent = CustomerComponent,
            checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
            checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
            scanEventTracking = ScanEventTracking(firebase, contextRepository),
            scanGTMEventTracking = ScanGTMEventTracking(firebase, ScanGTMEventUseCase()),
            dispatcher = object : DispatcherProvider {},
        ).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun thePassengerScreenOpensOnThePassengerOfItsRoute() {
        val viewModel = adcViewModel()

        // The content is given booking CHK456, pax id P2, a false flag, the view model, the number
        // 2 and ten callbacks that do nothing.
        compose.setContent {
            AppTheme {
                CheckinAdcPaxContent(
                    "CHK456", "P2", false, viewModel, 2,
                    {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
                )
            }
        }

        // Polls for up to 10 s until the view model has picked P2; only then is P2's name expected
        // on screen.
        compose.waitUntil(10_000) { viewModel.adcPassengerUiState.selectedPax?.id == "P2" }
        compose.onNodeWithText("ELLEN DE VRIES").assertExists()
    }

    @Test
    fun choosingAPassengerInTheSheetSelectsItAndClosesTheSheet() {
        val viewModel = adcViewModel()
        // Counts how often the sheet calls its close callback.
        var closed = 0

        compose.setContent {
            AppTheme {
                PaxSelectionBottomSheet(viewModel) { closed++ }
            }
        }
        // The cards ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // substring and ignoreCase match any node whose text contains ELLEN in any letter case,
        // such as ELLEN DE VRIES.
        compose.onNodeWithText("ELLEN", substring = true, ignoreCase = true).performClick()

        assertEquals("P2", viewModel.adcPassengerUiState.selectedPax?.id)
        // One tap must close the sheet exactly once.
        assertEquals(1, closed)
    }
}
