/*
 * Tests the passenger selection sheet that the booking search form opens, and its kid solo
 * confirmation page, each rendered in a compose rule under Robolectric. The first test seeds a
 * feature store with two passenger types and a one-adult party. It builds the sheet's view model
 * on that store, renders the sheet, and follows it from the listed rows through to Save. The
 * second test swaps in a hand-driven lifecycle owner and changes the page's event handler between
 * resumes. It then checks which handler receives each resume. Both tests share the store, the
 * repository and the two passenger type fixtures held as fields.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.PassengerSelectionBottomSheetComposable
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components.KidSoloBookingConfirmationComposable
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.tornetec.android.totoro.test.hostingComposeIn

/** The search form's passenger sheet, as the booking search nav host opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class PassengerSelectionSheetTest {

    /**
     * The rule owns the activity that setContent renders into; it is handed to hostingComposeIn
     * below rather than annotated directly.
     */
    private val compose = createComposeRule()
    /**
     * A getter, so each use asks ApplicationProvider again instead of holding one context across
     * the field initialisers.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * The store holds the booking flow state; the repository built from it on the next line is
     * what the view model reads.
     */
    private val store = BookingFlowFeatureStoreRepository()
    private val repository = BookingFlowFeatureRepository(answering(), store, answering())

    /**
     * The sheet is expected to split this label into "Adult" and "12+ years" on separate nodes, as
     * the first test's assertions show.
     */
    private val adultType = PassengerTypeDetails(
        type = PassengerTypeEnum.ADULT, code = "ADT", label = "Adult 12+ years", shortLabel = "Adult", isAdult = true, minAge = 12,
    )
    /**
     * Carries a maxAge, unlike the adult type, which has only a minimum of 12.
     */
    private val childType = PassengerTypeDetails(
        type = PassengerTypeEnum.CHILD, code = "CHD", label = "Child 2-11 years", shortLabel = "Child", isAdult = false, minAge = 2, maxAge = 11,
    )

    @Test
    fun theSheetListsTheSupportedTypesAndSavingClosesIt() {
        // An anonymous adult with no contract, used as both the whole travel party and the
        // selected party.
        val adult = PassengerTypeData.Anonymous(
            passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
            selectedPassengerContract = SelectedPassengerContract.None(null),
        )
        // The state is loaded into the store before the view model is built, so it is already in
        // place when the view model is constructed.
        store.dispatchBookingFlowAction(
            BookingFlowAction.LoadState(
                BookingFlowState(
                    supportedPassengerTypes = listOf(adultType, childType),
                    travelParty = listOf(adult),
                    selectedTravelParty = listOf(adult),
                )
            )
        )
        // Only the repository and the dispatcher provider carry real behaviour here; the tracking
        // objects wrap collaborators made with answering(), and the UI callbacks object overrides
        // nothing.
        val viewModel = PaxSelectionViewModel(
            bookingFlowRepository = repository,
            bookingFlowEventTracking = BookingFlowEventTracking(answering(), BookingFlowEventParamUseCase()),
            gtmEventTracking = BookingSearchGTMEventTracking(answering(), BookingFlowGTMEventParamUseCase(AppDateFormatter(StringProvider(app)))),
            uiComponentCallbacks = object : BookingFlowUIComponentCallbacks {},
            featureRepository = answering(),
            dispatcherProvider = IoDispatchers,
        )
        // These counters are bumped by the sheet's callbacks and checked against exact counts
        // below.
        var landed = 0
        var saved = 0
        compose.setContent {
            AppTheme(darkTheme = false) {
                PassengerSelectionBottomSheetComposable(
                    automationTagPrefix = "ebt_bottom_sheet_passenger",
                    viewModel = viewModel,
                    landOnScreenCallback = { landed++ },
                    onSaveCallback = { saved++ },
                )
            }
        }

        // each supported type gets a row: its label's first word above the rest
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Adult").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("12+ years").assertExists()
        compose.onNodeWithText("Child").assertExists()
        // Exactly one landing call is expected once the rows are shown; a second call on
        // recomposition would fail this.
        assertEquals(1, landed)

        // one adult is a valid party, so saving completes and hands back to the nav host
        compose.onNodeWithText("Save").performClick()
        // Save hands back through onSaveCallback, possibly after work on the IO dispatcher, so the
        // test waits rather than asserting at once.
        compose.waitUntil(10_000) { saved == 1 }
    }

    /** The kid solo page sends its title on each resume to the handler the sheet gives it then. */
    @Test
    fun theKidSoloPageSendsItsTitleOnResumeToTheCurrentHandler() {
        // the nav host's back stack entry, which pauses and resumes with the app
        val entry = object : LifecycleOwner {
            // The lifecycle starts resumed, so composing the page already counts as one resume and
            // records the handler current at that time.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val titles = mutableListOf<String>()
        // Held in compose state so that changing it recomposes the content below.
        var handler by mutableStateOf("first")
        compose.setContent {
            CompositionLocalProvider(LocalLifecycleOwner provides entry) {
                AppTheme(darkTheme = false) {
                    // The state is read during composition, so each recomposition builds a new
                    // onEvent lambda that captures the name current at that time.
                    val name = handler
                    KidSoloBookingConfirmationComposable(onEvent = { titles += name })
                }
            }
        }
        // After this, titles holds ["first"] from the initial resume.
        compose.waitForIdle()
        handler = "second"
        // Lets the recomposition with "second" finish before the lifecycle moves.
        compose.waitForIdle()
        // The registry is moved on the compose thread. Going from RESUMED to STARTED and back
        // emits ON_PAUSE and then ON_RESUME, which is one more resume.
        compose.runOnIdle {
            entry.registry.currentState = Lifecycle.State.STARTED
            entry.registry.currentState = Lifecycle.State.RESUMED
        }
        // ["first", "second"] passes only if the second resume reached the latest lambda. A page
        // that kept its first handler would give ["first", "first"].
        assertEquals(listOf("first", "second"), titles)
    }

    /**
     * Routes the view model's main-immediate work onto Dispatchers.IO rather than the main thread,
     * which is why the sheet test polls with waitUntil.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
