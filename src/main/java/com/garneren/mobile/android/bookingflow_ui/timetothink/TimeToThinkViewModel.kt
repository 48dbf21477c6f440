/*
 * Drives a booking summary screen where the traveller can add a time-to-think product and may
 * switch to a recommended upsell fare. The constructor starts independent loads of flight info,
 * specific remarks, the recommended fare card and the default product, and each load publishes
 * into its own StateFlow for the UI. Selecting or deselecting the recommended fare changes the
 * repository's search id and reloads the product through a chain of jobs, so results arrive in
 * call order; setWithTimeToThink then writes the chosen limit from the latest result state into
 * the repository. The tracking methods read the current values of these flows to build GTM and
 * Optimizely events, and the upsell variation is fetched at most once per instance.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.extractDisclaimerPairs
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import com.garneren.mobile.android.bookingflow_ui.analytics.TimeToThinkEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSummaryGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.className
import com.garneren.mobile.android.bookingflow_ui.common.extension.latestConnectionState
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTripInfoData
import com.garneren.mobile.android.bookingflow_ui.common.extension.toUpgradeFareCardData
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSpecificRemarksState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareCardState
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.toTimeToThinkData
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkFlightInfoState
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkResultState
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.uppercase
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProductResponse
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * defaultProductId is kept as a field because it is reloaded whenever the recommended fare is
 * deselected; specificRemarksUrl and recommendedFareId are used only by the init block and are not
 * stored.
 */
@Suppress("LongParameterList")
internal class TimeToThinkViewModel(
    private val defaultProductId: String?,
    specificRemarksUrl: String?,
    recommendedFareId: String?,
    private val bookingFlowRepository: IBookingFlowFeatureRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val bookingFlowTracking: BookingFlowEventTracking,
    private val timeToThinkTracking: TimeToThinkEventTracking,
    private val bookingSummaryGtmTracking: BookingSummaryGTMEventTracking,
    private val dateFormatter: AppDateFormatter,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    /**
     * Starts as Loading and is set once by loadFlightInfo, either to Success or to Error.
     */
    private val mutableFlightInfo: MutableStateFlow<TimeToThinkFlightInfoState> =
        MutableStateFlow(value = TimeToThinkFlightInfoState.Loading)
    val flightInfo: StateFlow<TimeToThinkFlightInfoState> = mutableFlightInfo

    /**
     * Holds the outcome of the most recent product load; setWithTimeToThink reads its Success data
     * to find the limit it stores in the repository.
     */
    private val mutableResultState: MutableStateFlow<TimeToThinkResultState> =
        MutableStateFlow(value = TimeToThinkResultState.Loading)
    val resultState: StateFlow<TimeToThinkResultState> = this.mutableResultState

    private val mutableSpecificRemarks: MutableStateFlow<BookingSpecificRemarksState> =
        MutableStateFlow(value = BookingSpecificRemarksState.Loading)
    val specificRemarks: StateFlow<BookingSpecificRemarksState> = this.mutableSpecificRemarks

    /**
     * The first element holds the upsell variation key while the card is Loading or Success, and
     * is null in the Initial and Error states; hasRecommendedFareId checks this element, so it
     * also decides whether the Optimizely events are sent.
     */
    private val mutableRecommendedFare: MutableStateFlow<Pair<String?, RecommendedFareCardState>> =
        MutableStateFlow(value = Pair(first = null, second = RecommendedFareCardState.Initial))
    val recommendedFare: StateFlow<Pair<String?, RecommendedFareCardState>> =
        this.mutableRecommendedFare

    /**
     * Whether the time-to-think option is currently chosen; the continue events read it to add the
     * TTT part of the SKU.
     */
    private val mutableTimeToThinkSelected = MutableStateFlow(value = false)
    val timeToThinkSelectedFlow: StateFlow<Boolean> = mutableTimeToThinkSelected

    /**
     * Set only by selectRecommendedFareOption; logBookingSummaryContinueWithFare reads it to
     * decide between the upsell SKU and plain AIR.
     */
    private val mutableFareSelected = MutableStateFlow(value = false)
    val fareSelected: StateFlow<Boolean> = mutableFareSelected

    /**
     * Has no replay and no buffer, so a dialog event emitted while nothing is collecting is
     * dropped rather than delivered later.
     */
    private val mutableDialogEvents = MutableSharedFlow<TimeToThinkDialogType>()
    val dialogEvents: SharedFlow<TimeToThinkDialogType> = mutableDialogEvents

    /**
     * Keyed by product id and holding only successful responses, because a failed fetch throws
     * inside getOrPut before anything is stored; on this concurrent map the fetch may run twice
     * for the same id if two loads race, but only one result is kept.
     */
    private val productCache: MutableMap<String, TimeToThinkProductResponse> = ConcurrentHashMap()

    /**
     * The latest product load; selectRecommendedFareOption joins the previous job before starting
     * a new one, so loads never overlap.
     */
    private var productLoadJob: Job? = null

    /**
     * The lazy delegate fetches the variation on first use and returns the same string for the
     * rest of the view model's life.
     */
    private val upsellFlagLazy: Lazy<String> = lazy { fetchUpsellFlag() }

    init {
        // The four loads run in separate coroutines, so their results can arrive in any order and
        // one failure does not stop the others.
        loadFlightInfo()

        specificRemarksUrl?.let { loadSpecificRemarks(specificRemarksUrl = it) }

        recommendedFareId?.let { loadRecommendedFare(recommendedFareId = it) }

        // The default product load is stored in productLoadJob so that a later fare selection
        // waits for it before loading another product.
        defaultProductId?.let {
            productLoadJob = viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                loadTimeToThinkProduct(productId = it)
            }
        }
    }

    /**
     * Retrieves the value of the inspirational upsell Optimizely flag.
     *
     * This flag is evaluated once and cached via [upsellFlagLazy].
     */
    private fun fetchUpsellFlag(): String {
        // The string returned here is compared in loadRecommendedFare; an empty value or the
        // CONTROL key means the recommended fare card is never loaded.
        return optimizelyRepository.getVariation(
            OptimizelyFlag.INSPIRATIONAL_UPSELL_ON_SUMMARY_SCREEN
        )
    }

    private fun getUpsellFlagValue(): String = upsellFlagLazy.value


    /**
     * This reads the variation key in the pair's first element, not a fare id, so it is true only
     * while the card is Loading or Success with a non-empty key.
     */
    private fun hasRecommendedFareId(): Boolean =
        this.recommendedFare.value.first.isNotNullOrEmpty()


    /**
     * Tracks an Optimizely toggle action, only if [hasRecommendedFareId] is true.
     *
     * @param category the toggle category
     * @param subcategory the toggle subcategory
     * @param isSelected whether the toggle is selected (sent as 1) or not (sent as 0)
     */
    private fun logToggleEvent(category: String, subcategory: String, isSelected: Boolean) {
        // Toggle events are skipped when the card was never shown or failed, since the first
        // element is then null.
        if (hasRecommendedFareId()) {
            optimizelyRepository.trackEvent(
                type = OptimizelyEventType.TOGGLE_ACTION,
                properties = mapOf(
                    OptimizelyEventProperty.CATEGORY to category,
                    OptimizelyEventProperty.SUBCATEGORY to subcategory,
                    OptimizelyEventProperty.SELECTION to if (isSelected) 1 else 0,
                )
            )
        }
    }

    private fun loadFlightInfo() {
        viewModelScope.launch(context = dispatcherProvider.ioDispatcher) {
            try {
                val bookingFlowState =
                    bookingFlowRepository.fetchBookingFlowState()
                // Trip info is derived from the same booking flow state that the disclaimers are
                // read from below.
                val tripInfo = bookingFlowState.toTripInfoData()
                // Uses the upsell call of the latest connection only when it finished as Success;
                // any other state leaves upsellState null.
                val upsellState =
                    bookingFlowState.connectionStateMap.latestConnectionState()
                        ?.upsellOffersCallState
                        ?.let { it as? DataState.Success<UpsellResponse> }
                        ?.data
                // extractDisclaimerPairs is called even when upsellState is null, and only the
                // second element of each pair reaches the UI.
                val disclaimers =
                    upsellState
                        ?.disclaimers
                        .extractDisclaimerPairs()
                        .map { it.second }
                // If any step above throws, execution skips to the catch and the state becomes
                // Error without any log entry.
                mutableFlightInfo.emit(
                    TimeToThinkFlightInfoState.Success(
                        tripInfoData = tripInfo,
                        disclaimersList = disclaimers
                    )
                )
            } catch (_: Throwable) {
                mutableFlightInfo.emit(value = TimeToThinkFlightInfoState.Error)
            }
        }
    }

    private fun loadSpecificRemarks(specificRemarksUrl: String) {
        viewModelScope.launch(context = dispatcherProvider.ioDispatcher) {
            // Loading is emitted again at the start of each call, even though the flow already
            // starts in Loading.
            mutableSpecificRemarks.emit(value = BookingSpecificRemarksState.Loading)
            try {
                val data =
                    bookingFlowRepository.fetchCountryCodes(
                        bookingFlowInitializationLink = specificRemarksUrl
                    )
                mutableSpecificRemarks.emit(value = BookingSpecificRemarksState.Success(data = data))
            } catch (e: Throwable) {
                // Unlike loadFlightInfo, this failure is logged and its throwable is kept in the
                // Error state.
                Log.logErrorWithCause(caller = className(), message = "error in getting specific remarks", throwable = e)
                mutableSpecificRemarks.emit(value = BookingSpecificRemarksState.Error(error = e))
            }
        }
    }

    private fun loadRecommendedFare(recommendedFareId: String) {
        // An empty id launches nothing, so the card stays Initial with a null first element.
        recommendedFareId
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { id ->
                viewModelScope.launch(context = dispatcherProvider.ioDispatcher) {
                    val isUpsellEnabled = getUpsellFlagValue()

                    // Returning here emits nothing, so the card stays Initial and
                    // hasRecommendedFareId stays false; every Optimizely toggle and
                    // continue-with-fare event is then skipped.
                    if (isUpsellEnabled.isEmpty() || isUpsellEnabled == OptimizelyVariationType.CONTROL.key) {
                        return@launch
                    }

                    // The variation key travels with every non-error state so the UI knows which
                    // variation to render.
                    mutableRecommendedFare.emit(Pair(isUpsellEnabled, RecommendedFareCardState.Loading))

                    try {
                        // fetchUpsellOffers is called with the id that was checked for emptiness
                        // above.
                        val upsellResponse = bookingFlowRepository.fetchUpsellOffers(id)

                        // Only the first flight product of the first recommendation is used; any
                        // missing level makes productOffer null.
                        val productOffer = upsellResponse?.recommendations?.firstOrNull()
                            ?.flightProducts
                            ?.firstOrNull()

                        // The card also needs the selected upsell product of the latest
                        // connection; if either part is missing, the card becomes Error and the
                        // variation key is cleared.
                        val bookingFlowState = bookingFlowRepository.fetchBookingFlowState()
                        val upsellFlightProduct =
                            bookingFlowState.connectionStateMap.latestConnectionState()?.selectedUpsellProduct

                        if (productOffer != null && upsellFlightProduct != null) {
                            val data = productOffer.toUpgradeFareCardData(upsellFlightProduct)
                            mutableRecommendedFare.emit(
                                Pair(
                                    isUpsellEnabled,
                                    RecommendedFareCardState.Success(data)
                                )
                            )
                        } else {
                            mutableRecommendedFare.emit(
                                Pair(first = null, second = RecommendedFareCardState.Error)
                            )
                        }
                    } catch (_: Throwable) {
                        // A failed fetch also clears the key, so toggle events stop once the card
                        // is in Error.
                        mutableRecommendedFare.emit(
                            Pair(first = null, second = RecommendedFareCardState.Error)
                        )
                    }
                }
            }
    }

    /**
     * Load time to think product for a specific product ID
     * @param productId The product ID
     */
    suspend fun loadTimeToThinkProduct(productId: String) {
        // runCatching turns any failure, including the null response below, into the Error state
        // after logging it.
        runCatching {
            // On a cache hit neither Loading nor a network call happens; on a miss Loading is
            // emitted first, and the !! throws on a null response so that nothing is cached.
            val data = productCache.getOrPut(key = productId) {
                mutableResultState.emit(value = TimeToThinkResultState.Loading)
                bookingFlowRepository.fetchTimeToThinkProduct(
                    productId = productId
                )!!
            }

            // A response without a time-to-think product still gives Success, but with null data,
            // so setWithTimeToThink then stores a null limit.
            val domain = data.timeToThinkProduct?.let { domainModel ->
                domainModel.toTimeToThinkData(dateFormatter)
            }
            // This Success replaces any earlier result, so the last finished load wins; the job
            // chaining in selectRecommendedFareOption keeps that the most recent request.
            mutableResultState.emit(TimeToThinkResultState.Success(data = domain))
        }.onFailure { throwable ->
            Log.logErrorWithCause(
                caller = className(),
                message = "error in getting time to think product",
                throwable = throwable
            )
            mutableResultState.emit(TimeToThinkResultState.Error(throwable))
        }
    }

    /**
     * Log an event when the user change origin or destination city
     */
    fun logChangeOriginOrDestinationEvent(timeToThinkDialogType: TimeToThinkDialogType, isDialogVisible: Boolean = false, isCancelled: Boolean? = null) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // The dialog visibility flag is passed as hasDirection, and isCancelled stays null
            // unless the caller gives it.
            timeToThinkTracking.trackFlightSummaryPopup(
                timeToThinkDialogType = timeToThinkDialogType,
                hasDirection = isDialogVisible,
                isCancelled = isCancelled
            )
        }
    }

    /**
     * Log an event when the user clicks on the close button when there is an error
     */
    fun logClickOnCloseWithError() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // The booking flow state is fetched on the IO dispatcher before it is handed to the
            // tracker.
            timeToThinkTracking.trackPriceOverviewError(
                bookingFlowState = bookingFlowRepository.fetchBookingFlowState()
            )
        }
    }

    /**
     * Log click on flight details
     */
    fun logClickOnFlightDetails() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            timeToThinkTracking.trackFlightDetailsClick()
        }
    }

    /**
     * Log price overview details
     */
    fun logClickOnPriceOverviewDetails() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            timeToThinkTracking.trackPriceOverviewClick()
        }
    }

    /**
     * Log click on notification read more
     */
    fun logClickOnReadMore(lstActionType: NotificationActionType) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            timeToThinkTracking.trackInformationBannerAction(
                lstActionType = lstActionType
            )
        }
    }

    /**
     * Log an event when the user click on "Continue to Pax" button
     */
    fun logContinueToPax(): Job {
        // The returned Job lets the caller wait until the confirm event has been sent.
        return viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            bookingFlowTracking.trackFlightSummaryConfirm(
                bookingFlowState = bookingFlowRepository.fetchBookingFlowState()
            )
        }
    }

    /**
     * Log an event when the screen is displayed to the user
     */
    fun logLandOnScreen(): Job {
        return viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The result state is read on the main immediate dispatcher before switching to IO, so
            // the reported error matches what the screen showed when it landed.
            val stateSnapshot = resultState.value
            withContext(dispatcherProvider.ioDispatcher) {
                timeToThinkTracking.trackBookingSummaryView(
                    bookingFlowState = bookingFlowRepository.fetchBookingFlowState(),
                    event = if (stateSnapshot is TimeToThinkResultState.Error) {
                        // Only an Error result adds a technical error event; Loading and Success
                        // send none.
                        ErrorEvent.Technical(stateSnapshot.error)
                    } else null
                )
                // The GTM page view is sent after the booking summary view, inside the same IO
                // block.
                bookingSummaryGtmTracking.trackPageView()
            }
        }
    }

    /**
     * Runs at once on the caller's thread; no coroutine is launched.
     */
    fun logSelectorToggled(selectorName: String, isSelected: Boolean) =
        bookingSummaryGtmTracking.trackOverlay(selectorName, isSelected)

    fun logPopUpDisplayed(timeToThinkDialogType: TimeToThinkDialogType) {
        // Launched without a dispatcher argument, so it runs on viewModelScope's default
        // dispatcher instead of the injected IO one.
        viewModelScope.launch {
            val searchType = bookingFlowRepository.fetchBookingFlowState().searchType
            // For example, ChangeFlight with connectionIndex 1 on a non multi-city search gives
            // change_inbound_flight; a multi-city search always gives change_multicity_flight
            // whatever the index, and any other dialog type gives start_new_search.
            val popUpType = when (timeToThinkDialogType) {
                is TimeToThinkDialogType.ChangeFlight -> when {
                    searchType == SearchType.MULTI_CITY -> "change_multicity_flight"
                    timeToThinkDialogType.connectionIndex == 1 -> "change_inbound_flight"
                    else -> "change_outbound_flight"
                }
                else -> "start_new_search"
            }
            bookingSummaryGtmTracking.trackPopUpOverlay(popUpType)
        }
    }

    fun onDialogNeeded(it: TimeToThinkDialogType) {
        // Emits on the main immediate dispatcher; the event is lost if nothing is collecting,
        // because the flow has no replay.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            mutableDialogEvents.emit(it)
        }
    }

    fun selectRecommendedFareOption(isRecommendedFareSelected: Boolean) {
        // Card data exists only when the card is in Success; otherwise both links below are null.
        val cardData = (mutableRecommendedFare.value.second as? RecommendedFareCardState.Success)?.data

        // Selecting the fare uses the shopping cart link as the search id and the related products
        // link as the product; deselecting sets the search id to null and goes back to
        // defaultProductId.
        val shoppingCartKey = if (isRecommendedFareSelected) cardData?.shoppingCartLink else null
        val currentProductId =
            if (isRecommendedFareSelected) cardData?.relatedProductsLink else defaultProductId

        // The search id is written even when it is null, which clears any earlier upsell search.
        bookingFlowRepository.setSearchId(searchId = shoppingCartKey)

        this.mutableFareSelected.value = isRecommendedFareSelected

        // When no product id is available, nothing is reloaded and the time-to-think choice is not
        // reset.
        currentProductId?.let {
            val previousLoad = productLoadJob
            // The previous job is taken before the new one is stored, so each new load joins
            // exactly the one before it.
            productLoadJob = viewModelScope.launch(dispatcherProvider.ioDispatcher) {
                // Wait for the previous load to end so its result cannot come after this one
                previousLoad?.join()
                // Load TTT info
                loadTimeToThinkProduct(productId = it)
                // Set TTT to false
                setWithTimeToThink(timeToThinkSelected = false)
            }
        }
    }

    /**
     * Update the [mutableTimeToThinkSelected] state to notify listeners
     * and update if TimeToThink is used or not.
     *
     */
    fun setWithTimeToThink(timeToThinkSelected: Boolean) {
        // The limit comes from the current result state; while it is Loading or Error, a null
        // limit is stored even if the option is selected.
        val resultState = mutableResultState.value as? TimeToThinkResultState.Success
        bookingFlowRepository.setTimeToThinkData(
            timeToThinkData = if (timeToThinkSelected) resultState?.data?.timeToThinkLimit else null
        )
        // The repository write happens at once, but the flow update is launched on the main
        // immediate dispatcher.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            mutableTimeToThinkSelected.emit(value = timeToThinkSelected)
        }
    }

    fun logBookingSummaryContinueWithFare() {
        // Nothing is tracked unless the recommended fare card is Loading or Success with a
        // variation key.
        if (hasRecommendedFareId()) {
            val data = (recommendedFare.value.second as? RecommendedFareCardState.Success)?.data

            // The SKU is the uppercased AIR_ plus the upsell label only when the fare is selected;
            // with label PLUS and the fare selected it gives AIR_PLUS, otherwise it falls back to
            // AIR.
            val sku = data?.upsellFareLabel?.let { label ->
                listOfNotNull(
                    "AIR", // Always include AIR
                    label
                )
                    .joinToString(separator = "_")
                    .uppercase()
            }.takeIf { fareSelected.value } ?: "AIR"

            // TTT is put before the fare SKU with a semicolon, giving for example TTT;AIR_PLUS or
            // just AIR when time to think is not chosen.
            optimizelyRepository.trackEvent(
                type = OptimizelyEventType.BOOKING_SUMMARY_CONTINUE,
                properties = mapOf(
                    OptimizelyEventProperty.SKU to listOfNotNull(
                        if (timeToThinkSelectedFlow.value) "TTT" else null,
                        sku
                    )
                        .joinToString(";")
                )
            )
        }
    }

    fun logBookingSummaryContinue() {
        // Sent with no variation check; the SKU joins with an underscore, giving AIR_TTT or AIR,
        // and SELECTION repeats the time-to-think choice as 1 or 0.
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.BOOKING_SUMMARY_CONTINUE,
            properties = mapOf(
                OptimizelyEventProperty.SKU to listOfNotNull("AIR", if (timeToThinkSelectedFlow.value) "TTT" else null)
                    .joinToString("_"),
                OptimizelyEventProperty.SELECTION to if (timeToThinkSelectedFlow.value) 1 else 0
            )
        )
    }
    fun logUpsellSelection(isSelected: Boolean) {
        // Skipped by logToggleEvent unless the recommended fare card carries a variation key.
        logToggleEvent(
            category = "upsell",
            subcategory = buildRecommendedFareKey(),
            isSelected = isSelected
        )
    }
    fun logTimeToThinkSelection(isSelected: Boolean) {
        // Uses the fixed TTT category and subcategory, and is gated on the recommended fare card
        // like the upsell toggle.
        logToggleEvent(
            category = "TTT",
            subcategory = "TTT",
            isSelected = isSelected
        )
    }
    /**
     * With current label LIGHT and upsell label PLUS this gives LIGHT_2_PLUS; null labels are
     * dropped, and a card that is not in Success gives an empty string.
     */
    private fun buildRecommendedFareKey(): String {
        val data = (recommendedFare.value.second as? RecommendedFareCardState.Success)?.data

        return listOfNotNull(data?.currentFareLabel, data?.upsellFareLabel)
            .joinToString(separator = "_2_")
            .uppercase()
    }
}
