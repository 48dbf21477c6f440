/*
 * Runs a lounge-purchase screen. On creation it loads lounge offers for the shop cart, builds one
 * tab per reservation segment that has offers, and creates a lounge product per segment that lists
 * passengers with their offer, purchase and eligibility state. selectProduct changes these
 * selections. validateCart then brings the cached cart in line with them, removing and re-adding
 * lounge products only when the selection differs, before tracking and exiting. State lives in two
 * MutableStateFlows, segments and products, and the tab, tab-index, per-tab product and
 * total-price flows are derived from them. waitingState is acquired while the initial load and the
 * cart validation run.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getProductVersionedContents
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoungeEligibilityType
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

internal class LoungeViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    reservationRepository: IReservationRepository,
    featureRepository: IFeatureRepository,
    optimizelyRepository: IOptimizelyRepository,
    private val getStopoverUseCase: IGetStopoverUseCase,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val loungePurchaseEventTracking: LoungeEventTracking,
    private val loungeGTMEventTracking: LoungeGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
    dispatcher: DispatcherProvider,
) : AncillaryViewModel(
    input = input,
    ancillariesActionCallback = ancillariesActionCallback,
    ancillariesPurchaseRepository = ancillariesPurchaseRepository,
    optimizelyRepository = optimizelyRepository,
    ancillariesCommonEventParamUseCase = ancillariesCommonEventParamUseCase,
    firebaseRepository = firebaseRepository,
) {

    /**
     * The shop id is used as the cart id; the code passes cartId and input.shopId to the same
     * repository calls.
     */
    private val cartId = input.shopId

    private val dispatcherProvider = dispatcher

    /**
     * Stays empty until init emits the filtered segments, so tabs is empty while loading and when
     * no offers are found.
     */
    private val segments = MutableStateFlow<List<AncillaryDataSegment>>(emptyList())
    val tabs: Flow<ImmutableList<TrinityTabData>> = segments.map { list ->
        list.map { TrinityTabData(it.title) }.toImmutableList()
    }

    /**
     * Set once in init and left empty when loading fails or returns no lounge offers.
     */
    var loungeOffers: List<ProductOffer.LoungeOffer> = emptyList()
        private set

    /**
     * Picks the tab for input.segmentId, falling back to the first tab. For example, with segments
     * [A, B] and segmentId B it gives 1, and with an unknown id indexOfFirst returns -1, which
     * becomes 0. distinctUntilChanged stops repeated emissions of the same index.
     */
    val tabCount: Flow<Int> = segments.map { list ->
        list.indexOfFirst { it.id == input.segmentId }.coerceAtLeast(0)
    }.distinctUntilChanged()

    /**
     * Holds one LoungeProduct per segment, in segment order. selectProduct replaces the whole list
     * rather than mutating entries.
     */
    private val products = MutableStateFlow<List<LoungeProduct>>(emptyList())

    /**
     * The segment is looked up once, when this is called, and is not re-read if segments changes
     * later.
     */
    fun getPaxOffersForCurrentIndex(index: Int): Flow<LoungeProduct> {
        val segment = segments.value.getOrNull(index)
        // Emits nothing while no product matches, for example while products is still empty
        // (the tabs come before the products), where first() threw and ended the screen.
        return products.mapNotNull { list -> list.firstOrNull { it.segmentId == segment?.id } }
    }

    /**
     * Cold flow: each collector of totalPrice starts its own collection of products, handing the
     * emitting collector and this view model to TotalPriceCollector.
     */
    val totalPrice: Flow<TotalPriceData?> = flow { products.collect(TotalPriceCollector(this, this@LoungeViewModel)) }

    init {
        // Runs on the immediate main dispatcher. Segments are emitted before products, so the tabs
        // can appear before their product data.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            // Any failure while loading offers becomes null here, which falls through to an empty
            // offer list and the NoOffersFound error below.
            val loungeOfferData = runCatching {
                ancillariesPurchaseRepository.loadProductOffer(
                    input.shopId,
                    ProductClass.LOUNGE
                )
            }.getOrNull()
            loungeOffers = loungeOfferData?.productList?.filterIsInstance<ProductOffer.LoungeOffer>()
                ?: emptyList()
            if (loungeOffers.isEmpty()) {
                mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.LOUNGE))
            } else {
                val reservation = ancillariesPurchaseRepository.getReservation(cartId)
                // Keeps only reservation segments that have at least one lounge offer and titles
                // them "origin - destination", for example "Paris - Amsterdam". A missing
                // reservation gives no segments.
                val segmentFilter = reservation?.segments
                    ?.filter { res ->
                        loungeOffers.any { it.segmentId == res.id }
                    }?.map { res ->
                        AncillaryDataSegment(
                            res.id,
                            "${res.originCity} - ${res.destinationCity}"
                        )
                    }
                    ?: emptyList()
                segments.emit(segmentFilter)
                // Lounge offers already in the cached cart; they decide which passengers start out
                // selected.
                val cartOffers = ancillariesPurchaseRepository.getCachedCart(cartId)?.productList
                    ?.filterIsInstance<ProductOffer.LoungeOffer>()
                    ?: emptyList()
                // The booking code from the purchase repository's reservation is used to fetch the
                // full cached reservation, which supplies the lounge eligibility data read in
                // getPaxOffers.
                val selectedReservation =
                    ancillariesPurchaseRepository.getReservation(input.shopId)?.bookingCode?.let {
                        reservationRepository.getCachedReservation(it)
                    }
                var hasMaxFb = false
                var fbTitle: String? = null
                val productVersionedContents = loungeOfferData?.getProductVersionedContents()
                if (productVersionedContents != null) {
                    val tags = productVersionedContents.map { it.tag }
                    // The voucher option needs the feature flag plus both content tags. fbTitle is
                    // taken from the first PAYMENT_SELECTION detail even when the flag is off.
                    hasMaxFb = featureRepository.isFBLoungeVoucherEnabled
                            && tags.contains("FB_CREDITS_USABLE")
                            && tags.contains("PAYMENT_SELECTION")
                    fbTitle =
                        productVersionedContents.firstOrNull { it.tag == "PAYMENT_SELECTION" }?.details?.firstOrNull()?.text
                }
                val passengers = ancillariesPurchaseRepository.getPassengers(cartId)
                val loungeProductData = getPaxOffers(
                    reservation = selectedReservation,
                    segments = segmentFilter,
                    passengers = passengers,
                    offers = loungeOffers,
                    cartOffers = cartOffers,
                    hasMaxFb = hasMaxFb,
                    fbTitle = fbTitle
                )
                products.emit(loungeProductData)
            }
            waitingState.release()
        }
    }

    fun trackAccessConfirm() {
        // Tracks the access confirmation with the screen's entry point.
        loungePurchaseEventTracking.trackLoungeAccessConfirm(input.entryPoint)
    }

    fun trackCompletion() {
        // Records the screen view in both trackers.
        loungePurchaseEventTracking.trackLoungeAccessScreenView(input.entryPoint)
        loungeGTMEventTracking.trackLoungePageView(input.entryPoint)
    }

    /**
     * Flips the selected flag for one passenger on one segment. A passenger without an offer, who
     * is only bought or eligible, is left untouched, so such entries can never become selected.
     */
    fun selectProduct(segmentId: String, paxId: String, select: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            products.emit(products.value.map { pl ->
                if (pl.segmentId == segmentId) {
                    pl.copy(paxList = pl.paxList.map { pax ->
                        if (pax.paxId == paxId && pax.offer != null) {
                            pax.copy(offer = pax.offer.copy(selected = select))
                        } else {
                            pax
                        }
                    }.toImmutableList())
                } else {
                    pl
                }
            })
        }
    }

    // True when the selected offers are exactly the lounge products already in the cart.
    private fun matchesCartSelection(): Boolean {
        val offerIds = products.value.map { ldp ->
            ldp.paxList
                .filter { pax -> pax.offer?.selected == true }
                .mapNotNull { lpp -> lpp.offer?.productId }
        }.flatten()
        val cartOfferIds = ancillariesPurchaseRepository.getCachedCart(input.shopId)
            ?.productList
            ?.filterIsInstance<ProductOffer.LoungeOffer>()
            ?.mapNotNull { it.productId }
            ?: emptyList()
        return (offerIds.size == cartOfferIds.size && offerIds.containsAll(cartOfferIds))
    }

    fun validateCart(context: Context) {
        // Uses viewModelScope's default dispatcher. Any exception in the steps below goes to
        // emitError, and finally always releases waitingState.
        viewModelScope.launch {
            try {
                waitingState.acquire()
                // When the selection already matches the cart, no cart calls are made and the code
                // goes straight to tracking and exit.
                if (!matchesCartSelection()) {
                    val productClass = ProductClass.LOUNGE
                    // Existing lounge products are removed through the lounge entry in the
                    // available-ancillaries cart links. Only that one href is removed, and nothing
                    // is removed when no matching link exists.
                    if (ancillariesPurchaseRepository.getCachedCart(input.shopId)
                            ?.productList
                            ?.filterIsInstance<ProductOffer.LoungeOffer>()
                            .isNotEmptyCollection()
                    ) {
                        ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId)?.links?.cartProductList
                            ?.find { it.productClass == productClass.className }?.href?.let {
                                ancillariesPurchaseRepository.removeProductFromCart(listOf(it))
                            }
                    }
                    // Each selected passenger becomes one ProductToAdd for its segment.
                    // return@mapNotNull null skips a passenger whose offer has no product id.
                    val productsToAdd = products.value.mapNotNull { ldp ->
                        ldp.paxList.filter { lpp ->
                            lpp.offer?.selected == true
                        }.mapNotNull { lpp ->
                            ProductToAdd(
                                productClass = ProductClass.LOUNGE.className,
                                productId = lpp.offer?.productId ?: return@mapNotNull null,
                                passengerId = lpp.paxId,
                                segmentId = ldp.segmentId,
                            )
                        }
                    }.flatten()
                    // When every passenger is deselected, nothing is added, so the cart is left
                    // with its lounge products removed by the step above.
                    if (productsToAdd.isNotEmpty()) {
                        ancillariesPurchaseRepository.addProductsToCart(input.shopId, productsToAdd)
                    }
                }
                // Tracking runs whether or not the cart was changed. totalPrice.first() suspends
                // until the first price emission.
                trackSelection(ProductClass.LOUNGE)
                loungePurchaseEventTracking.trackAddToCart(
                    content = "LOU",
                    data = totalPrice.first()
                )
                // Leaves the ancillary flow only after the cart calls and tracking have completed
                // without an exception.
                exitAncillary(context)
            } catch (ex: Exception) {
                emitError(ex)
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Builds one LoungeProduct per segment, in the order of segments. The lounge details for each
     * segment come from the offers that carry that segment's id.
     */
    private suspend fun getPaxOffers(
        reservation: Reservation?,
        segments: List<AncillaryDataSegment>,
        passengers: List<AncillariesPassenger>,
        offers: List<ProductOffer.LoungeOffer>,
        cartOffers: List<ProductOffer.LoungeOffer>,
        hasMaxFb: Boolean,
        fbTitle: String?,
    ): List<LoungeProduct> {
        return segments.map { segment ->
            val segmentOffers = offers.filter { offer -> offer.segmentId == segment.id }
            // Airport and city come from a stopover lookup for the first offer that has a lounge
            // station. A failing lookup leaves both null instead of aborting the build.
            val stopover = segmentOffers.firstOrNull { it.loungeStation.isNotNullOrEmpty() }
                ?.loungeStation?.let {
                    try {
                        getStopoverUseCase.getStopover(it)
                    } catch (e: Exception) {
                        null
                    }
                }
            LoungeProduct(
                segmentId = segment.id,
                loungeName = segmentOffers.firstOrNull { it.name.isNotNullOrEmpty() }?.name ?: "",
                airport = stopover?.label,
                cityName = stopover?.cityName,
                loungeLocation = segmentOffers.firstOrNull { it.loungeLocation.isNotNullOrEmpty() }?.loungeLocation
                    ?: "",
                loungeImageLink = segmentOffers.firstOrNull { it.loungeImageLink.isNotNullOrEmpty() }?.loungeImageLink,
                // A passenger is listed when an offer exists, the lounge was already bought or the booking grants access.
                paxList = passengers.mapNotNull { passenger ->
                    val offer = segmentOffers.find { offer ->
                        offer.passengerId == passenger.id
                    }
                    // True when the passenger already owns a lounge product on this segment.
                    val purchased =
                        passenger.products.lounge
                            .any { it.segmentId == segment.id }
                    // Reservation passengers are matched by turning passengerNumber into a string,
                    // so passenger number 2 matches passenger id "2". The passenger is eligible
                    // when one of their ELIGIBLE flight details has a segmentNumber whose string
                    // equals the segment id. A missing reservation or passenger gives false.
                    val eligibility = reservation?.passengers
                        ?.firstOrNull { it.passengerNumber.toString() == passenger.id }
                        ?.flightDetails?.filter { fd ->
                            fd.loungeAccess?.eligibilityType == ResLoungeEligibilityType.ELIGIBLE
                        }?.let { list ->
                            list.any() && list.any { it.segmentNumber.toString() == segment.id }
                        } ?: false
                    // A passenger whose offer for this segment is already in the cart starts out
                    // selected.
                    val unchanged = cartOffers.any {
                        it.segmentId == segment.id && it.passengerId == passenger.id
                    }
                    if (offer != null || purchased || eligibility) {
                        // Only the first currency price is shown, and the FB discount texts come
                        // from that price. Blank texts are dropped and the rest are joined with
                        // newlines, so ["a", "", "b"] becomes "a\nb".
                        val price = offer?.priceList?.firstOrNull { it.isCurrency() }
                        val maxFbInfo = price?.discountList?.find { it.discountType == "FB" }?.displayTextList
                            ?.takeIf { it.isNotEmpty() }?.filter { it.isNotNullOrEmpty() }
                            ?.joinToString(separator = "\n")
                        LoungeProduct.LoungePax(
                            paxId = passenger.id,
                            paxName = passenger.fullName,
                            paxTierLevelIconId = passenger.tierLevel?.getFlyingBlueTierDrawable(),
                            hasFBLoungeVoucher = hasMaxFb,
                            fbInformation = maxFbInfo,
                            boughtProduct = purchased,
                            eligibleProduct = eligibility,
                            offer = offer?.let {
                                LoungeProduct.Offer(
                                    productId = offer.productId ?: "",
                                    currencyPrice = price?.formatPrice(),
                                    milesPrice = offer.priceList.firstOrNull { it.isMiles() }
                                        ?.formatMiles(),
                                    selected = unchanged
                                )
                            }
                        )
                    } else {
                        null
                    }
                }.toImmutableList(),
                facilities = segmentOffers.firstOrNull { it.loungeFacilityList.isNotEmpty() }?.loungeFacilityList?.mapNotNull {
                    if (it.name.isNotNullOrEmpty() && it.imageHref.isNotNullOrEmpty()) {
                        LoungeProduct.Facility(
                            name = it.name ?: "",
                            imageLink = it.imageHref ?: "",
                        )
                    } else {
                        null
                    }
                }.orEmpty().toImmutableList(),
                paymentTitle = fbTitle,
            )
        }
    }
}
