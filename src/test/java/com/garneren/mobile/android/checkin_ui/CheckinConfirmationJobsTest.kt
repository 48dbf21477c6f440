/*
 * Drives CheckinConfirmationViewModel for CHK456 after both passengers are checked in. It uses the
 * check-in and reservation repositories of a CheckinTestBackend. Every other collaborator is
 * either built directly or answered by a java.lang.reflect.Proxy, which routes each interface call
 * by method name to a lambda and answers null to any name not listed. checkInAll must run before
 * the view model is built, so the groups and boarding passes exist when the view model loads. The
 * tests then advance the view model with settle and read state and ancillaryNavigation.
 */
package com.garneren.mobile.android.checkin_ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel.AncillaryToOpen
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel.NextAncillary
import com.garneren.mobile.android.common.navigation.CheckinToOtherModuleNavigator
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.BuildConfigFields
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Offer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ShopLinks
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * The check-in confirmation view model on booking CHK456 of the stand-in server (two passengers on
 * KL1001), with the check-in and trip repositories the program builds; the trip refresh is answered
 * at once (see [mmb]).
 */
@RunWith(RobolectricTestRunner::class)
class CheckinConfirmationJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = CheckinTestBackend(app)
    private val server = backend.server
    private val reservations = backend.reservations
    private val checkin = backend.checkin

    /**
     * The trip refresh: answers the request at once with its completion, as the manage-my-booking
     * repository does once its steps are done (its steps' own repositories are not built here).
     */
    private val steps = MutableSharedFlow<ManageMyBookingResultStep>(replay = 1)
    /**
     * observeResultSteps returns the shared flow. performInvalidateReservation emits Complete for
     * its booking code before it returns the new task id, and replay = 1 keeps that step for a
     * collector that subscribes later. args[1] is cast to the booking code, so the call's second
     * parameter must be that String.
     */
    private val mmb: IManageMyBookingRepository = fake { name, args ->
        when (name) {
            "observeResultSteps" -> steps
            "performInvalidateReservation" -> UUID.randomUUID().also { id ->
                steps.tryEmit(ManageMyBookingResultStep.Complete(taskId = id, bookingCode = args!![1] as String))
            }
            else -> null
        }
    }

    /**
     * Reified T supplies the interface class at the call site. Every call goes to answer with the
     * method name and its arguments, including toString, equals and hashCode. Proxy passes null
     * arguments when a method takes none. A null answer for a method with a primitive return type
     * makes the proxy throw, so such methods need a real value, as hasCart has.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    /**
     * Answers every tracking call with null.
     */
    private val firebase: IFirebaseRepository = fake { _, _ -> null }


    @After
    fun stop() = backend.close()

    /** Both passengers checked in, and the trip refreshed so that the boarding passes are stored. */
    private fun checkInAll(): CheckinGroups = runBlocking {
        checkin.checkInPassengers(true, backend.startCheckinOfChk456(), null)
        // The !! fails here unless the backend's reservation repository already holds CHK456.
        checkin.checkInReservation(reservations.getReservation("CHK456")!!, true, false)
        checkin.getCheckinGroupsFromCache("CHK456")!!
    }

    /**
     * Each call builds a new view model. offers fixes what getAvailableAncillaries returns, and
     * hasCart is always false.
     */
    private fun viewModel(
        openAncillaries: Boolean = false,
        offers: List<Offer> = emptyList(),
    ): CheckinConfirmationViewModel {
        // The same dispatcher provider serves the view model and the UMNR download service.
        val dispatcher = object : DispatcherProvider {}
        return CheckinConfirmationViewModel(
            bookingCode = "CHK456",
            paxCount = 2,
            openAncillaries = openAncillaries,
            autoRedirect = null,
            checkinFeatureRepository = checkin,
            ancillariesPurchaseRepository = fake<IAncillariesPurchaseRepository> { name, _ ->
                when (name) {
                    "getAvailableAncillaries" -> AvailableAncillariesResponse(links = ShopLinks(offerList = offers))
                    "hasCart" -> false
                    else -> null
                }
            },
            manageMyBookingRepository = mmb,
            sessionRepository = SignedOut,
            checkinToAppNavigation = fake<CheckinToOtherModuleNavigator> { _, _ -> null },
            customerComponent = CustomerComponent,
            dispatcher = dispatcher,
            checkinEventTracking = CheckinEventTracking(firebase, CheckinEventParamUseCase()),
            checkinGTMEventTracking = CheckinGTMEventTracking(firebase, CheckinGTMEventUseCase()),
            voucherEventTracking = VoucherEventTracking(firebase),
            featureRepository = FeatureRepository("NL"),
            voucherRepository = fake<IVoucherRepository> { _, _ -> null },
            reservationRepository = reservations,
            umnrFormDownloadService = UmnrFormDownloadService(reservations, dispatcher),
            umnrGTMEventTracking = UmnrGTMEventTracking(firebase),
            stringProvider = StringProvider(app),
            airportMapsRepository = fake<IAirportMapsRepository> { _, _ -> emptyList<Any>() },
            buildConfigProvider = object : BuildConfigFieldsProvider {
                // Build fields for a release build of this app's package.
                override fun get() = BuildConfigFields("release", 1, "1.0", app.packageName, "Google")
            },
            configProvider = fake<IApplicationConfigRepository> { _, _ -> null },
        )
    }

    /** Runs the main looper until [done] holds (the view model's IO calls are real). */
    private fun settle(what: String, state: () -> Any? = { null }, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        // state() goes only into the failure message, showing what had been reached when the wait
        // gave up.
        await({ "$what not reached: ${state()}" }, done)
    }

    @Test
    fun theConfirmationShowsTheCheckedInPassengersAndTheirBoardingPassesOnceTheTripRefreshReportsBack() {
        checkInAll()

        val viewModel = viewModel()
        // Success and the boarding passes are awaited separately, because the passes can arrive
        // after the confirmation data does.
        settle("confirmation", { viewModel.state.checkinConfirmationDataState }) {
            viewModel.state.checkinConfirmationDataState == CheckinDataState.Success
        }
        settle("boarding passes", { viewModel.state }) { viewModel.state.numberOfBoardingPassesAvailable > 0 }

        val state = viewModel.state
        // Two air boarding passes and no train passes, for 2 checked-in passengers out of 2 on the
        // booking; the first segment lists both.
        assertEquals(2, state.numberOfBoardingPassesAvailable)
        assertEquals(2, state.boardingPassImageList.size)
        assertEquals(0, state.numberOfTrainBoardingPassesAvailable)
        assertEquals(2, state.checkedPaxCount)
        assertEquals(2, state.totalPaxInPNR)
        assertTrue(state.segmentList.isNotEmpty())
        assertEquals(2, state.segmentList.first().passengerList.size)
        // With openAncillaries left false, no ancillary screen is chosen.
        assertNull(viewModel.ancillaryNavigation.value)
    }

    @Test
    fun afterCheckinTheOfferedAncillariesDecideWhichScreenOpensFirst() {
        checkInAll()

        // Builds a new view model with openAncillaries true and one Offer per product class,
        // records the latest ancillaryNavigation value, and returns it, or null if none arrived.
        fun firstScreen(vararg productClasses: String): Pair<AncillaryToOpen, NextAncillary>? {
            val viewModel = viewModel(openAncillaries = true, offers = productClasses.map { Offer(productClass = it) })
            var opened: Pair<AncillaryToOpen, NextAncillary>? = null
            // observeForever needs the main thread, which is the thread Robolectric runs the test
            // on.
            viewModel.ancillaryNavigation.observeForever { opened = it }
            // The wait ends as soon as a screen is chosen or the data state is Loading or Success.
            // The no-offers case depends on that state, because no navigation value ever arrives.
            settle("ancillary decision") {
                opened != null || viewModel.state.checkinConfirmationDataState == CheckinDataState.Loading ||
                    viewModel.state.checkinConfirmationDataState == CheckinDataState.Success
            }
            return opened
        }

        // Seat and luggage open the seat map, then bags. Seat alone goes on to the summary, and
        // luggage alone opens bags, then the summary. A class neither seat nor luggage, such as
        // meal, opens the summary, then checkout.
        assertEquals(AncillaryToOpen.SEATMAP to NextAncillary.BAG, firstScreen("seat", "luggage"))
        assertEquals(AncillaryToOpen.SEATMAP to NextAncillary.SUMMARY, firstScreen("seat"))
        assertEquals(AncillaryToOpen.BAG to NextAncillary.SUMMARY, firstScreen("luggage"))
        assertEquals(AncillaryToOpen.SUMMARY to NextAncillary.CHECKOUT, firstScreen("meal"))
        // Without offers the confirmation itself is shown.
        assertNull(firstScreen())
    }
}
