package com.tornetec.android.totoro

import android.content.Intent
import android.os.Bundle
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
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.test.await
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
 * BookingFlowUIComponent at start: a flight chosen on the flight list opens its seat map, and an
 * order whose passengers are filled in goes on to its checkout.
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

    @Test
    fun twoPassengersFilledInOnTheirFormsGoOnToTheCheckoutOfTheirOrder() {
        chooseAFlight(adults = 2)
        val parameters = FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", "")
        val fares = koin.get<BrandedFaresViewModel> { parametersOf(parameters) }
        await { fares.bookingState.value is BrandedFaresState.Success }
        val fare = (fares.bookingState.value as BrandedFaresState.Success).brandedFaresItems.values.first().first()
        fares.onUpsellFlightProductSelected(fare.flightProduct)
        await { fares.selectedFare.value != null }

        val paxDetails = koin.get<PaxDetailsViewModel>()
        await({ "${paxDetails.uiState.value}" }) { paxDetails.uiState.value is PassengerDetailsUiState.Success }
        val forms = (paxDetails.uiState.value as PassengerDetailsUiState.Success).passengerDetailsState.passengerForms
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

        // as the page's continue does (PaxDetailsActivity.onContinue)
        paxDetails.navigateToPayment(starter)
        await({ "${paxDetails.uiState.value}" }) { started.isNotEmpty() }

        assertEquals(CheckoutActivity::class.java.name, started.single().component?.className)
        val order = runBlocking { koin.get<ICheckoutDetailsFeatureRepository>().getCurrentState() }.orderResponse?.order
        val booked = runBlocking { koin.get<IBookingFlowFeatureRepository>().fetchPaxDetailsData() }?.postOrderResponse?.order
        assertEquals(booked?.orderId, order?.orderId)
        assertEquals(listOf("Jansen", "Bakker"), order?.getReservation()?.passengers?.map { it.personalDetails?.lastName })
    }
}
