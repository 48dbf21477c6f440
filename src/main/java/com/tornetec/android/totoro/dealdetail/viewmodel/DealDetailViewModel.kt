/*
 * Drives a deal detail screen: it validates the deal passed in, loads the deal detail and the
 * matching deal from the Apollo repository, and can load destination inspiration content. Three
 * state flows carry the results: the screen state (Loading, Success, Empty or Error), the selected
 * BestDeal, and the inspiration UI state. The load sequence runs in one IO coroutine in a fixed
 * order, because the inspiration step reads the deal that the deal lookup stores. The rest of the
 * class forwards user actions to the analytics trackers and Optimizely, and builds display strings
 * and e-commerce parameters from deal data.
 */
package com.tornetec.android.totoro.dealdetail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.dealdetail.DateIntervals
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.apolloclient.model.destinationDetail.DestinationDetailData
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.alldeals.analytics.AllDealsEventTracking
import com.tornetec.android.totoro.dealdetail.analytics.DealDetailGTMEventTracking
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.dealdetail.state.DealDetailInspirationUiState
import com.tornetec.android.totoro.dealdetail.state.DealDetailState
import com.tornetec.android.totoro.destination.model.DestinationHeaderData
import com.tornetec.android.totoro.destination.util.toDestinationContentData
import com.tornetec.android.totoro.util.helpers.WeatherData
import com.tornetec.android.totoro.util.helpers.WeatherState
import com.tornetec.android.totoro.util.usecase.model.InspireEcommerceParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the deal detail screen state for a SelectedDealDetail that may be null; a null or
 * incomplete selection ends in the Error state during init.
 */
class DealDetailViewModel(
    val selectedDealDetail: SelectedDealDetail?,
    private val stringProvider: StringProvider,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val inspireRepository: IInspireRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val allDealsEventTracking: AllDealsEventTracking,
    private val dealDetailGTMEventTracking: DealDetailGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Backing mutable StateFlow for deal detail screen state.
     */
    private val dealDetailStateFlowMutable = MutableStateFlow<DealDetailState>(DealDetailState.Loading)

    /**
     * Public state flow for observing deal detail state.
     */
    val dealDetailStateFlow: StateFlow<DealDetailState> = dealDetailStateFlowMutable

    /**
     * Backing mutable StateFlow for the currently selected best deal.
     */
    private val selectedDealFlowMutable = MutableStateFlow<BestDeal?>(null)

    /**
     * Read-only access to the selected deal flow.
     */
    private val selectedDealFlow: StateFlow<BestDeal?> = selectedDealFlowMutable

    /**
     * Exposes the same StateFlow as selectedDealFlow, so observers and trackBookNowClick read one
     * shared value.
     */
    val dealFlow: StateFlow<BestDeal?>
        get() = selectedDealFlow

    /**
     * Starts from a default DealDetailInspirationUiState; later updates copy it, so fields set in
     * one step stay until another step overwrites them.
     */
    private val inspirationStateFlowMutable = MutableStateFlow(DealDetailInspirationUiState())
    val inspirationStateFlow: StateFlow<DealDetailInspirationUiState> = inspirationStateFlowMutable

    /**
     * Resolved once, on first access from init, and cached; every later comparison with
     * VARIATION_B_INSPI reuses that value for the life of the ViewModel.
     */
    val inspirationVariation: String by lazy {
        optimizelyRepository.getVariation(
            flag = OptimizelyFlag.DEALS_DETAILS_INSPIRATIONAL_CONTENT,
            variationType = OptimizelyVariationType.VARIATION_A_ORIGINAL
        )
    }

    /**
     * Initializes the ViewModel and loads deal data when a selected deal is available.
     */
    init {
        // isVariationB is set synchronously, before the coroutine starts, so the UI knows the
        // variant before any network result arrives.
        val isInspirationVariantB = inspirationVariation == OptimizelyVariationType.VARIATION_B_INSPI.key
        inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
            isVariationB = isInspirationVariantB
        )
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // All four fields (origin type, origin code, cabin class and deal id) must be non-null
            // and non-empty before anything is fetched.
            if (selectedDealDetail?.originType.isNotNullOrEmpty() && selectedDealDetail?.originCode.isNotNullOrEmpty() && selectedDealDetail?.cabinClass.isNotNullOrEmpty()
                && selectedDealDetail?.dealId.isNotNullOrEmpty()
            ) {
                // The order matters: getDealById must finish before the inspiration step, because
                // getInspirationalContent reads the city code from the deal it emits.
                getDealDetail()
                getDealById()
                getInspirationalContentIfVariantB()
                loadInspirationIfVariantB()
            } else {
                // With incomplete input, no request is made, the deal is cleared and the screen
                // shows Error.
                selectedDealFlowMutable.emit(null)
                dealDetailStateFlowMutable.value = DealDetailState.Error
            }
        }
    }

    private suspend fun loadInspirationIfVariantB() {
        if (inspirationVariation != OptimizelyVariationType.VARIATION_B_INSPI.key) return
        refreshInspirationPlaceholder()
    }

    private suspend fun refreshInspirationPlaceholder() {
        // Currently does nothing.
    }

    private suspend fun getInspirationalContent() {
        // Reads the current deal; if getDealById found no match or failed, this is null and the
        // inspiration is marked failed.
        val selectedDealInspirationCityIataCode = selectedDealFlowMutable.value?.inspiredDestination?.cityCode
        if (!selectedDealInspirationCityIataCode.isNotNullOrEmpty()) {
            inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
                inspirationalContent = null,
                inspirationalContentFailed = true
            )
            return
        }

        // updateInspirationState runs inside this try, so an exception while transforming the data
        // is also caught and turns into the failed state.
        try {
            val destinationDetailData = inspireApolloRepository.performDestinationDetailsQuery(
                forceRefresh = false,
                destinationCode = selectedDealInspirationCityIataCode,
            )
            // Raw content is published first and the transformed header and content data follow in
            // a second update, so observers may briefly see content without transformed data.
            inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
                inspirationalContent = destinationDetailData,
                inspirationalContentFailed = false
            )

            updateInspirationState(destinationDetailData)

        } catch (e: Exception) {
            // Any failure is reported to Crashlytics and clears the raw content. Transformed data
            // from an earlier load is not cleared here.
            FirebaseCrashlytics.getInstance().recordException(e)
            inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
                inspirationalContent = null,
                inspirationalContentFailed = true
            )
        }
    }


    /**
     * A null argument leaves the state unchanged. Otherwise it builds header and weather data and
     * stores them next to the content mapped by toDestinationContentData.
     */
    private fun updateInspirationState(
        destinationDetailData: DestinationDetailData?
    ) {
        destinationDetailData?.let {
            val contentData = destinationDetailData.toDestinationContentData()
            val data = destinationDetailData.destinationDetail

            // Only entries with a month label, an icon code and a temperature are kept. If none
            // remain, the result is null and the header has no weatherState. Otherwise it is a
            // one-item list: the first valid month, plus the full filtered list as its forecast.
            val weatherStateList = (data?.inspireWeather?.averageWeatherList)
                ?.filter { averageWeatherList ->
                    averageWeatherList.monthLabel.isNotNullOrEmpty() &&
                            averageWeatherList.inspireWeatherDetails?.code.isNotNullOrEmpty() &&
                            averageWeatherList.averageTemperature != null
                }?.let { averageWeatherList ->
                    averageWeatherList.firstOrNull()?.let {
                        // Example: with September at 21 and October at 17, the head item shows
                        // "21°" and "September". Its forecast items show "21°"/"Sep" and
                        // "17°"/"Oct", with itemId 0 and 1; a month label shorter than three
                        // characters is kept whole.
                        listOf(
                            WeatherData(
                                temperature = it.averageTemperature?.let { temp -> "${temp.value}°" },
                                weatherIconId = it.inspireWeatherDetails?.code ?: "",
                                timeInfo = it.monthLabel,
                                cityIataCode = destinationDetailData.destinationDetail?.cityCode,
                                weatherForecastOrDataList = averageWeatherList.mapIndexed { index, averageWeather ->
                                    WeatherData(
                                        temperature = "${averageWeather.averageTemperature?.value}°",
                                        weatherIconId = averageWeather.inspireWeatherDetails?.code ?: "",
                                        timeInfo = averageWeather.monthLabel.substring(0, minOf(averageWeather.monthLabel.length, 3)),
                                        itemId = index
                                    )
                                }
                            )
                        )
                    }
                }

            // Missing destination fields default to empty strings and duration is always null. The
            // description is only the first paragraph of the travel guide.
            val headerData = DestinationHeaderData(
                country = data?.countryName ?: "",
                headerImageUrl = data?.imageURL ?: "",
                city = data?.cityName ?: "",
                duration = null,
                title = data?.inspireTravelGuide?.title ?: "",
                description = data?.inspireTravelGuide?.paragraphList?.firstOrNull()?.text ?: "",
                weatherState = weatherStateList?.let {
                    WeatherState(
                        weatherDataList = it
                    )
                },
                destinationGuideUrl = data?.inspireTravelGuide?.travelGuideUrl ?: "",
                cityIataCode = data?.cityCode ?: ""
            )

            inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
                transformedContentData = contentData,
                transformedHeaderData = headerData
            )
        }
    }

    /**
     * Skips the inspiration query entirely for any variant other than B.
     */
    private suspend fun getInspirationalContentIfVariantB() {
        if (inspirationVariation == OptimizelyVariationType.VARIATION_B_INSPI.key) {
            getInspirationalContent()
        }
    }

    /**
     * Fetches the deal by its identifier.
     */
    private suspend fun getDealById() {
        // Any exception is recorded and nothing is emitted, so the deal flow keeps its previous
        // value, which is null on first load.
        try {
            // Top deals are looked up in the flat best-deals list for the origin and cabin. When
            // isTopDeal is true the selection is non-null, so its fields are read directly.
            val deal = if (selectedDealDetail?.isTopDeal == true) {
                inspireApolloRepository.getBestDeals(
                    false,
                    selectedDealDetail.originType,
                    selectedDealDetail.originCode,
                    selectedDealDetail.cabinClass,
                ).firstOrNull { it.id == selectedDealDetail.dealId }
            } else {
                // Other deals are searched across all zones. The sequence stops at the first deal
                // whose id matches; if none matches, null is emitted.
                inspireApolloRepository.getAllBestDeals(
                    false,
                    selectedDealDetail?.originType ?: "",
                    selectedDealDetail?.originCode ?: "",
                    selectedDealDetail?.cabinClass ?: "",
                ).zonesList.asSequence().flatMap {
                    it.inspiredDealsList.asSequence()
                }.firstOrNull {
                    it.id == selectedDealDetail?.dealId
                }
            }

            selectedDealFlowMutable.emit(deal)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * A non-null response gives Success, a null response gives Empty, and an exception gives Error
     * after logging. A missing deal id also gives Empty without any request.
     */
    private suspend fun getDealDetail() {
        if (selectedDealDetail?.dealId.isNotNullOrEmpty()) {
            try {
                val response = inspireApolloRepository.getDealDetail(false, selectedDealDetail?.originType ?: "", selectedDealDetail?.originCode ?: "", dealId = selectedDealDetail?.dealId ?: "")
                if (response != null) {
                    dealDetailStateFlowMutable.value = DealDetailState.Success(data = response)
                } else {
                    dealDetailStateFlowMutable.value = DealDetailState.Empty
                }
            } catch (e: Exception) {
                dealDetailStateFlowMutable.value = DealDetailState.Error
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            dealDetailStateFlowMutable.value = DealDetailState.Empty
        }
    }

    /**
     * Sends the open event, then repeats the init load on the IO dispatcher after resetting the
     * screen to Loading and clearing all inspiration fields.
     */
    fun refreshDealDetail() {
        trackDealDetailOpen()
        viewModelScope.launch(dispatcher.ioDispatcher) {
            if (selectedDealDetail?.originType.isNotNullOrEmpty() && selectedDealDetail?.originCode.isNotNullOrEmpty() && selectedDealDetail?.cabinClass.isNotNullOrEmpty()
                && selectedDealDetail?.dealId.isNotNullOrEmpty()
            ) {
                // The deal flow is not reset here, so the previously loaded deal stays visible to
                // observers until getDealById emits again.
                dealDetailStateFlowMutable.value = DealDetailState.Loading
                inspirationStateFlowMutable.value = inspirationStateFlowMutable.value.copy(
                    inspirationalContent = null,
                    inspirationalContentFailed = false,
                    transformedContentData = null,
                    transformedHeaderData = null
                )
                getDealDetail()
                getDealById()
                getInspirationalContentIfVariantB()
                loadInspirationIfVariantB()
            } else {
                // Unlike init, incomplete input here only clears the deal; the screen state keeps
                // its last value.
                selectedDealFlowMutable.emit(null)
            }
        }
    }

    /**
     * Fires only when both the selection and a loaded deal exist. The Optimizely book-now event is
     * sent in the same case, alongside the all-deals tracking call, which also gets the current
     * screen state.
     */
    fun trackBookNowClick() {
        if (selectedDealDetail != null) {
            selectedDealFlow.value?.let { selectedDeal ->
                allDealsEventTracking.trackDestinationBookNow(
                    selectedDeal = selectedDealDetail,
                    dealItem = selectedDeal, dealDetailState = dealDetailStateFlow.value
                )
                optimizelyRepository.trackEvent(OptimizelyEventType.DEALS_BOOK_NOW_CLICK)
            }
        }
    }

    /**
     * Forwards prebuilt parameters, typically from buildInspireParams, to the GTM flight-search
     * event.
     */
    fun onInspireEcommerceClick(data: InspireEcommerceParams) {
        dealDetailGTMEventTracking.trackSearchFlight(data)
    }

    fun trackTempInspiClick() {
        optimizelyRepository.trackEvent(OptimizelyEventType.TEMP_INSPI_CLICK_DEALS)
    }

    fun trackDealDetailAction() {
        dealDetailGTMEventTracking.trackPageView()
    }

    /**
     * Delegates to the all-deals tracker's deals-error event.
     */
    fun trackAllDealsView() {
        allDealsEventTracking.trackDealsError()
    }

    /**
     * Like trackBookNowClick, it sends the card-view event only when both the selection and the
     * loaded deal are present.
     */
    fun trackDealSelected() {
        if (selectedDealDetail != null) {
            selectedDealFlow.value?.let { selectedDeal ->
                allDealsEventTracking.trackDestinationCardView(
                    selectedDeal = selectedDealDetail,
                    dealItem = selectedDeal, dealDetailState = dealDetailStateFlow.value
                )
            }
        }
    }

    /**
     * Each interval gives at most one line: the "both" text when from and to are both set,
     * otherwise the from-only or to-only text. Intervals with neither are dropped by mapNotNull,
     * so two intervals, one of them empty, produce one string.
     */
    fun buildTravelDateIntervals(item: List<DateIntervals>): List<String> {
        return item.mapNotNull { intervals ->
           when {
                intervals.from.isNotNullOrEmpty() && intervals.to.isNotNullOrEmpty() -> {
                    stringProvider.getString(R.string.bestdeals_promofare_traveldateintervals_description_both, intervals.from, intervals.to)
                }

                intervals.from.isNotNullOrEmpty() -> {
                    stringProvider.getString(R.string.bestdeals_promofare_traveldateintervals_description_from, intervals.from)
                }

                intervals.to.isNotNullOrEmpty() -> {
                    stringProvider.getString(R.string.bestdeals_promofare_traveldateintervals_description_to, intervals.to)
                }

                else -> null
            }
        }
    }

    /**
     * Called at the start of refreshDealDetail; it sends the all-deals tracker's refresh-error
     * event.
     */
    fun trackDealDetailOpen() {
        allDealsEventTracking.trackErrorRefresh()
    }

    /**
     * A null searchType falls back to the code "RT". The dates are parsed from the deal with
     * parseLocalDate and stay null when absent, and the entry point is always TOP_DEALS.
     */
    fun buildInspireParams(originCode: String, destinationCode: String, deal: DealDetailData, searchType: String?, cabinClassCode: String?, searchId: String): InspireEcommerceParams {
        return InspireEcommerceParams(
            originCode = originCode,
            destinationCode = destinationCode,
            departureDate = deal.departureDate?.parseLocalDate(),
            returnDate = deal.returnDate?.parseLocalDate(),
            cabinClassCode = cabinClassCode,
            searchType = SearchType.fromCode(searchType ?: "RT"),
            entryPoint = EntryPoint.TOP_DEALS,
            searchId = searchId
        )
    }
}
