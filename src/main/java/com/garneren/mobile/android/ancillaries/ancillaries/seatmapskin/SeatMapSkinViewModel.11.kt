package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSegment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

@Stable
internal class SeatMapSkinViewModel : AncillaryViewModel() {

    private var seatMapResponse: SeatMapResponse? = null
    private var temporaryOffer: TemporaryOffer? = null
    /**
     * Every lateinit below throws UninitializedPropertyAccessException if it is read before being
     * assigned.
     */
    private lateinit var ancillaryOfferRepository: IAncillaryOfferRepository
    private lateinit var gtmEventTracking: SeatMapGTMEventTracking
    private lateinit var seatmapManager: SeatmapManager
    private lateinit var dispatcherProvider: DispatcherProvider
    private lateinit var cartId: MutableStateFlow<String>
    private lateinit var segments: List<SeatmapSegment>
    private lateinit var selectedTabIndex: MutableIntState
    private lateinit var _selectedSegmentId: MutableStateFlow<String>
    private lateinit var headerTitleFlow: MutableStateFlow<String>
    private lateinit var _seatInfoFlow: MutableSharedFlow<SeatmapSeatInfo>

    private lateinit var seatInfoFlow: SharedFlow<SeatmapSeatInfo>
    fun getSeatInfoFlow(): SharedFlow<SeatmapSeatInfo> = seatInfoFlow

    fun selectSegment(index: Int) {
        // An index outside the segment list is ignored, so the selected segment id keeps its
        // previous value.
        segments.getOrNull(index)?.let {
            _selectedSegmentId.value = it.segmentId
        }
    }

    fun getSeatMapResponse(): SeatMapResponse? = seatMapResponse

    fun setTemporaryOffer(productId: String, pesaOffer: String?) {
        temporaryOffer = TemporaryOffer(productId, pesaOffer)
    }

    /**
     * The same state instance is returned, so callers that write to it change the selected tab
     * held here.
     */
    fun getSelectedSegmentIndex(): MutableIntState {
        return selectedTabIndex
    }

    /**
     * Loads the seatmap of the bundle offer that matches the current input.
     *
     * @return The seatmap of the bundle.
     * @throws NoSuchElementException if no matching bundle offer, seatmap body, seatmap link or seatmap is found.
     */
    suspend fun performBundleSeatmap(): SeatMapResponse {
        val cart = getPurchaseRepository().getAvailableAncillaries(cartId.value)
        val productCode = cart?.offeredProducts?.offeredProductDetails?.find { it.productType == getInput().productType }?.productCode
        val productOffer =
            cart?.shopLinks?.offers?.find { it.productClass == ProductClass.BUNDLE.className && it.passengerId == getInput().passengerId && it.segmentId == headerTitleFlow.value && it.productCode == productCode }?.link
        // A missing offer and an empty link both end the lookup the same way.
        if (productOffer.isNullOrEmpty()) {
            throw NoSuchElementException()
        }
        val bundle = AncillaryOfferComponent.getBundle(productOffer)
        // Only the first seat offer in the bundle is used; any others are skipped.
        val seat = bundle?.productOffers?.filterIsInstance<ProductOffer.SeatOffer>()?.firstOrNull()
        val body = seat?.bundleSeatmapBody
        val bundlePaving = seat?.bundleSeatmapLink
        // Both the body and a non-empty link are needed to request the seatmap.
        if (body == null || bundlePaving == null || !bundlePaving.isNotNullOrEmpty()) {
            throw NoSuchElementException()
        }
        return AncillaryOfferComponent.getSeatMap(bundlePaving, body) ?: throw NoSuchElementException()
    }

    private data class TemporaryOffer(
        val productId: String,
        val pesaOffer: String?
    )
}
