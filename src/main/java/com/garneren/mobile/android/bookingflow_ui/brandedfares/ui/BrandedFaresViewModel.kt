package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.toFlightListItem
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BrandedFaresGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.brandedfares.model.BrandedFaresButtonType
import com.garneren.mobile.android.bookingflow_ui.brandedfares.model.ConsecutiveScreenInformation
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.BrandedFaresUtil
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.OnBrandedFareSelectedTarget
import com.garneren.mobile.android.bookingflow_ui.common.extension.TAG
import com.garneren.mobile.android.bookingflow_ui.common.extension.getFlightProductName
import com.garneren.mobile.android.bookingflow_ui.common.extension.getStopoverPair
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toFlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * [ViewModel] for the branded fares screen.
 *
 * Bridges the BookingFlow feature layer with the branded fares UI by observing the current
 * [BookingFlowState] and mapping it to a [BrandedFaresState]. It also handles:
 * - Sales API integration via [OffersComponent] to fetch upsell offers.
 * - Branching logic between partial-miles selection and paid-cash selection flows.
 * - GTM and Optimizely analytics tracking.
 */
@Suppress("LongParameterList")
internal class BrandedFaresViewModel(
    private val flightListParameters: FlightListParameters,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val offersComponent: OffersComponent,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    private val brandedFaresGTMEventTracking: BrandedFaresGTMEventTracking,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Stays Loading until the first booking flow state has been mapped.
     */
    private val mutableBookingState = MutableStateFlow<BrandedFaresState>(BrandedFaresState.Loading)
    val bookingState: StateFlow<BrandedFaresState> = mutableBookingState.asStateFlow()

    private val mutableFlightInformation = MutableStateFlow<FlightInformationWrapper?>(null)

    /**
     * The FlightInformation for the current flight (origin to stopover etc...).
     */
    val flightInformation = mutableFlightInformation.asStateFlow()

    /**
     * Holds the last fare the user tapped, paired with the [OnBrandedFareSelectedTarget] to navigate to.
     * The screen observes this to decide both the destination and whether it is a paid or a partial-miles selection.
     *
     * Being a StateFlow, a collector that starts collecting after a value was set (e.g. after reconfiguration)
     * immediately receives the latest value, until [clearSelectedFare] resets it.
     */
    private val mutableSelectedFare =
        MutableStateFlow<Pair<OnBrandedFareSelectedTarget, UpsellFlightProduct>?>(null)

    /** The last fare selected by the user, paired with its navigation target. */
    val selectedFare: StateFlow<Pair<OnBrandedFareSelectedTarget, UpsellFlightProduct>?> = mutableSelectedFare

    /**
     * The departing & arriving stopovers.
     */
    private val mutableStopovers = MutableStateFlow<Pair<Stopover?, Stopover?>?>(null)
    val stopovers = mutableStopovers.asStateFlow()

    /**
     * The optimizely variation key for the logged-in flow.
     */
    private val loggedInVariant: String by lazy { computeLoggedInVariant() }

    /**
     * The optimizely variation key for the Standard/First column order.
     */
    private val standardFirstVariant: String by lazy {
        computeStandardFirstVariant()
    }

    /**
     * The Optimizely variation key for the “What’s included” section.
     */
    val whatsIncludedVariant: String by lazy {
        computeWhatsIncludedVariant()
    }

    /**
     * The Optimizely variation key for showing a checkbox instead of Standard Plus.
     */
    val checkboxVariant: String by lazy {
        computeCheckboxVariant()
    }

    /**
     * Observation starts before the upsell job is launched, so the Loading, Success or Error
     * values this job writes to the repository are mapped into bookingState by the collector.
     */
    init {
        observeBookingState()

        // Loading is stored first so the screen shows a loading upsell state while the request is
        // in flight. Stopovers are emitted before the request, so they appear whatever its
        // outcome.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Mark the upsell state as loading
            bookingFlowFeatureRepository.setUpsellState(
                connectionIndex = flightListParameters.connectionIndex,
                DataState.Loading
            )

            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            val connectionIndex = flightListParameters.connectionIndex
            val stopovers = bookingFlowState.getStopoverPair(connectionIndex = connectionIndex)
            mutableStopovers.emit(Pair(stopovers.first, stopovers.second))

            // Any failure other than cancellation in resolving the product name or fetching offers
            // is stored as DataState.Error for this connection rather than escaping the coroutine.
            runCatching {
                val connectionIndex = flightListParameters.connectionIndex
                val flightProductName = bookingFlowState.getFlightProductName(connectionIndex)
                val response = fetchUpsellOffers(flightProductName)
                // Store the upsell response
                bookingFlowFeatureRepository.setUpsellState(
                    connectionIndex = connectionIndex,
                    DataState.Success(response)
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                Log.logDebug(this.TAG, throwable.message.orEmpty())
                // Store the failure
                bookingFlowFeatureRepository.setUpsellState(
                    connectionIndex = flightListParameters.connectionIndex,
                    DataState.Error(throwable)
                )
            }
        }
    }

    /**
     * Resolves which screen the trip will navigate to once the fare is selected.
     *
     * @param state Current [BookingFlowState] snapshot.
     * @return The [ConsecutiveScreenInformation] of the next screen.
     */
    private fun resolveConsecutiveScreen(state: BookingFlowState): ConsecutiveScreenInformation {
        val connectionIndex = flightListParameters.connectionIndex
        return when (state.searchType) {
            SearchType.ONE_WAY -> ConsecutiveScreenInformation.PaxDetails
            // Only the outbound leg (index 0) continues to the inbound flight list. copy keeps
            // every other search parameter unchanged.
            SearchType.RETURN -> when (connectionIndex) {
                0 -> ConsecutiveScreenInformation.FlightList(
                    flightListParameters.copy(connectionIndex = 1)
                )

                else -> ConsecutiveScreenInformation.PaxDetails
            }

            // For example, with three connections lastIndex is 2: index 0 leads to the flight list
            // for 1, index 1 to 2, and index 2 to PaxDetails.
            SearchType.MULTI_CITY -> when (connectionIndex < state.userInputConnections.lastIndex) {
                true -> ConsecutiveScreenInformation.FlightList(
                    flightListParameters.copy(connectionIndex = connectionIndex + 1)
                )

                else -> ConsecutiveScreenInformation.PaxDetails
            }
        }
    }

    /**
     * Resolves the navigation target for a selected fare and emits it.
     * Downstream observers will branch accordingly.
     * @param selectedFare The fare the user tapped.
     * @param state Current [BookingFlowState] snapshot.
     * @param isPartialMilesFlow True when this was triggered by `handlePartialMilesFlow()`.
     */
    private fun publishSelectedFare(
        selectedFare: UpsellFlightProduct,
        state: BookingFlowState,
        isPartialMilesFlow: Boolean = false
    ) {
        // Replaces any selection not yet consumed. StateFlow does not re-emit a value equal to the
        // current one, so the same fare tapped twice only navigates again after clearSelectedFare
        // has reset it to null.
        mutableSelectedFare.value = Pair(
            BrandedFaresUtil.resolveSelectedTarget(
                selectedFare = selectedFare,
                flowType = state.flowType,
                isPartialMilesFlow = isPartialMilesFlow,
                consecutiveScreen = resolveConsecutiveScreen(state)
            ),
            selectedFare
        )
    }

    /** Loads upsell offers from the Upsell API. */
    private suspend fun fetchUpsellOffers(flightProductName: String): UpsellResponse =
        offersComponent.getUpsellOffers(flightProductName)

    /**
     * Subscribes to booking state changes and maps them to [BrandedFaresState] + [FlightInformationWrapper].
     * Only emits when the root state actually changes (distinctUntilChanged).
     */
    private fun observeBookingState() {
        // With mainImmediate, emissions are handled without an extra dispatch when already on the
        // main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            bookingFlowFeatureRepository
                .observeBookingFlowState()
                .distinctUntilChanged()
                .collect { state ->
                    val connectionIndex = flightListParameters.connectionIndex
                    // If the map has no entry for this connection, no flight information is
                    // emitted and the cabin list stays empty.
                    val connectionState = state.connectionStateMap[connectionIndex]
                    // Cabins are read only when available offers are in Success. Loading, Error,
                    // or an index beyond the per-connection list all give an empty list.
                    val availableCommercialCabins = (
                        connectionState
                            ?.availableOffers as? DataState.Success<AvailableOffersResponse>
                        )
                        ?.data
                        ?.availableCommercialCabinsPerConnection
                        ?.getOrNull(connectionIndex)
                        ?.map { it.code }
                        .orEmpty()

                    // Get the flight information
                    connectionState?.flightInformation
                        ?.toFlightListItem(availableCabinClasses = availableCommercialCabins)?.let {
                            val wrapper = it.toFlightInformationWrapper(state.selectedCabinClassCode)
                            // Emitted only when the connection has flight information. Otherwise
                            // the previous wrapper is kept.
                            mutableFlightInformation.emit(wrapper)
                        }

                    // UI-specific state (mapped view of BookingFlowState)
                    mutableBookingState.emit(
                        BrandedFaresUtil.getBrandedFaresState(
                            bookingFlowState = state,
                            connectionIndex = connectionIndex,
                            loggedInKey = loggedInVariant,
                            whatsIncludedKey = whatsIncludedVariant,
                            checkboxVariationKey = checkboxVariant,
                            standardFirstKey = standardFirstVariant
                        )
                    )
                }
        }
    }

    /**
     * Publishes the "selected fare" signal for the partial-miles flow.
     *
     * Flow:
     * 1. read the current booking flow state
     * 2. take the upsell product stored for the current connection
     * 3. publish navigation target (results in the destination screen)
     */
    fun handlePartialMilesFlow(): Job = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        // Uses the state at call time. Nothing is published when no upsell product is stored for
        // this connection.
        val currentBookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()

        val currentConnectionState =
            currentBookingFlowState.connectionStateMap[flightListParameters.connectionIndex]

        // Publish the stored fare, if any
        currentConnectionState?.selectedUpsellProduct?.let { fare ->
            publishSelectedFare(
                selectedFare = fare,
                state = currentBookingFlowState,
                isPartialMilesFlow = true
            )
        }
    }

    /**
     * Logs analytics when the screen lands.
     * Infers the error context from the current mapped state (if any),
     * tracks it together with the booking flow state, and pushes GTM page view info.
     */
    fun logLandOnFareSelection() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // The error is derived from the mapped state at the moment this runs. While it is
            // still Loading, a null error is tracked.
            val error = when (val currentBookingState = bookingState.value) {
                is BrandedFaresState.Error -> {
                    ErrorEvent.Technical(currentBookingState.cause)
                }

                is BrandedFaresState.Empty -> {
                    ErrorEvent.Functional
                }

                else -> null
            }
            bookingFlowEventTracking.trackFareError(
                bookingFlowFeatureRepository.fetchBookingFlowState(),
                flightListParameters.connectionIndex,
                error
            )
            brandedFaresGTMEventTracking.trackPageView(flightListParameters.connectionIndex)
        }
    }

    /**
     * Tracks GTM overlay when a pop up is displayed.
     */
    fun logPopUpDisplayed(selectorName: String) {
        // Runs on the default dispatcher of viewModelScope, unlike the other launches here.
        viewModelScope.launch {
            brandedFaresGTMEventTracking.trackOverlay(flightListParameters.connectionIndex, selectorName)
        }
    }

    /**
     * Persists the selected fare to the BookingFlow feature layer and tracks its selection.
     *
     * Flow:
     * 1. Reads the current booking flow state.
     * 2. Saves the fare in the connection's state.
     * 3. Sends an analytics event.
     * 4. Emits the navigation target + fare.
     *
     * @param flightProduct The fare chosen by the user.
     */
    fun onUpsellFlightProductSelected(flightProduct: UpsellFlightProduct) =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // This snapshot is taken before the product is saved, so tracking and target
            // resolution below see the state without the new product.
            val currentBookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            bookingFlowFeatureRepository.setUpsellProduct(
                connectionIndex = flightListParameters.connectionIndex,
                flightProduct = flightProduct
            )
            bookingFlowEventTracking.trackFareSelected(
                bookingFlowState = currentBookingFlowState,
                index = flightListParameters.connectionIndex
            )
            publishSelectedFare(
                selectedFare = flightProduct,
                state = currentBookingFlowState
            )
        }

    /** Clears the pending navigation target after the screen consumed it. */
    fun clearSelectedFare() {
        // Without this reset, a collector that starts again, for example after reconfiguration,
        // would receive the old selection and navigate a second time.
        mutableSelectedFare.value = null
    }

    fun trackButtonSelection(buttonType: BrandedFaresButtonType, category: String?, subcategory: String?) {
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.SALES_FARE_TYPE_SELECTION,
            properties = mapOf(
                OptimizelyEventProperty.BUTTON to buttonType.label,
                OptimizelyEventProperty.TRIP_TYPE to flightListParameters.searchType.name,
                OptimizelyEventProperty.CATEGORY to category?.toTitleCase().orEmpty(),
                OptimizelyEventProperty.SUBCATEGORY to subcategory?.toTitleCase().orEmpty()
            )
        )
    }

    fun trackStandardPlusSelection() {
        optimizelyRepository.trackEvent(OptimizelyEventType.TEMP_STANDARD_PLUS_SELECTION)
    }

    /**
     * Read through a lazy property, so the flag is evaluated at most once per ViewModel.
     */
    private fun computeStandardFirstVariant(): String =
        optimizelyRepository.getVariation(
            OptimizelyFlag.SALES_BRANDED_FARES_STANDARD_FIRST,
            OptimizelyVariationType.ORIGINAL
        )

    /**
     * Without a pending selection, the logged-in experiment is not queried and the ORIGINAL key is
     * used.
     */
    private fun computeLoggedInVariant(): String = when (bookingFlowFeatureRepository.hasPendingSelection()) {
        true -> optimizelyRepository.getVariation(
            OptimizelyFlag.SALES_BRANDED_FARES_XP_FOR_LOGGED_IN,
            OptimizelyVariationType.ORIGINAL
        )

        false -> OptimizelyVariationType.ORIGINAL.key
    }

    private fun computeCheckboxVariant(): String =
        optimizelyRepository.getVariation(
            OptimizelyFlag.SALES_CHECKBOX_INSTEAD_OF_STANDARD_PLUS,
            OptimizelyVariationType.ORIGINAL
        )

    private fun computeWhatsIncludedVariant(): String =
        optimizelyRepository.getVariation(
            OptimizelyFlag.SALES_BRANDED_FARES_DISPLAY_WHATS_INCLUDED,
            OptimizelyVariationType.ORIGINAL
        )
}
