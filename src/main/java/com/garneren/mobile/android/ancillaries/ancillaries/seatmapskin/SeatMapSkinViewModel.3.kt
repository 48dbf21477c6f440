package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.ui.base.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel(
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val seatmapManager: SeatmapManager,
    private val dispatcherProvider: DispatcherProvider
) : AncillaryViewModel() {

    private val isLoading: MutableState<Boolean> = mutableStateOf(false)
    private val contentFlow = MutableStateFlow<SeatmapContent>(value = SeatmapContent.Loading)
    /**
     * The repository is queried once, on first access, and the result is reused for the life of
     * this view model.
     */
    private val lazyPurchaseCheck: Lazy<Boolean> =
        lazy {
            ancillaryOfferRepository.isSelfServicePurchaseFlow()
        }
    private val selectedSegmentId = MutableStateFlow("")
    private var cartId = MutableStateFlow("")
    private val selectedTabIndex: MutableIntState = mutableIntStateOf(0)

    /**
     * This is a cold flow, so each new collector calls emitEvents again.
     */
    private val eventFlow: Flow<Pair<String, String>> = flow<Pair<String, String>> {
        seatmapManager.emitEvents {
            emit(it)
        }
    }

    // Emits the first known API error that carries a message, or a default error otherwise
    private suspend fun handleException(e: Exception) {
        val apiError = (e as? AncillaryOfferApiExceptionList)?.exceptions?.firstOrNull {
            it.code in getErrorCodeSequence() && it.message.isNotNullOrEmpty()
        }
        errorFlow.emit(
            if (apiError != null && apiError.message.isNotNullOrEmpty()) {
                AncillariesErrors.AncillaryActionError(apiError.message, code = apiError.code)
            } else {
                AncillariesErrors.DefaultError()
            }
        )
        resetErrorState()
    }

    private fun isMiniSeatmapEnabled(): Boolean {
        return lazyPurchaseCheck.value
    }

    private fun loadLiveSeatMap(fetchSeatMap: suspend () -> SeatMapResponse) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            var isCachedSeatMap = false

            // With no cached response, the full seat-map loader is shown. Otherwise the cached map
            // stays visible while waitingStateFlow is held.
            if (getSeatMapResponse() == null) {
                seatMapWaitingStateFlow.startLoading(LoadingType.SeatMap)
            } else {
                isCachedSeatMap = true
                waitingStateFlow.acquire()
            }

            try {
                val operationalSeatMapResponse = fetchSeatMap()
                processSeatMapResponse(operationalSeatMapResponse)
            } catch (e: Exception) {
                // Drops the cached response, so the next load is treated as a first load and shows
                // the seat-map loader again.
                updateSeatMapResponse(null)
                // Uses the same filter as handleException, so only listed error codes with a
                // non-empty message reach the user.
                val apiError = (e as? AncillaryOfferApiExceptionList)?.exceptions?.firstOrNull {
                    it.code in getErrorCodeSequence() && it.message.isNotNullOrEmpty()
                }
                contentFlow.emit(
                    SeatmapContent.Error(
                        description = apiError?.message,
                        titleResId = R.string.error_title,
                        descriptionResId = if (apiError == null) R.string.error_description else null,
                        canDisplaySnackBar = true
                    )
                )
            } finally {
                // Undoes whichever step ran before the fetch, on success or failure. A cached map
                // holds waitingStateFlow, and a first load holds the seat-map loader.
                if (!isCachedSeatMap) {
                    seatMapWaitingStateFlow.stopLoading()
                } else {
                    waitingStateFlow.release()
                }
            }
        }
    }

    companion object {
        private fun hasSingleUnassignedPassenger( ancillaryPurchaseRepository: IAncillariesPurchaseRepository,model: SeatMapSkinViewModel): Boolean {
            val purchaseInProgress = ancillaryPurchaseRepository.getPassengers(model.cartId.value)
            // Counts only passengers without a parentId and is true only when exactly one remains.
            return purchaseInProgress.filter {  paxId -> paxId.parentId == null }.size == 1
        }

        private fun getMiniSeatmapFlag(
            input: AncillariesInput,
            optimizelyRepository: IOptimizelyRepository
        ): String? = when (input.checkoutFlow) {
            is AnalyticsCheckoutFlow.Booking -> optimizelyRepository.getVariant(
                OptimizelyFlag.MINI_SEATMAP_EBT
            )

            is AnalyticsCheckoutFlow.Trip -> optimizelyRepository.getVariant(
                OptimizelyFlag.MINI_SEATMAP_TRIP
            )

            is AnalyticsCheckoutFlow.CheckIn -> optimizelyRepository.getVariant(
                OptimizelyFlag.MINI_SEATMAP_CI
            )

            else -> null
        }
    }
}
