package com.tornetec.android.totoro.homepage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomepageViewModel(
    private val homepageRepository: HomepageRepository,
    private val dateFormatter: AppDateFormatter,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val featureRepository: IFeatureRepository,
    private val stringProvider: StringProvider,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val hpEventTracking: HPEventTracking,
    private val dispatcherProvider: DispatcherProvider,
    private val optimizelyRepository: IOptimizelyRepository,
    private val inspireRepository: IInspireRepository,
    private val afPressHelper: AfPressHelper,
    private val sessionRepository: ISessionRepository,
    private val reservationRepository: IReservationRepository,
    private val preferencesHelper: HomepagePreferencesHelper,
    private val nextBestActionRepository: INextBestActionRepository
) : ViewModel() {

    //region of states

    private var _inspirationState: MutableStateFlow<HomePageInspirationRecommendedDestinationData?> = MutableStateFlow(HomePageInspirationRecommendedDestinationData())

    // Loading flag: true while the recommended destinations are being fetched
    private var boolFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)

 
    val cabinClasses = MutableStateFlow(listOf<CabinClass>())
    //endregion

    private var dashboardJob: Job? = null
    fun getRecommendedDestination(
        forceRefresh: Boolean,
        selectedOrigin: AppLocationSearchItem? = null,
        referenceDataForSearch: ReferenceDataForSearch? = null
    ) {
        // Each call launches its own coroutine on the IO dispatcher, so overlapping calls can emit
        // in any order.
        viewModelScope.launch(dispatcherProvider.io) {
            var departureAirport: SearchItemLocation? = null

            // Set before any fetch so observers see loading even when the first call fails.
            boolFlow.emit(true)
            try {
                var details = referenceDataForSearch
                // Reference data is fetched only when the caller passes none.
                if (referenceDataForSearch == null)
                    details = apolloFeatureRepository.getReferenceData().referenceData


                // Manage destination departure
                val itemLocation = details?.defaultLocation
                // The location list is re-emitted only when the default location or the locations
                // differ from the cached ones. A null details counts as an empty list with a null
                // default.
                val sameDestination =  itemLocation == destinationLocation
                val sameDestinationItems = sameDestination && ((details?.locations ?: emptyList())
                    == destinationSearchItems)
                if (!sameDestinationItems) {

                    if (details != null) {
                        destinationLocation = details.defaultLocation
                        destinationSearchItems = details.locations
                        destinationSearchItemsFlow.emit(getAppLocationSearchItems(
                            destinationSearchItems, false))
                    }
                }
                // récupérer la destination saisi par l'utilisateur

                if (selectedOrigin != null) {
                    // A selected origin counts only if it matches a known location by both code
                    // and type name. Otherwise it falls through to the saved preference.
                    departureAirport = destinationSearchItems.find {
                        it.code == selectedOrigin.getItemCode() && it.type.name == selectedOrigin.getItemType()
                    }
                    if (departureAirport != null)
                        // Only a matched origin is saved as the preferred one.
                        updateFirstPreference(departureAirport.code, departureAirport.type.name)
                }


            // si l'utilisateur n'a pas saisi de destination, prendre celle en sauvegarde/preference
                if (departureAirport == null) {
                // Order of fallback: the preferred origin if it is still in the list, else the
                // default location. Both may be null.
                departureAirport = destinationSearchItems.find {
                    it.code == preferencesHelper.getPreferredOriginCode() &&
                        it.type.name == preferencesHelper.getPreferredOriginType()
                    } ?: destinationLocation
                }

                //préparer l'accès au service

                val recommended = if (departureAirport != null) {
                    // A failed destination fetch still emits the chosen departure airport with an
                    // empty list, unlike the outer catch, which resets the whole state.
                    try {
                        val edgeRecommendedNode = apolloFeatureRepository.getInspireDestinations(forceRefresh,
                            departureAirport.type.name,
                            departureAirport.code,
                            sessionRepository.getUser().getId())
                        edgeRecommendedNode
                    } catch (e: Exception) {
                        emptyList()
                    }
                } else {
                    // With no departure airport the carousel still gets an empty list, not null.
                    null
                }
                // Ajouter les destinations à la carousel
                _inspirationState.emit(

                    HomePageInspirationRecommendedDestinationData(
                        departureAirport,
                        recommended ?: emptyList()
                    )
                )
            }
            catch (e:Exception) {
                // Any other failure, such as the reference data fetch, resets to the default empty
                // data.
                _inspirationState.emit(HomePageInspirationRecommendedDestinationData())
            }
            finally {
                // Runs on success and on error, so the loading flag never stays true after a call.
                boolFlow.emit(false)
            }
        }
    }

}
