package com.tornetec.android.totoro.homepage.viewmodel

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomePageTimeLineData
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val repository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val contextRepository: IContextRepository,
    private val trackHelper: AfPressHelper,
    private val preferencesHelper: HomepagePreferencesHelper,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Holds 0 until refreshTimestamp is first called.
     */
    private val lastRefreshTime: MutableLongState = mutableLongStateOf(0L)

    private val loadingState: LiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Card list is rebuilt on every emission of allFeatures, whatever value it carries. Upstream
     * stays active for 5 seconds after the last collector leaves, so a brief gap in collection
     * such as a configuration change does not restart it. Collectors see an empty list until the
     * first emission.
     */
    private val homeCards: StateFlow<List<HomeCard>> =
        featureRepository.allFeatures.map {
            repository.getCardList()
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = emptyList()
        )

    private val timeLineData: StateFlow<HomePageTimeLineData>

    val cabinClasses = MutableStateFlow<List<CabinClass>>(listOf())

    fun getTopDeals(
        forceRefresh: Boolean = false,
        selectedOrigin: AppLocationSearchItem?,
        referenceDataForSearch: ReferenceDataForSearch?,
    ) {
        // Runs on the IO dispatcher. visibilitySelected is set to true here and reset to false in
        // finally, so it is cleared on every exit path.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            visibilitySelected.emit(true)
            try {
                // Both lookups run concurrently. If either throws, await rethrows and the outer
                // catch emits the fallback data.
                val cabinClassDeferred = async { fetchCabinClass() }
                val dealReferenceDataDeferred = async { fetchDealReferenceData(referenceDataForSearch) }

                // Both lookups run in parallel; wait until each has finished
                cabinClassDeferred.await()
                dealReferenceDataDeferred.await()


                // A null selectedOrigin gives no match. A match needs both the code and the type
                // name to be equal.
                val matchingLocation = searchItemLocations.takeIf { selectedOrigin != null }?.firstOrNull {
                    it.code == selectedOrigin?.itemCode && it.type.name == selectedOrigin?.itemType
                }

                // Only a selection found among the known locations is saved as the preference.
                if (matchingLocation != null) {
                    saveTopDealsOrigin(
                        matchingLocation.code,
                        matchingLocation.type.name
                    )
                }

                // Selected origin first, then the saved preference, then the default origin
                val originLoc: SearchItemLocation? = matchingLocation
                    ?: searchItemLocations.find {
                        it.code == preferencesHelper.preferenceTopDealsOriginCode && it.type.name == preferencesHelper.preferenceTopDealsOriginType
                    } ?: originLocation

                // With no origin, deals are empty. A failed deals request is also turned into an
                // empty list, so the resolved origin is still emitted.
                val responseDeals = originLoc?.let {
                    try {
                        apolloFeatureRepository.getBestDeals(
                            forceRefresh = forceRefresh,
                            locationType = it.type.name,
                            airportCode = it.code,
                            cabinClass = selectedCabinClass?.code ?: "ECONOMY"
                        )
                    } catch (ex: Exception) {
                        emptyList()
                    }
                } ?: emptyList()

                hpTopDeals.emit(
                    HPTopDealsData(
                        originLoc,
                        responseDeals,
                        if (responseDeals.isEmpty()) getIntegerList() else emptyList()
                    )
                )

            } catch (ex: Exception) {
                // Any other failure emits data without origin or deals, only the integer list.
                hpTopDeals.emit(HPTopDealsData(integerList = getIntegerList()))
            } finally {
                visibilitySelected.emit(false)
            }
        }
    }

    val checkinGroups: LiveData<Result<CheckinGroups>> = checkinGroupsLiveData

    /**
     * A null date returns "" and not null. Null is returned only when creating or formatting the
     * date throws.
     */
    fun formatDate(date: Long?): String? {
        return try {
            val sdk26dateToFormat = date?.let {
                DateImmutable(it)
            }

            sdk26dateToFormat?.let {
                dateFormatter.formatImmutableDate(
                    it,
                    AppDateFormatType.Medium
                )
            } ?: ""

        } catch (e: Exception) {
            Log.logErrorWithCause("javaClass", "error in formatting date", e)
            null
        }
    }

    fun refreshTimestamp() {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so changes to the
        // wall clock do not affect it.
        lastRefreshTime.longValue = SystemClock.elapsedRealtime()
    }

}
