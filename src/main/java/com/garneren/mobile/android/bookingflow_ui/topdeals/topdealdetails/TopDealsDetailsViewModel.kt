package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.analytics.TopDealsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.enums.TopDealActionType
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.images.TopDealsImageService
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.retrieveCurrentDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.toUI
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetails
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailsTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealTripDuration
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsUiState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.getLongDate
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import kotlinx.coroutines.launch

/**
 * Holds the details screen for one top deal, which comes either from a deal the caller already
 * selected or from a featured-deal lookup by origin and destination city code.
 */
internal class TopDealsDetailsViewModel constructor(
    private val topDealsEventTracking: TopDealsEventTracking,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val imageService: TopDealsImageService,
    private var selectedDealData: TopDealSelected?,
    private val dealOrigin: DealOrigin?,
    selectedDealDestinationCode: String?,
    private val dispatcher: DispatcherProvider,
    private val optimizelyRepository: IOptimizelyRepository,
) : ViewModel() {

    /**
     * A preselected deal with no destination code starts out showing that deal. Every other
     * combination starts in Loading until a load finishes.
     */
    var uiState: TopDealDetailsUiState by mutableStateOf(
        if (selectedDealData != null && selectedDealDestinationCode.isNullOrEmpty()) {
            TopDealDetailsUiState(
                currentDeal = selectedDealData
            )
        } else {
            TopDealDetailsUiState(
                state = TopDealDetailsState.Loading,
            )
        }
    )
        private set

    init {
        // A featured deal needs both an origin and a destination code. Without them the screen
        // falls back to the selected deal's all-deals list.
        if (dealOrigin != null && selectedDealDestinationCode.isNotNullOrEmpty()) {
            getSelectedFeaturedDeal(dealOrigin, selectedDealDestinationCode)
        } else {
            reloadTopDeals()
        }
    }

    /**
     * Tracking events are sent only when a deal is held and it has an origin code. A featured deal
     * whose origin code is null is never tracked.
     */
    internal fun onDetailsDisplayed() {
        selectedDealData?.let {
            if (it.originCode != null) {
                topDealsEventTracking.sendLandOnDealEvent(it)
            }
        }
    }

    internal fun onConditionClicked() {
        selectedDealData?.let {
            if (it.originCode != null) {
                topDealsEventTracking.sendClickTopDealsEvent(it, TopDealActionType.TICKET_CONDITIONS)
            }
        }
    }

    internal fun onPurchaseActionClick() {
        selectedDealData?.let {
            if (it.originCode != null) {
                topDealsEventTracking.sendClickTopDealsEvent(it, TopDealActionType.PAY)
            }
        }
    }

    internal fun onDetailClosed() {
        selectedDealData?.let {
            if (it.originCode != null) {
                topDealsEventTracking.sendClickOnCloseDealEvent(it)
            }
        }
    }

    /**
     * The whole body is inside one try block, so a failed query, or any exception while mapping
     * the result, ends in Error.
     */
    private fun getSelectedFeaturedDeal(dealOrigin: DealOrigin, dealDestinationCode: String) {
        viewModelScope.launch(dispatcher.io()) {
            try {
                val featuredDeals = apolloFeatureRepository.performHomePageTopDealsQuery(
                    false,
                    city = dealOrigin.type.orEmpty(),
                    country = dealOrigin.code.orEmpty()
                )
                // Only the first deal whose city code matches is used. If nothing matches, the
                // state becomes Error rather than Empty.
                val topDeal = featuredDeals.firstOrNull { it.destination.cityCode == dealDestinationCode }

                if (topDeal != null) {
                    // This replaces the caller's selection, so later tracking calls and
                    // reloadTopDeals use the featured deal. Missing destination fields become
                    // dashes here but stay raw in TopDealDetailed.
                    selectedDealData = TopDealSelected(
                        origin = "",
                        originCode = dealOrigin.code,
                        destinationCountryCode = topDeal.destination.countryCode.orDash(),
                        destinationCityName = topDeal.destination.cityName.orDash(),
                        destinationAirportCode = topDeal.destination.cityCode.orDash(),
                        tripType = topDeal.tripTypeCode.orDash(),
                        cabinClassCode = topDeal.cabinClassCode.orDash(),
                        backgroundImageUrl = ""
                    )
                    val topDealDetailed = TopDealDetailed(
                        deal = TopDeal(
                            fare = topDeal.currency,
                            price = topDeal.price,
                            destinationCountry = TopDealPairValues(
                                displayValue = topDeal.destination.countryName,
                                value = topDeal.destination.countryCode
                            ),
                            destinationCity = TopDealPairValues(
                                displayValue = topDeal.destination.cityName,
                                value = topDeal.destination.cityCode
                            ),
                            tripType = TopDealPairValues(
                                displayValue = topDeal.tripTypeLabel,
                                value = topDeal.tripTypeCode
                            ),
                            cabinClass = TopDealPairValues(
                                displayValue = topDeal.cabinClassLabel,
                                value = topDeal.cabinClassCode
                            ),
                            channelCode = topDeal.fareType.name,
                            isPromofare = topDeal.fareType == FareType.PROMO_FARE
                        ),
                        details = TopDealDetails(
                            tripDuration = TopDealDetailsTripDuration(
                                minDuration = TopDealTripDuration(
                                    duration = topDeal.minimumDuration,
                                    isMonth = topDeal.minimumDurationUnit == DurationUnitType.MONTH
                                ),
                                maxDuration = TopDealTripDuration(
                                    duration = topDeal.maximumDuration,
                                    isMonth = topDeal.maximumDurationUnit == DurationUnitType.MONTH
                                )
                            ),
                            start = topDeal.departureDate?.getLongDate(),
                            returnDate = topDeal.returnDate?.getLongDate(),
                            endDate = topDeal.bookBeforeDate?.getLongDate(),
                            null
                        ),
                        null
                    )
                    // Success and currentDeal are set in one copy, so the screen never shows the
                    // new details next to the old deal.
                    uiState = uiState.copy(
                        state = TopDealDetailsState.Success(
                            data = topDealDetailed
                        ),
                        currentDeal = selectedDealData
                    )
                } else {
                    uiState = uiState.copy(
                        state = TopDealDetailsState.Error
                    )
                }

            } catch (e: Exception) {
                uiState = uiState.copy(
                    state = TopDealDetailsState.Error
                )
            }
        }
    }

    /**
     * Also called again after the first load, for example to retry. Each call starts a new
     * coroutine on the main dispatcher.
     */
    internal fun reloadTopDeals() {
        viewModelScope.launch(dispatcher.main()) {
            getAllDeals()
        }
    }

    suspend fun loadImageUrlForCity(cityCode: String?, width: Int, height: Int): String? = imageService.getDestinationPictures(cityCode, width, height)

    private suspend fun getAllDeals() {
        // With no selected deal this returns before touching uiState, so whatever state is already
        // set stays in place.
        val selectedDeal = selectedDealData ?: return
        // Loading is set before the URL check, so a retry first clears any earlier Error or
        // Success.
        uiState = uiState.copy(
            state = TopDealDetailsState.Loading
        )
        // A null or empty all-deals URL fails straight away, without a repository call.
        if (!selectedDeal.allDealUrl.isNotNullOrEmpty()) {
            uiState = uiState.copy(
                state = TopDealDetailsState.Error
            )
            return
        }

        try {
            val allDeals = bookingFlowFeatureRepository.getAllDeals(
                destinationCityCode = selectedDeal.zoneCode,
                allDealsUrl = selectedDeal.allDealUrl
            )

            // retrieveCurrentDeal narrows the response to the selected deal. An empty deals list
            // there gives Empty, and anything else is mapped for display.
            allDeals
                .retrieveCurrentDeal(selectedDeal)
                .let {
                    uiState = uiState.copy(
                        state = if (it.deals.isEmpty()) TopDealDetailsState.Empty else TopDealDetailsState.Success(it.toUI())
                    )
                }
        } catch (e: Exception) {
            uiState = uiState.copy(
                state = TopDealDetailsState.Error
            )
        }
    }

    fun onClickBookNowOptimizelyEvent() {
        optimizelyRepository.trackEvent(
            eventType = OptimizelyEventType.DEALS_BOOK_NOW_CLICK
        )
    }
}
