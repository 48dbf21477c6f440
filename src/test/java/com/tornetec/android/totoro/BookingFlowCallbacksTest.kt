package com.tornetec.android.totoro

import android.content.Intent
import android.os.Bundle
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinActivity
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.IBookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivityViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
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
 * BookingFlowUIComponent at start: a flight chosen on the flight list opens its seat map.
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

    /** One adult, one way from Amsterdam to Paris in a month: the day's first flight is chosen. */
    private fun chooseAFlight(): FlightInformation {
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
                BookingFlowAction.UpdateTravelParty(listOf(adult)),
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
}
