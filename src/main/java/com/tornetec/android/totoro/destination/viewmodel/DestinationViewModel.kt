package com.tornetec.android.totoro.destination.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.needsRefresh
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.tornetec.android.totoro.destination.analytics.DestinationEventTracking
import com.tornetec.android.totoro.destination.analytics.DestinationGTMEventTracking
import com.tornetec.android.totoro.destination.model.DestinationData
import com.tornetec.android.totoro.destination.state.DestinationDataState
import com.tornetec.android.totoro.destination.util.toDestinationData
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.util.usecase.model.InspireEcommerceParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * ViewModel for managing the state and logic of the Destination screen.
 *
 * This ViewModel handles:
 * - Loading and exposing destination data from different sources (deep links, recommendations or reservations)
 * - Managing UI state transitions (Loading, Success, Error, Empty)
 * - Tracking user interactions and analytics events
 * - Processing deep link data and navigation flows
 *
 * @property appDateFormatter Utility for formatting dates according to application standards
 * @property recommendedDestination Optional recommended destination data
 * @property bookingCode Optional booking reference code
 * @property connectionId Connection identifier
 * @property inspireRepository Repository for accessing inspiration data
 * @property reservationRepository Repository for accessing reservation data
 * @property inspireApolloRepository GraphQL client repository
 * @property manageMyBookingRepository Booking management repository
 * @property sessionRepository Session management repository
 * @property destinationEventTracking Analytics tracking for destination events
 * @property destinationsGTMEventTracking Google Tag Manager event tracking
 * @property dispatcher Provider for coroutine dispatchers
 * @property deeplinkDataStoreRepository Repository for deep link data
 */
class DestinationViewModel(
    private val appDateFormatter: AppDateFormatter,
    val recommendedDestination: RecommendedDestinationData?,
    private val bookingCode: String?,
    private val connectionId: Int,
    private val inspireRepository: IInspireRepository,
    private val reservationRepository: IReservationRepository,
    private val inspireApolloRepository: IApolloFeatureRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val destinationEventTracking: DestinationEventTracking,
    private val destinationsGTMEventTracking: DestinationGTMEventTracking,
    private val dispatcher: DispatcherProvider,
    private val deeplinkDataStoreRepository: IDeeplinkDataStoreRepository
) : ViewModel() {

    /**
     * Set only by loadReservationDestinationDetail. While it is null, destination data is built
     * with no reservation segments.
     */
    private val reservationLiveData = MutableLiveData<Reservation?>()

    private val _selectedCity = MutableStateFlow("")
    val selectedCity: StateFlow<String> = _selectedCity.asStateFlow()

    private val _stopoverCity = MutableStateFlow<String?>(null)
    val stopoverCity: StateFlow<String?>
        get() = _stopoverCity

    private var cityCode: String? = null
    private var searchCity: String? = null

    /**
     * Compose state flag. It ensures the city impression is sent at most once per ViewModel.
     */
    private var analyticsSent by mutableStateOf(false)

    private val _destinationState =
        MutableStateFlow<DestinationDataState>(DestinationDataState.Loading)
    val destinationState: StateFlow<DestinationDataState> = _destinationState.asStateFlow()

    private val _destinationData = MutableStateFlow<DestinationData?>(null)
    val destinationData: StateFlow<DestinationData?> = _destinationData.asStateFlow()

    private val _deepLinkData = MutableStateFlow<DeepLinkDestinationData?>(null)
    val deepLinkData: StateFlow<DeepLinkDestinationData?>
        get() = _deepLinkData

    /**
     * true asks the UI to leave for the destination list. It is only emitted while deep link data
     * is present.
     */
    private val _navigationEvents = MutableSharedFlow<Boolean>()
    val navigationFlow: SharedFlow<Boolean> = _navigationEvents

    /**
     * Computes the destination state based on the availability of header data.
     *
     * Evaluates if the destination data contains essential header information (image URL, title, or description).
     * If any of these elements are present, the destination is considered successfully loaded.
     *
     * @return DestinationDataState.Success if header data is available, DestinationDataState.Error otherwise.
     */
    private fun computeHeaderState(): DestinationDataState {
        // Any one of image URL, title or description being non-empty counts as Success. A null
        // destinationData or a header with all three empty gives Error.
        val hasHeaderData = !destinationData.value?.headerData?.headerImageUrl.isNullOrEmpty() ||
                !destinationData.value?.headerData?.title.isNullOrEmpty() ||
                !destinationData.value?.headerData?.description.isNullOrEmpty()
        return if (hasHeaderData) DestinationDataState.Success else DestinationDataState.Error
    }

    private var recommendedDestinationData: RecommendedDestinationData? = null
    var isFromRecommendation = false
        private set
    private var formattedDuration: String? = null


    init {
        _deepLinkData.value = deeplinkDataStoreRepository.getDestinationData()

        // Sources are checked in a fixed order: deep link, then a recommendation with a non-empty
        // city code, then the reservation for bookingCode.
        when {
            deepLinkData.value != null -> {
                cityCode = deepLinkData.value?.destinationCode
                loadDestinationDetail()
            }


            // The recommendation is used only when its destination city code is non-empty. A
            // recommendation without one falls through to the reservation path.
            recommendedDestination != null && recommendedDestination.destinationCityCode.isNotNullOrEmpty() -> {
                recommendedDestinationData = recommendedDestination
                _selectedCity.value = recommendedDestination.destinationCityName ?: ""
                cityCode = recommendedDestination.destinationCityCode
                isFromRecommendation = true

                // A non-empty preformatted duration wins. Otherwise a non-empty ISO duration is
                // formatted. If both are null or empty, the duration stays null.
                formattedDuration = recommendedDestination
                    .formattedDuration
                    ?.takeIf { it.isNotNullOrEmpty() }
                    ?: recommendedDestination
                        .duration
                        ?.takeIf { it.isNotNullOrEmpty() }
                        ?.let { formatIsoDuration(it) }

                loadDestinationDetail()
            }


            else -> {
                loadReservationDestinationDetail()
            }
        }
    }


    /**
     * Joins the media flags in a fixed order. With a stopover, videos and photos the result is
     * "envols;video;photo". Without photos it is "envols;video;", and with nothing it is "".
     */
    private fun buildMediaTypes(): String {
        val stringBuilder = StringBuilder()

        if (stopoverCity.value.isNotNullOrEmpty()) {
            stringBuilder.append("envols;")
        }

        if (destinationData.value?.content?.otherVideoItemList.isNotEmptyCollection()) {
            stringBuilder.append("video;")
        }

        if (destinationData.value?.content?.slideShowPictureList.isNotEmptyCollection()) {
            stringBuilder.append("photo")
        }

        return stringBuilder.toString()
    }

    private fun loadReservation() {
        bookingCode?.let {
            viewModelScope.launch(dispatcher.ioDispatcher) {
                // The connection is chosen in this order: the one at position connectionId, then
                // the first with return segments, then the first with outbound segments.
                reservationRepository.getCachedReservation(it)?.let { reservation ->
                    val connection = reservation.connections.find { item -> item.position == connectionId }
                        ?: reservation.connections.find { item -> item.returnSegments.isNotEmpty() }
                        ?: reservation.connections.find { item -> item.segments.isNotEmpty() }

                    // With no matching connection or no detail code, the duration becomes ""
                    // rather than null.
                    formattedDuration = connection?.detail?.code?.let { formatIsoDuration(it) } ?: ""


                    connection?.arrivalStopover?.city?.let { stopoverCity ->
                        _selectedCity.value = stopoverCity.cityName
                        // The destination detail is loaded only when the stopover city name is
                        // non-empty. Otherwise the state is left as it was.
                        if (stopoverCity.cityName.isNotEmpty()) {
                            setCityCode(stopoverCity.cityCode)
                            loadDestinationDetail()
                        }
                    }
                }
            }
        }
    }



    private suspend fun handleEmptyDeepLink() {
        // A deep link that yields no destination detail goes back to the list instead of showing
        // the Empty state.
        if (deepLinkData.value != null) navigateToDestinationList()
        else _destinationState.emit(DestinationDataState.Empty)
    }

    private suspend fun handleDetailError(e: Exception) {
        if (deepLinkData.value != null) navigateToDestinationList()
        else _destinationState.emit(DestinationDataState.Error)
        // The exception is always recorded, whether the user is sent to the list or shown the
        // Error state.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private suspend fun prepareDestinationDetailQuery() {
        // Nothing has to be prepared before the destination detail query.
    }

    /**
     * Loads detailed data for the selected destination city.
     *
     * Retrieves the destination detail for the current city code, maps it together with the
     * first segments of the cached reservation (if any) and publishes the result.
     *
     * Updates the UI state flow (_destinationState) to reflect loading, success, empty or error states.
     * When the data comes from a deep link, an incomplete or failed load navigates to the
     * destination list instead, and a successful load clears the stored deep link data.
     */
    fun loadDestinationDetail() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            _destinationState.emit(DestinationDataState.Loading)

            try {
                // If no city code is set, this only navigates when a deep link is present. Without
                // one, the state stays Loading.
                if (cityCode == null) {
                    navigateToDestinationList()
                    return@launch
                }

                prepareDestinationDetailQuery()

                // cityCode was checked for null just above.
                val destinationDetailData = inspireApolloRepository.performDestinationDetailsQuery(
                    destinationCode = cityCode!!
                )

                if (destinationDetailData?.destinationDetail == null) {
                    handleEmptyDeepLink()
                    return@launch
                }

                // Only the first return segment of each connection is kept. Connections with no
                // return segments are dropped, and a missing reservation gives an empty list.
                val resSegments = reservationLiveData.value?.connections
                    ?.mapNotNull { it.returnSegments.firstOrNull() }
                    ?: emptyList()

                // hasReservationsData is true only when at least one return segment was found.
                val destinationData = destinationDetailData.toDestinationData(
                    subtitle = formattedDuration,
                    appDateFormatter = appDateFormatter,
                    resSegmentList = resSegments,
                    personalized = resSegments.isNotEmptyCollection()
                )
                // This must be emitted before computeHeaderState is called below, because that
                // function reads destinationData.value rather than the local value.
                _destinationData.emit(destinationData)

                // A deep-linked destination without usable header data goes back to the
                // destination list. The stored deep link is left in place and no Success or Error
                // state is emitted.
                if (computeHeaderState() != DestinationDataState.Success && deepLinkData.value != null) {
                    navigateToDestinationList()
                    return@launch
                }

                // The stored deep link is cleared only after a usable result. _deepLinkData keeps
                // its value, so later failures in this ViewModel still navigate to the list.
                if (deepLinkData.value != null) deeplinkDataStoreRepository.setDestinationData(null)

                _destinationState.emit(computeHeaderState())
            } catch (e: Exception) {
                handleDetailError(e)
            }
        }
    }


    /**
     * Loads destination details specifically from the booking context.
     *
     * Reads the cached reservation for the booking code. If the reservation has to be refreshed,
     * it is reloaded first; the destination detail is then loaded from the reservation's connection.
     * The cached reservation is published afterwards. Errors set the error state and are reported.
     */
    fun loadReservationDestinationDetail() {
        // This runs on main because reservationLiveData.value is assigned below, and LiveData's
        // value setter must be called on the main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _destinationState.emit(DestinationDataState.Loading)

            try {
                val cachedReservation = bookingCode?.let {
                    reservationRepository.getCachedReservation(it)
                }

                // If bookingCode is null or nothing is cached, nothing after Loading is emitted,
                // so the screen stays in the Loading state.
                cachedReservation?.let { reservation ->
                    if (reservation.needsRefresh()) {
                        // Invalidate the cache and reload
                        manageMyBookingRepository.performInvalidateReservationFlow(
                            sessionRepository.user,
                            bookingCode,
                            reservation.getFirstNonInfantLastName() ?: "",
                            true
                        ).map {
                            // Only the reservation step is passed on; other topics map to null.
                            if (it.topic == ManageMyBookingTopics.RESERVATION) it else null
                        }.flowOn(dispatcher.ioDispatcher).collect {
                            // collect suspends until the invalidate flow completes, and
                            // loadReservation runs once per emitted reservation step.
                            if (it != null) loadReservation()
                        }
                    } else {
                        loadReservation()
                    }
                }

                // This holds the reservation read before any refresh. loadDestinationDetail reads
                // it to build the return segments.
                reservationLiveData.value = cachedReservation

            } catch (e: Exception) {
                _destinationState.emit(DestinationDataState.Error)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun isAnalyticsSent(): Boolean {
        return analyticsSent
    }

    @JvmName("markAnalyticsSent") // the delegated property's own setter has the JVM name setAnalyticsSent
    private fun setAnalyticsSent(boolean: Boolean) {
        analyticsSent = boolean
    }

    fun navigateToDestinationList() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Navigation happens only for deep-link sessions. With no deep link data, nothing is
            // emitted. The shared flow has no replay, so an event emitted while nothing collects
            // is lost.
            deepLinkData.value?.let {
                _navigationEvents.emit(true)
            }
        }
    }

    /**
     * Sends the travel guide analytics event through the destination event tracking service.
     */
    fun trackPageView() {
        destinationEventTracking.trackEnvolsTravelGuide()
    }

    /**
     * Records user interaction with media content within a destination.
     *
     * Sends analytics data about when a user clicks on specific media elements
     * within the destination view.
     *
     * Only sends tracking data when the search city, the city code and the media type are non-empty.
     *
     * @param mediaType The type of media that was clicked
     * @param mediaClickedFrom Information about where the media was accessed from
     */
    fun trackMediaClick(
        mediaType: String,
        mediaClickedFrom: String
    ) {
        if (searchCity.isNotNullOrEmpty() && cityCode.isNotNullOrEmpty() && mediaType.isNotNullOrEmpty()) {

            destinationEventTracking.trackCityMedia(
                searchCity.orEmpty(),
                cityCode.orEmpty(),
                mediaType,
                mediaClickedFrom
            )
        }
    }

    /**
     * Records user interaction when reading more about a city.
     *
     * This tracking is only performed when both source and destination city codes are non-empty.
     *
     * Delegates to the destination event tracking service for the actual analytics submission.
     */
    fun trackCityView() {
        if (searchCity.isNotNullOrEmpty() && cityCode.isNotNullOrEmpty())
            destinationEventTracking.trackReadMore(searchCity.orEmpty(), cityCode.orEmpty())
    }

    /**
     * Tracks when a destination is viewed.
     *
     * Sends analytics data about a destination impression, including source and destination city codes
     * and the types of media available for that destination.
     *
     * To prevent duplicate analytics events, tracking is only performed once per ViewModel, controlled
     * by the analytics flag.
     */
    fun trackDestinationViewed() {
        // Only track if we haven't sent analytics yet
        if (!isAnalyticsSent()) {
            // Recommendation sessions report the recommendation's origin and destination codes.
            // All other sessions use searchCity and cityCode.
            val (originCode, destinationCode) = if (isFromRecommendation) {
                (recommendedDestinationData?.originCityCode ?: "") to (recommendedDestinationData?.destinationCityCode ?: "")
            } else {
                (searchCity ?: "") to (cityCode ?: "")
            }

            if (originCode.isNotNullOrEmpty() && destinationCode.isNotNullOrEmpty()) {
                destinationEventTracking.trackCityImpression(
                    originCode,
                    destinationCode,
                    buildMediaTypes()
                )
                // The flag is set only after a send. If either code was empty, a later call tries
                // again.
                setAnalyticsSent(true)
            }
        }
    }

    fun trackSearch() {
        if (searchCity.isNotNullOrEmpty() && cityCode.isNotNullOrEmpty())
            destinationEventTracking.trackShare(searchCity, cityCode)
    }

    /**
     * Reloads destination data based on the source context.
     *
     * Refreshes the destination view by re-fetching data from the appropriate source:
     * - If loaded from a recommendation, reloads the destination detail
     * - Otherwise, reloads from the reservation cache
     */
    fun reload() {
        // Only recommendation sessions reload the detail directly. Deep-link and reservation
        // sessions both reload through the reservation path.
        if (isFromRecommendation) {
            loadDestinationDetail()
        } else {
            loadReservationDestinationDetail()
        }
    }


    /**
     * Tracks ecommerce events for Inspire flight searches.
     *
     * Forwards the commerce data to the GTM tracking service.
     *
     * @param data The structured parameters containing the flight search details
     */
    fun trackInspireEcommerce(data: InspireEcommerceParams) {
        destinationsGTMEventTracking.trackInspireSearch(data)
    }

    /**
     * Sends GTM analytics data for the recommended destination, tracked against its
     * destination city name. Nothing is sent when that name is missing.
     */
    fun trackRecommendedClick() {
        recommendedDestinationData?.destinationCityName?.let {
            destinationsGTMEventTracking.trackPageView(it)
        }
    }

    /**
     * Sends GTM analytics data for the selected city.
     */
    fun trackCitySelected(selectedCity: String) {
        destinationsGTMEventTracking.trackShareOverlay(selectedCity)
    }

    fun getCityCode(): String? {
        return cityCode
    }

    fun setCityCode(code: String?) {
        cityCode = code
    }

    /**
     * Constructs a data object for the Inspire e-commerce flight search.
     *
     * Creates a structured parameter object required by the e-commerce tracking system,
     * containing the relevant flight search details.
     *
     * @param recommendedDestinationData The destination recommendation data containing flight details
     * @param searchId Identifier of the current search
     * @return A populated InspireEcommerceParams object
     */
    fun buildEcommerceParams(recommendedDestinationData: RecommendedDestinationData, searchId: String): InspireEcommerceParams {
        // Cabin class and search type are fixed to economy and return. A missing origin becomes
        // "", and missing or absent dates become null.
        return InspireEcommerceParams(
            originCode = recommendedDestinationData.originCityCode ?: "",
            destinationCode = recommendedDestinationData.destinationCityCode,
            departureDate = recommendedDestinationData.departureDate?.parseLocalDate(),
            returnDate = recommendedDestinationData.returnDate?.parseLocalDate(),
            cabinClassCode = "ECONOMY",
            searchType = SearchType.RETURN,
            entryPoint = EntryPoint.DESTINATION,
            searchId = searchId
        )
    }

}
