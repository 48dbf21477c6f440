/*
 * Backs the top deal details screen by keeping a Compose-observable uiState and filling it from
 * one of two sources. When both an origin and a destination code are given, it queries the
 * featured best deals and builds the selected deal and its details from the city that matches.
 * Otherwise it reloads the all-deals list for the deal it was given. selectedDealData is shared
 * state: the featured path replaces it, and the tracking callbacks read it, so events sent before
 * a featured load finishes use the constructor value.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsUiState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import kotlinx.coroutines.launch

/**
 * selectedDealData is a var so the featured lookup can replace it with a deal built from the
 * response. dealOrigin and selectedDealDestinationCode are vals, so every reload takes the same
 * path as the first load.
 */
internal class TopDealsDetailsViewModel constructor(
    private val topDealsEventTracking: TopDealsEventTracking,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val imageService: TopDealsImageService,
    private var selectedDealData: TopDealSelected?,
    private val dealOrigin: DealOrigin?,
    private val selectedDealDestinationCode: String?,
    private val dispatcher: DispatcherProvider,
    private val optimizelyRepository: IOptimizelyRepository,
) : ViewModel() {

    /**
     * A given deal with a null or empty destination code is shown at once, while topDealDetails
     * keeps its default until getAllDeals sets Loading. For example, a deal with code "" takes the
     * first branch, and the same deal with "LIS" starts in Loading.
     */
    var uiState: TopDealDetailsUiState by mutableStateOf(
        if (selectedDealData != null && selectedDealDestinationCode.isNullOrEmpty()) {
            TopDealDetailsUiState(
                selectedTopDeal = selectedDealData
            )
        } else {
            TopDealDetailsUiState(
                topDealDetails = TopDealDetailsState.Loading,
            )
        }
    )
        /**
         * Only this class assigns uiState, and each assignment is a new snapshot value that
         * Compose observes.
         */
        private set

    init {
        // A featured deal needs both an origin and a destination code. Without them the screen
        // falls back to the selected deal's all-deals list (reloadTopDeals makes that choice).
        reloadTopDeals()
    }

    /**
     * This callback and the three below do nothing when no deal is selected or its originCode is
     * null. On the featured path, originCode comes from dealOrigin.code.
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
     * Runs on the IO dispatcher and writes uiState from there. The caller has already set Loading,
     * so every outcome below replaces it with Success or Error.
     */
    private fun getSelectedFeaturedDeal(dealOrigin: DealOrigin, dealDestinationCode: String) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                // The home page's top deals query; it carries no cabin class, dates or durations,
                // so those stay empty on the featured deal.
                val featuredDeals = apolloFeatureRepository.getBestDeals(
                    false,
                    dealOrigin.type.orEmpty(),
                    dealOrigin.code.orEmpty(),
                    ""
                )
                // Takes the first exact city code match. For example, "LIS" against [MAD, LIS,
                // LIS] picks the first LIS, and no match falls through to Error.
                val topDeal = featuredDeals.firstOrNull { it.inspiredDestination?.cityCode == dealDestinationCode }

                if (topDeal != null) {
                    // Fields that this response lacks are set to "", and missing destination
                    // values become a dash. The empty allDealUrl is never used, because reloads
                    // keep taking the featured path.
                    selectedDealData = TopDealSelected(
                        zoneCode = "",
                        originCode = dealOrigin.code,
                        countryCode = topDeal.inspiredDestination?.countryCode.orDash(),
                        locationName = topDeal.inspiredDestination?.cityName.orDash(),
                        locationCode = topDeal.inspiredDestination?.cityCode.orDash(),
                        tripTypeCode = topDeal.tripTypeCode.orDash(),
                        cabinCode = "",
                        allDealUrl = ""
                    )
                    // fareType holds the PROMO_FARE name only for promo fares. Details and the
                    // disclaimer stay null because this response has no such data.
                    val topDealDetailed = TopDealDetailed(
                        topDeal = TopDeal(
                            currency = topDeal.currency,
                            price = topDeal.price,
                            country = TopDealPairValues(
                                name = topDeal.inspiredDestination?.countryName,
                                code = topDeal.inspiredDestination?.countryCode
                            ),
                            city = TopDealPairValues(
                                name = topDeal.inspiredDestination?.cityName,
                                code = topDeal.inspiredDestination?.cityCode
                            ),
                            tripType = TopDealPairValues(
                                name = topDeal.tripTypeLabel,
                                code = topDeal.tripTypeCode
                            ),
                            cabinClass = null,
                            fareType = if (topDeal.isPromoFare) FareType.PROMO_FARE.name else null,
                            isPromoFare = topDeal.isPromoFare
                        ),
                        details = null,
                        disclaimerText = null
                    )
                    // copy keeps the other uiState fields and also publishes the newly built
                    // selected deal, so the screen and the tracking callbacks see the same deal.
                    uiState = uiState.copy(
                        topDealDetails = TopDealDetailsState.Success(
                            dealDetails = topDealDetailed
                        ),
                        selectedTopDeal = selectedDealData
                    )
                } else {
                    uiState = uiState.copy(
                        topDealDetails = TopDealDetailsState.Error
                    )
                }

            } catch (e: Exception) {
                // Any exception from the query or the mapping leaves the screen in Error rather
                // than in Loading.
                uiState = uiState.copy(
                    topDealDetails = TopDealDetailsState.Error
                )
            }
        }
    }

    /**
     * Also called again after the first load, for example to retry. Each call starts a new
     * coroutine: the featured lookup on the IO dispatcher, the all-deals load on the main dispatcher.
     */
    internal fun reloadTopDeals() {
        // Loading is set before the launch, so a retry from Error shows progress again at once.
        if (dealOrigin != null && selectedDealDestinationCode.isNotNullOrEmpty()) {
            uiState = uiState.copy(
                topDealDetails = TopDealDetailsState.Loading
            )
            // The code is passed as a non-null String here; the check above has already ruled out
            // empty values.
            getSelectedFeaturedDeal(dealOrigin, selectedDealDestinationCode.orEmpty())
            return
        }
        // The all-deals path starts on the immediate main dispatcher, so getAllDeals sets Loading
        // before the request is suspended.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            getAllDeals()
        }
    }

    /**
     * Delegates to imageService with the caller's size. Because it suspends, the screen must call
     * it from a coroutine.
     */
    suspend fun loadImageUrlForCity(cityCode: String?, width: Int, height: Int): String? = imageService.getDestinationPictures(cityCode, width, height)

    private suspend fun getAllDeals() {
        // With no selected deal, the method returns and leaves uiState as it is.
        val selectedDeal = selectedDealData ?: return
        uiState = uiState.copy(
            topDealDetails = TopDealDetailsState.Loading
        )
        // A null or empty allDealUrl ends in Error without making a request, since getAllDeals
        // needs that URL.
        if (!selectedDeal.allDealUrl.isNotNullOrEmpty()) {
            uiState = uiState.copy(
                topDealDetails = TopDealDetailsState.Error
            )
            return
        }

        try {
            val allDeals = bookingFlowFeatureRepository.getAllDeals(
                zoneCode = selectedDeal.zoneCode,
                allDealsUrl = selectedDeal.allDealUrl
            )

            // The response is passed through retrieveCurrentDeal with the selected deal. An empty
            // deals list gives Empty, and anything else is mapped by toUI into Success.
            allDeals
                .retrieveCurrentDeal(selectedDeal)
                .let {
                    uiState = uiState.copy(
                        topDealDetails = if (it.deals.isEmpty()) TopDealDetailsState.Empty else TopDealDetailsState.Success(it.toUI())
                    )
                }
        } catch (e: Exception) {
            // A failure here, as on the featured path, becomes Error, and the other uiState fields
            // are kept.
            uiState = uiState.copy(
                topDealDetails = TopDealDetailsState.Error
            )
        }
    }

    /**
     * Sends the book-now click event through optimizelyRepository. Unlike the tracking callbacks
     * above, it does not depend on selectedDealData.
     */
    fun onClickBookNowOptimizelyEvent() {
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.DEALS_BOOK_NOW_CLICK
        )
    }
}
