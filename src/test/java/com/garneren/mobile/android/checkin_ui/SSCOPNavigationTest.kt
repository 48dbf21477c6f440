package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GetCheckinTripParamsUseCase
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.navigation.sscop.SSCOPNavigation
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.test.unused
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The disruption (SSCOP) flow as SSCOPAlternativeFlightActivity shows it (SSCOPNavigation) on booking
 * CHK789 of the stand-in server: its KL1011 is cancelled and KL1013 (13:00, direct) is one of the
 * alternatives offered. (Confirming starts the transfer, which waits and polls the server; that
 * step is not run here.)
 */
@RunWith(RobolectricTestRunner::class)
class SSCOPNavigationTest {

    private val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val checkin = backend.checkin

    private val firebase = unused<IFirebaseRepository>()

    // The date tabs take their date formatter from Koin, as the app's module gives it.
    @Before
    fun startKoinModule() {
        startKoin { modules(module { single { AppDateFormatter(StringProvider(app)) } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun viewModel() = SSCOPViewModel(
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        pnrsToProceed = SSCOPCheckinGroupModel(
            bookingCode = "CHK789",
            sscopRebookLink = "${server.baseUrl}checkin/v2/groups",
            confirmRebookingLink = null,
            airlineCode = "KL",
            operatingFlightNumber = "1011",
            lastName = "BAKKER"
        ),
        stringProvider = StringProvider(app),
        checkinFeatureRepository = checkin,
        sscopEventTracking = SSCOPEventTracking(firebase, SSCOPEventParamUseCase(), GetCheckinTripParamsUseCase(GetCabinClassNameUseCase())),
        dispatcherProvider = object : DispatcherProvider {},
    )

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun anAlternativeChosenFromTheListOpensTheSummaryToConfirmIt() {
        val viewModel = viewModel()
        compose.setContent {
            AppTheme { SSCOPNavigation(viewModel, {}, {}, {}, {}, {}, {}) }
        }

        // The entry screen shows its button while the booking still loads, and a tap then does nothing.
        // The load resumes on the main looper, which this wait runs (compose's waitUntil need not).
        await({ "${viewModel.sscopDataState.value}" }) { viewModel.sscopDataState.value is SSCOPDataState.Success }
        waitForText("See alternative flights")
        compose.onNode(hasText("See alternative flights")).performClick()

        // The list opens on the first departure date; a tap on KL1013's card (13:00, below the
        // flight through Lyon) selects it.
        waitForText("13:00")
        compose.onAllNodes(hasText("13:00")).onFirst().performScrollTo().performClick()

        // The summary puts the cancelled flight above the chosen one.
        waitForText("Confirm new flight")
        waitForText("Your current flight")
        val chosen = (viewModel.sscopDataState.value as SSCOPDataState.Success).sscopAlternativeFlightListUIData.alternateSelectedFlight
        assertEquals(listOf("1013"), chosen!!.segmentList.map { it.flightNumber })
    }
}
