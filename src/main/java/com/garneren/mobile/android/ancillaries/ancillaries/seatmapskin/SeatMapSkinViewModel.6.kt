package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.ancillaries.common.model.buildPesaDetail
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel: AncillaryViewModel() {
    private var seatMapResponse: SeatMapResponse? = null
    private val seatmapManager: SeatmapManager
    private val dispatcherProvider: DispatcherProvider
    private val loadingState: StateFlow<Pair<Boolean, LoadingType>>
    private var cartId: MutableStateFlow<String>
    private val tabs: MutableState<List<TrinityTabData>>
    private val selectedSegmentId: MutableStateFlow<String>
    private val headerTitleFlow: MutableStateFlow<String>
    private val seatmapSummary: StateFlow<SeatmapSummary?>

    fun resetSeat() {
        // Does nothing until a passenger is selected.
        val passengerId = seatmapSummary.value?.selectedPax?.id ?: return
        // Seat held by the selected passenger, PESA-blocked elements excluded
        val seatId = seatMapResponse?.cabinList?.flatMap { it.rowList }?.flatMap { it.elementList }?.find { element: CabinElement -> element.occupiedByPassengerId == passengerId &&  element.status != ElementStatus.PESA_BLOCKED }
        // A passenger holding no seat, or only a PESA-blocked one, emits no event.
        seatId?.let { seat ->
            viewModelScope.launch {
                val cartResponse = purchaseRepository.getCart(cartId.value)
                // The labels come from the cart seat offer for this passenger, the SEAT product
                // class and the current segment. With no cart or no match, the labels are empty.
                val label = cartResponse?.productList?.filterIsInstance<ProductOffer.SeatOffer>()?.firstOrNull { it.passengerId == seat.occupiedByPassengerId && it.productClass == ProductClass.SEAT.className && it.segmentId == selectedSegmentId.value}?.let { offer ->
                    getSeatLabelsFor(offer)
                }
                val selectedSeat = SeatmapSeatInfo.SelectedSeat(
                    seatmapId = seat.getSeatId(),
                    labels = label.orEmpty()
                )
                seatSelectionEvents.emit(selectedSeat)
            }
        }
    }
    /**
     * Null until a seat map response is held.
     */
    fun getPesaDetail(): PesaDetail? {
        return seatMapResponse?.let { buildPesaDetail(it) }
    }
    fun resetUpgradeSnackbar() {
        // Emitting null clears the cabin upsell confirmation, using the immediate main dispatcher.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            cabinUpsellConfirmationEvents.emit(null)
        }
    }

    /**
     * A null updatePesaOfferApplied matches no detail, and neither does a detail with a null tag.
     * Descriptions holding {{primarySeatNumber}} and blank ones are dropped, the rest are joined
     * with a space, and an empty result gives null. Only .text is kept, so the underline style is
     * not returned.
     */
    fun getSeatNotice(updatePesaOfferApplied: String?): String? {
        return seatMapResponse
            ?.relatedContentList
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA_OFFER.value }
            ?.productContentList
            ?.firstOrNull { it.tag == RelatedContent.RelatedContentTag.PESA.value }
            ?.details
            ?.firstOrNull { detail ->
                detail.tag?.equals(updatePesaOfferApplied, ignoreCase = true) == true
            }
            ?.descriptionList
            ?.filter { text ->
                !text.contains("{{primarySeatNumber}}") && text.isNotBlank()
            }
            ?.joinToString(" ") { text ->
                // Drops the {{ }} markers and keeps the text between them
                buildAnnotatedString {
                    var mutableText = text
                    // Assumes each {{ is followed by a closing }}. For example, "Pick {{your
                    // seat}} now" becomes "Pick your seat now".
                    while (mutableText.contains("{{")) {
                        val start = mutableText.indexOf("{{")
                        this.append(mutableText.substring(0, start))
                        val end = mutableText.indexOf("}}")
                        pushStyle(
                            SpanStyle(
                                textDecoration = TextDecoration.Underline
                            )
                        )
                        append(mutableText.substring(start + 2, end))
                        pop()
                        mutableText = mutableText.substring(end + 2)
                    }
                    // Keeps the text after the last }} marker, or the whole text when it has no
                    // markers.
                    append(mutableText)
                }.text
            }.takeIf { notice ->
                notice.isNotNullOrEmpty()
            }
    }

    fun applyOfferSelection() {
        // Operational seat maps skip the offer lookup entirely.
        if(isOperationalSeatMap()){
            performLiveOperationalSeatMap()
            return
        }
        // The header title is used as the product code for the offer match.
        val productCode = headerTitleFlow.value
        val reservation = ancillariesRepository.getAvailableAncillaries(cartId.value)
        val offer = reservation?.shopLinks?.offers?.firstOrNull { it.code == productCode && it.segmentId == selectedSegmentId.value }
        // If no offer matches, this gets an empty URL and a null body.
        performLiveSeatMap(offer?.seatmapUrl.orEmpty(), offer?.seatmapBody)
    }
}
