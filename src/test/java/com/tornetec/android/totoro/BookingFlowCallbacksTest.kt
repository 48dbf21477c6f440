package com.tornetec.android.totoro

import android.content.Intent
import android.os.Bundle
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinActivity
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.IBookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivityViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.test.await
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The booking flow hands over to the app through the callbacks TotoroApplication gives
 * BookingFlowUIComponent at start: a flight chosen on the flight list opens its seat map, an
 * order whose passengers are filled in goes on to its checkout (or first to its ancillaries, when
 * the remote config puts them in the booking flow), and the flight list's default link is the
 * advanced search the deep-link broker gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class BookingFlowCallbacksTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    private val koin = GlobalContext.get()
    private val started = mutableListOf<Intent>()
    private val starter = object : ActivityStarter {
        override fun start(intent: Intent, options: Bundle?) { started += intent }
    }

    /** [adults] adults, one way from Amsterdam to Paris in a month: the day's first flight is chosen. */
    private fun chooseAFlight(adults: Int = 1): FlightInformation {
        val adult = PassengerTypeData.Anonymous(
            passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
            selectedPassengerContract = SelectedPassengerContract.None(null),
        )
        koin.get<IBookingFlowFeatureStoreRepository>().dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, LocalDate.now().plusDays(30), null),
                BookingFlowAction.UpdateTravelParty(List(adults) { adult }),
            )
        )
        val flightList = koin.get<FlightListViewModel> {
            parametersOf(FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", ""))
        }
        await { flightList.flightListState.value is FlightListState.Success }
        val chosen = (flightList.flightListState.value as FlightListState.Success).flightInformationList.first().flightInformation
        flightList.selectFlight(chosen)
        return chosen
    }

    @Test
    fun aFlightChosenOnTheListOpensItsSeatMap() {
        val flight = chooseAFlight()
        koin.get<FlightListActivityViewModel>().navigateToSeatMap(starter, flight)
        await { started.isNotEmpty() }

        val intent = started.single()
        assertEquals(SeatMapSkinActivity::class.java.name, intent.component?.className)
        val input = intent.getParcelableExtra<AncillariesInput>("EXTRA_SEAT_MAP_INPUT")!!
        val searchId = runBlocking { koin.get<IBookingFlowFeatureRepository>().fetchBookingFlowState().uniqueSearchId }
        assertEquals(searchId.orEmpty(), input.shopId)
        assertEquals(flight.connection.id.toString(), input.connectionId)
    }

    /** Two adults choose a flight and its first fare and fill in their forms, as the passenger page shows them. */
    private fun fillInTwoPassengers(): PaxDetailsViewModel {
        chooseAFlight(adults = 2)
        val parameters = FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", "")
        val fares = koin.get<BrandedFaresViewModel> { parametersOf(parameters) }
        await { fares.bookingState.value is BrandedFaresState.Success }
        val fare = (fares.bookingState.value as BrandedFaresState.Success).brandedFaresItems.values.first().first()
        fares.onUpsellFlightProductSelected(fare.flightProduct)
        await { fares.selectedFare.value != null }

        val paxDetails = koin.get<PaxDetailsViewModel>()
        // the page shows Success once the fields call is done; the forms come from the prefill beside it
        fun forms() = (paxDetails.uiState.value as? PassengerDetailsUiState.Success)?.passengerDetailsState?.passengerForms.orEmpty()
        await({ "${paxDetails.uiState.value}" }) { forms().size == 2 }
        val forms = forms()
        assertEquals(listOf("1", "2"), forms.keys.sorted())
        fun field(passengerId: String, code: String) = FieldIdentification(passengerId = passengerId, formFieldCode = code)
        listOf("1" to ("Anna" to "Jansen"), "2" to ("Piet" to "Bakker")).forEach { (id, name) ->
            paxDetails.updateFieldPair(field(id, "title"), "Mrs" to "MRS")
            paxDetails.updateTextField(field(id, "firstName"), name.first)
            paxDetails.updateTextField(field(id, "lastName"), name.second)
            if (id == "1") {
                paxDetails.updateTextField(field(id, "emailAddress"), "anna@example.com")
                paxDetails.updateTextField(field(id, "phoneNumberFirst"), "612345678")
            }
            // the form's save button
            paxDetails.selectPassenger(id)
        }
        return paxDetails
    }

    @Test
    fun twoPassengersFilledInOnTheirFormsGoOnToTheCheckoutOfTheirOrder() {
        // with the ancillaries kept out of the booking flow (the start serves them in)
        val served = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("FEATURE_ABT_ANCILLARY" to """{"enabled":false}"""))
        await { served.isComplete }
        val paxDetails = fillInTwoPassengers()

        // as the page's continue does (PaxDetailsActivity.onContinue)
        paxDetails.navigateToPayment(starter)
        await({ "${paxDetails.uiState.value}" }) { started.isNotEmpty() }

        assertEquals(CheckoutActivity::class.java.name, started.single().component?.className)
        val order = runBlocking { koin.get<ICheckoutDetailsFeatureRepository>().getCurrentState() }.orderResponse?.order
        val booked = runBlocking { koin.get<IBookingFlowFeatureRepository>().fetchPaxDetailsData() }?.postOrderResponse?.order
        assertEquals(booked?.orderId, order?.orderId)
        assertEquals(listOf("Jansen", "Bakker"), order?.getReservation()?.passengers?.map { it.personalDetails?.lastName })
    }

    @Test
    fun withAncillariesInTheBookingFlowTheOrderGoesOnToTheBagsOfItsShopFirst() {
        // the remote config the start serves puts the ancillaries in the booking flow
        val paxDetails = fillInTwoPassengers()

        paxDetails.navigateToPayment(starter)
        await({ "${paxDetails.uiState.value}" }) { started.isNotEmpty() }

        // the order's shop offers bags: its bag page comes first, then the summary before the checkout
        val intent = started.single()
        assertEquals(BagPurchaseActivity::class.java.name, intent.component?.className)
        val input = intent.getParcelableExtra<AncillariesInput>("EXTRA_INPUT")!!
        val booked = runBlocking { koin.get<IBookingFlowFeatureRepository>().fetchPaxDetailsData() }
        assertEquals(booked?.conversationStateId, input.shopId)
        assertEquals(AncillariesInput.NextAction.Summary, input.nextAction)
        assertEquals(listOf("Jansen", "Bakker"), input.passengerList?.map { it.lastName })
    }

    @Test
    fun theFlightListsDefaultLinkIsTheAdvancedSearchTheDeepLinkBrokerGives() {
        // the link the flight list opens when the booking flow cannot take a search (an unaccompanied minor's)
        val activity = koin.get<FlightListActivityViewModel>()
        await { activity.uri != null }
        assertTrue(activity.uri!!, activity.uri!!.startsWith(System.getProperty("totoro.baseUrl") + "deeplink/search_advanced-"))
    }
}
