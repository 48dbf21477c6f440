/*
 * Drives FNBAndHotelVoucherViewModel against a real VoucherRepository that talks to a local
 * StubServer for booking FNB7QX. In two tests it drives the Compose navigation graph instead. Each
 * flow test first calls getSSCOPEligibleCompensation, as the check-in confirmation does, so the
 * repository holds the eligibility before the view model is built. The view model then loads
 * without further calls, and the tests poll its state with await. The other collaborators are
 * dynamic proxies that return null from every method. The compose rule is chained through
 * hostingComposeIn so setContent can host the screens.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui

import android.app.Activity
import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.fnbandhotel_voucher_ui.navigation.FNBAndHotelVoucherNavigation
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.VoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.fnb_compensation_api.CompensationComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.VoucherRepository
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.hostingComposeIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The F&B and hotel voucher view model with the voucher repository the program builds, on booking
 * FNB7QX of the stand-in compensation server (two meal vouchers and one hotel night eligible).
 */
@RunWith(RobolectricTestRunner::class)
class FNBAndHotelVoucherJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Created before rules, because hostingComposeIn takes it and wraps it in the chain JUnit
     * runs.
     */
    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)
    /**
     * Started when the test instance is built and closed in stop().
     */
    private val server = StubServer().start()
    /**
     * The test and the view model share this one instance, so what the test stores through it is
     * what the view model reads.
     */
    private val repository = VoucherRepository(
        app,
        CompensationComponent(TripTestConfig(server.baseUrl), TripTestAuthorization()),
        inMemory = true,
    )

    @After
    fun stop() = server.close()

    /**
     * Builds a proxy for interface T that sends every call to answer with the method name and
     * arguments. A null answer is only accepted for methods that return an object or Unit; a
     * primitive return type would throw NullPointerException on unboxing.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    /**
     * A new view model for FNB7QX entered from the check-in confirmation. It starts its own load
     * once built, and the tests only poll its state afterwards.
     */
    private fun viewModel() = FNBAndHotelVoucherViewModel(
        bookingCode = "FNB7QX",
        entryScreenType = FNBAndHotelVoucherEntryScreenType.SCREEN_CHECKIN_CONFIRMATION,
        stringProvider = StringProvider(app),
        voucherRepository = repository,
        reservationRepository = fake<IReservationRepository> { _, _ -> null },
        checkinFeatureRepository = fake<ICheckinFeatureRepository> { _, _ -> null },
        contextRepository = fake<IContextRepository> { _, _ -> null },
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        voucherEventTracking = VoucherEventTracking(fake<IFirebaseRepository> { _, _ -> null }),
        dispatcher = object : DispatcherProvider {},
    )

    @Test
    fun theMealVouchersTheConfirmationFoundEligibleAreIssuedAndShown() {
        // The check-in confirmation asks for the eligibility with the compensations link first.
        runBlocking {
            // The link is built by plain concatenation onto a path with no leading slash, which
            // relies on baseUrl ending in a slash.
            repository.getSSCOPEligibleCompensation(server.baseUrl + "travel/compensations/FNB7QX/eligibility", "FNB7QX", true, null)
        }

        val viewModel = viewModel()
        // Polls until the meal-voucher part of the UI state reaches Success.
        await({ "meal vouchers" }) { viewModel.getUiState().fnbVoucherUiState == VoucherUiState.Success }

        val state = viewModel.getUiState()
        // substringBefore(' ') keeps only the first word, so "Anna Jansen" becomes "Anna". A name
        // with no space stays whole, and a null name stays null.
        assertEquals(listOf("Anna", "Bram"), state.fnbVoucherUi!!.fnbVoucherDataList.map { it.displayName?.substringBefore(' ') })
        // The repository counts both vouchers for the booking, matching the two eligible meals.
        assertEquals(2, runBlocking { repository.getFnbVoucherCount("FNB7QX") })
        assertFalse(state.isRefreshing)
    }

    @Test
    fun theHotelRoomConfirmedOnTheSelectionScreenIsIssuedAndItsVoucherShown() {
        runBlocking {
            repository.getSSCOPEligibleCompensation(server.baseUrl + "travel/compensations/FNB7QX/eligibility", "FNB7QX", true, null)
        }
        val viewModel = viewModel()
        // As a user reaches the room selection: from the voucher screen, once its meal vouchers are shown.
        await({ "hotel rooms" }) {
            // Both conditions are needed: rooms come from the eligibility and the meal vouchers
            // from their own load, and the room selection only starts once both are in.
            viewModel.getEligibleCompensationState().filteredHotelRoomCompensationList.isNotEmpty() &&
                viewModel.getUiState().fnbVoucherUiState == VoucherUiState.Success
        }

        // As the room selection screen does: the room card chosen, then confirmed with its reference.
        viewModel.selectCompensation(viewModel.getEligibleCompensationState().filteredHotelRoomCompensationList.single().contentKey!!)
        // An AtomicBoolean because the confirmation callback may run on a thread other than the
        // one polling.
        val confirmed = AtomicBoolean(false)
        viewModel.handleHotelSelection(viewModel.getEligibleCompensationState().selectedHotelCompensationReference!!) { confirmed.set(true) }
        // Waits for both the callback and the hotel-voucher Success, since either can arrive
        // first.
        await({ "hotel voucher" }) { confirmed.get() && viewModel.getUiState().hotelVoucherUiState == VoucherUiState.Success }

        val voucher = viewModel.getUiState().hotelVoucherUi!!.hotelVoucherDataList.single()
        assertEquals("Schiphol Airport Hotel", voucher.hotelName)
        // Only one of the booking's passengers is compensated by the room.
        assertEquals(listOf("Anna Jansen"), voucher.compensatedPassengers)
    }

    @Test
    fun confirmingTheRoomSelectionWithNoRoomChosenShowsTheRoomError() {
        runBlocking {
            repository.getSSCOPEligibleCompensation(server.baseUrl + "travel/compensations/FNB7QX/eligibility", "FNB7QX", true, null)
        }
        val viewModel = viewModel()
        // The same wait as the hotel flow, so the entry screen has rooms to offer before it is
        // shown.
        await({ "hotel rooms" }) {
            viewModel.getEligibleCompensationState().filteredHotelRoomCompensationList.isNotEmpty() &&
                viewModel.getUiState().fnbVoucherUiState == VoucherUiState.Success
        }
        compose.setContent {
            Theme {
                FNBAndHotelVoucherNavigation(
                    viewmodel = viewModel,
                    isEntryScreen = true,
                    onVoucherUrlClicked = {},
                    onCancelHotelSelection = {},
                    navigateToWebView = {},
                    finishActivityCallback = {}
                )
            }
        }
        // The continue button on the hotel entry screen moves to room selection.
        compose.onNodeWithText(app.getString(R.string.hotel_voucher_entry_continue_button)).performClick()

        // The room count tapped leaves no room chosen; confirming then asks for one.
        compose.onNodeWithText(app.getString(R.string.sscop_hotel_single_room)).performClick()
        compose.onNodeWithText(app.getString(R.string.S)).performClick()
        // With auto-advance off, the clock moves only by hand, so exactly five frames pass before
        // the check instead of waiting until idle.
        compose.mainClock.autoAdvance = false
        repeat(5) { compose.mainClock.advanceTimeByFrame() }
        compose.onNodeWithText(app.getString(R.string.U)).assertExists()
        // The loading flag stays false, showing no confirmation request was started.
        assertFalse(viewModel.getEligibleCompensationState().isHotelSelectionLoading)
    }

    @Test
    fun backOnTheHotelEntryScreenTheVoucherScreenOpensOnLeavesIt() {
        // No eligibility call here: the screen is opened directly and then left straight away.
        val viewModel = viewModel()
        var activity: Activity? = null
        var back: OnBackPressedDispatcher? = null
        // As the voucher activity shows it when it is opened straight on the hotel flow.
        compose.setContent {
            // The hosting activity and back dispatcher are captured from inside the composition,
            // where the Local values are provided; !! fails if no owner is present.
            activity = LocalActivity.current
            back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            Theme {
                FNBAndHotelVoucherNavigation(
                    viewmodel = viewModel,
                    isEntryScreen = true,
                    onVoucherUrlClicked = {},
                    onCancelHotelSelection = {},
                    navigateToWebView = {},
                    finishActivityCallback = {}
                )
            }
        }
        // Lets the navigation compose and register its back handling before back is pressed.
        compose.waitForIdle()

        // onBackPressed has to run on the UI thread, so it goes through runOnUiThread.
        compose.runOnUiThread { back!!.onBackPressed() }
        compose.waitForIdle()
        // The passed finishActivityCallback does nothing, so the test proves the flow was left by
        // checking isFinishing on the hosting activity.
        assertTrue(activity!!.isFinishing)
    }
}
