package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.optimizely.ab.OptimizelyUserContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val crsRepository: ICRSRepository,
    private val afPressHelper: AfPressHelper,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    private val flagLiveData: LiveData<Boolean>
    private val timeLine: StateFlow<HomePageTimeLineData>
    private val intentLiveData: LiveData<Intent>
    private val fbCardModelState: MutableState<FbCardModel?>
    private val stringResultFlow: MutableSharedFlow<Result<String>>
    private val locationItems: MutableStateFlow<List<AppLocationSearchItem>>
    private val otherLocationItems: MutableStateFlow<List<AppLocationSearchItem>>
    private val optimizelyUserContext: MutableStateFlow<OptimizelyUserContext>
    private val defaultOriginCode: MutableStateFlow<String>
    private val otherText: MutableStateFlow<String>
    private val cabinClasses: MutableStateFlow<List<CabinClass>>
    private val holidayOffersSuppressed: MutableStateFlow<Boolean>

    /**
     * Both loading flags are raised before the fetch. On failure this block lowers them itself and
     * emits fallback data, so the screen never stays stuck loading.
     */
    private fun loadDealsAndDestinations(forceRefresh: Boolean) {
        viewModelScope.launch(dispatcherProvider.main()) {
            topDealsLoading.emit(true)
            destinationsLoading.emit(true)
            try {
                // One reference-data fetch feeds both loads. If it throws, neither top deals nor
                // destinations load, and both fall back together.
                val data = apolloFeatureRepository.getReferenceData()
                loadTopDeals(forceRefresh, referenceData = data.dealReferenceData)
                loadRecommendedDestinations(forceRefresh, referenceData = data.referenceData)
            } catch (e: Exception) {
                topDealsLoading.emit(false)
                destinationsLoading.emit(false)
                inspirationState.emit(HomePageInspirationRecommendedDestinationData())
                topDealsState.emit(HPTopDealsData(fallbackFeaturedDeals = defaultFeaturedDeals))
            }
        }
    }

    private fun loadOptimizelyUserContext() {
        // Collection continues for the life of viewModelScope. Each emitted context replaces the
        // previous one.
        viewModelScope.launch(dispatcherProvider.main()) {
            optimizelyRepository.getUserContextFlow().collect { userContext ->
                optimizelyUserContext.value = userContext
            }
        }
    }

    private fun getHolidayOffers(forceRefresh: Boolean) {
        // When the feature is off or offers are suppressed, nothing is launched and the loading
        // flag and current state are left as they were.
        if (isHolidayOffersEnabled() && !holidayOffersSuppressed.value) {
            viewModelScope.launch(dispatcherProvider.io()) {
                holidayOffersLoading.emit(true)
                try {
                    val offers = inspireRepository.getHolidayOffers(forceRefresh)
                    holidayOffersState.emit(
                        if (offers.isNotEmptyCollection()) toHolidayOffersData(offers) else HolidayOffersData()
                    )
                } catch (e: Exception) {
                    // A failed fetch emits the same empty HolidayOffersData as an empty result, so
                    // observers cannot tell the two apart.
                    holidayOffersState.emit(HolidayOffersData())
                } finally {
                    // The loading flag is cleared whatever the outcome
                    holidayOffersLoading.emit(false)
                }
            }
        }
    }

    /**
     * The id is the location code, so duplicate codes in the input produce duplicate ids. isOrigin
     * only changes the subtitle.
     */
    private fun toSearchItems(locations: List<SearchItemLocation>, isOrigin: Boolean): List<AppLocationSearchItem> =
        locations.map { location ->
            AppLocationSearchItem(
                code = location.code,
                type = location.type.name,
                title = location.title,
                subtitle = buildLocationDescription(location, isOrigin),
                id = location.code
            )
        }.toMutableList()

    /**
     * Runs until the returned Job or viewModelScope is cancelled. Repeated identical origin codes
     * are dropped before they reach the state.
     */
    private fun observeDefaultOrigin(): Job = viewModelScope.launch(dispatcherProvider.io()) {
        bookingFlowFeatureRepository.getDefaultOriginFlow().distinctUntilChanged().collect { originCode ->
            defaultOriginCode.value = originCode
        }
    }

    /**
     * Passing null clears the card.
     */
    private fun setFbCardModel(model: FbCardModel?) {
        fbCardModelState.value = model
    }
}
