/*
 * Loads the booking flow state once, when the view model is created, and publishes two UI streams
 * for the segment at flightIndex: cabin tabs and per-cabin onboard details. Tabs are emitted as
 * soon as the available cabins are filtered, so they still appear when missing segment data makes
 * the coroutine return before cabin details are built. Cabin details combine the segment's
 * operating flight with two optional lookups: flight content fetched by date, airline and flight
 * number, and amenities fetched through a ticket number. A failure in either lookup becomes null
 * instead of stopping the work.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardAmenity
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinCategory
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinCategoryCode
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinInformation
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.model.EquipmentType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * flightIndex picks a segment inside the shown flight's connection; the connection itself is
 * picked by flight.connectionIndex.
 */
class OnboardExperienceViewModel(
    private val flightIndex: Int,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Starts empty and is written once, after cabin filtering; it stays empty if the state has no
     * flight to show.
     */
    private val mutableTabInformation = MutableStateFlow<List<BookingDetailTabInformation>>(emptyList())
    val tabInformation: StateFlow<List<BookingDetailTabInformation>> = mutableTabInformation.asStateFlow()

    /**
     * Stays empty when the coroutine returns early because the segment, departure time, marketing
     * carrier code or flight number is missing.
     */
    private val mutableCabinInformation = MutableStateFlow<List<OnboardCabinInformation>>(emptyList())
    val cabinInformation: StateFlow<List<OnboardCabinInformation>> = mutableCabinInformation.asStateFlow()

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val data = bookingFlowFeatureRepository.fetchBookingFlowState()

            // Retrieve flight information
            val flight = data.flightToShareOrViewDetails ?: return@launch

            // Retrieve available cabins
            val availableCabins = (data.connectionStateMap[flight.connectionIndex]?.availableOffers as? DataState.Success<AvailableOffersResponse>)?.data
                ?.availableCommercialCabinsPerConnection
                ?.get(flight.connectionIndex)
                ?.filter {
                    // Only cabins whose code and label both pass isNotNullOrEmpty are kept, so tab
                    // indices count kept cabins only. For example, with three cabins where the
                    // second has an empty label, the tabs get indices 0 and 1.
                    it.code.isNotNullOrEmpty() &&
                        it.label.isNotNullOrEmpty()
                } ?: emptyList()


            // Show tabs
            mutableTabInformation.emit(
                availableCabins.mapIndexed { index, cabin ->
                    BookingDetailTabInformation(
                        tabIndex = index,
                        label = cabin.label.orDash(),
                        cabinCode = cabin.code
                    )
                }
            )

            // Retrieve flight segment information
            val connection = flight.connection.segments.getOrNull(flightIndex) ?: return@launch
            // Departure, carrier code and flight number are required by both lookups below; origin
            // and destination may be null and are passed through as they are.
            val departure = connection.departureDateTime ?: return@launch
            val marketingAirlineCode = connection.marketingFlight?.carrier?.code ?: return@launch
            val marketingFlightNumber = connection.marketingFlight?.number ?: return@launch
            val originCode = connection.origin?.code
            val destinationCode = connection.destination?.code

            // Retrieve ticket number
            val ticketNumber = bookingFlowFeatureRepository.fetchTicketNumber(
                departureDateTime = departure,
                airlineCode = marketingAirlineCode,
                flightNumber = marketingFlightNumber,
                origin = originCode,
                destination = destinationCode
            )

            // Fetch flight info
            val flightInfo = if (ticketNumber != null) {
                // Only the first returned flight is used. An exception or a missing ticket number
                // leaves flightInfo null, so every cabin simply gets an empty amenities list.
                try {
                    bookingFlowFeatureRepository.fetchFlights(listOf(ticketNumber))?.getOrNull(0)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }

            // If this call throws, contentData is null. Every cabin then gets no categories and no
            // cabin image, but the cabin entries are still emitted.
            val contentData = try {
                bookingFlowFeatureRepository.fetchFlightContent(
                    date = departure,
                    airlineCode = marketingAirlineCode,
                    flightNumber = marketingFlightNumber
                )
            } catch (e: Exception) {
                null
            }

            // Builds one entry per filtered cabin in the same order as the tabs, so tab index i
            // describes element i of this list.
            val cabinInfo = availableCabins.map { cabin ->
                val operatingFlight = connection.marketingFlight?.operatingFlight
                val equipmentType = EquipmentType.fromCode(operatingFlight?.equipmentType?.code)

                // Content classes and amenity classes are matched to the cabin by exact code. An
                // amenity is dropped when its code equals the enum name of an accepted category,
                // for example amenity X is hidden when category X exists.
                val contentCabinClass = contentData?.contentCabinClasses?.firstOrNull { it.code == cabin.code }
                val contentCabinClassCategories = contentCabinClass?.contentCategories.orEmpty()

                // Content categories
                val categories = contentCabinClassCategories
                    .mapNotNull { category ->
                        val categoryCode = OnboardCabinCategoryCode.entries.firstOrNull { it.name == category.code }
                        // A category is kept only when its code exactly equals an
                        // OnboardCabinCategoryCode entry name; unknown codes are silently dropped.
                        categoryCode?.let {
                            OnboardCabinCategory(
                                code = it,
                                title = category.title.orEmpty(),
                                description = category.description,
                                imageUrl = category.imageUrl,
                            )
                        }
                    }

                // Filter out amenities that are already displayed
                val amenitiesList = flightInfo?.cabinClasses?.firstOrNull { it.code == cabin.code }?.amenities.orEmpty()
                    .filter { amenity ->
                        categories.none { category ->
                            category.code.name == amenity.code
                        }
                    }
                    .map { amenity ->
                        OnboardAmenity(
                            code = amenity.code,
                            title = amenity.label,
                            imageUrl = amenity.imageUrl,
                        )
                    }

                // Searches the raw content categories rather than the enum-filtered ones, so the
                // image is found even when CABIN_CLASSES is not an accepted category code.
                val cabinClassesImage = contentCabinClassCategories.firstOrNull { it.code == "CABIN_CLASSES" }?.imageUrl
                val airlineCode = operatingFlight?.carrier?.code
                val airlineLabel = operatingFlight?.carrier?.name
                val originAirport = connection.origin?.code
                val destinationAirport = connection.destination?.code

                // Aircraft name is only provided for flight equipment
                val aircraft = if (equipmentType is EquipmentType.Flight) {
                    // Non-flight equipment types get no aircraft name, even if the operating
                    // flight carries one.
                    operatingFlight?.equipmentType?.name
                } else {
                    null
                }

                // cabinLabel uses the raw label, while the tab label goes through orDash.
                OnboardCabinInformation(
                    cabinCode = cabin.code,
                    cabinLabel = cabin.label,
                    cabinImageUrl = cabinClassesImage,
                    airlineCode = airlineCode,
                    airlineLabel = airlineLabel,
                    originCode = originAirport,
                    destinationCode = destinationAirport,
                    equipmentType = equipmentType,
                    aircraftType = aircraft,
                    categories = categories,
                    amenities = amenitiesList
                )
            }

            // Emitted once, after every cabin is mapped, so collectors see an empty list until
            // both lookups have finished.
            mutableCabinInformation.emit(cabinInfo)
        }
    }
}
