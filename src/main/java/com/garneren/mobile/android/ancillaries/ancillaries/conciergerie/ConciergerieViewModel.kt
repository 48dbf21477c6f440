/*
 * Loads the conciergerie offers for one reservation, groups them by flight segment into station
 * lists (a header, one row per product, an optional footer), and keeps the user's selection until
 * it is written to the cart. The init block loads the offers once and fills segmentsFlow and
 * mutableConciergerieData. The tabs, pager position, header image, per-page lists and total price
 * are all derived from those two states and pagerIndexFlow. selectProduct replaces the station
 * list with toggled copies. validateSelection compares the checked products with the cached cart,
 * clears the conciergerie cart entry and re-adds the checked products before leaving the screen.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.analytics.ConciergerieEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieStationData
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Most collaborators go straight to AncillaryViewModel, which provides waitingState,
 * mutableErrors, trackSelection and exitAncillary; only the tracking helper and the dispatcher
 * provider are kept here.
 */
class ConciergerieViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    optimizelyRepository: IOptimizelyRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    firebaseRepository: IFirebaseRepository,
    private val conciergerieEventTracking: ConciergerieEventTracking,
    private val dispatcher: DispatcherProvider
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillariesPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {
    /**
     * The shop id is the key for every repository call below, so every lookup is for the same
     * reservation.
     */
    private val reservationId = input.shopId

    /**
     * Empty until init emits the reservation segments that have at least one conciergerie offer;
     * nothing emits it again after that.
     */
    private val segmentsFlow = MutableStateFlow<List<AncillaryDataSegment>>(emptyList())
    /**
     * One tab per kept segment, titled "origin - destination" as built in init.
     */
    val tabs: Flow<ImmutableList<TrinityTabData>> = segmentsFlow.map { segments ->
        segments.map { TrinityTabData(it.title) }.toImmutableList()
    }
    /**
     * Gives -1 while the segment list is empty or when input.segmentId is not among the kept
     * segments; repeated equal indexes are not emitted again.
     */
    val pagerPosition: Flow<Int> = segmentsFlow.map { segments ->
        segments.indexOfFirst { it.id == input.segmentId }
    }.distinctUntilChanged()

    /**
     * Holds one station per kept segment, in the same order as segmentsFlow, so a pager index also
     * works as a station index; it is only ever replaced as a whole.
     */
    private val mutableConciergerieData = MutableStateFlow<List<ConciergerieStationData>>(emptyList())

    /**
     * Despite its name, init sets this to every conciergerie offer that loadProductOffer returned,
     * or to an empty list if the call failed; price, passenger and segment lookups by productId
     * read from it.
     */
    private var conciergerieInCart: List<ProductOffer.ConciergerieOffer> = emptyList()

    /**
     * Recomputed on every station emission, so toggling a product updates the total.
     */
    private val totalPriceFlow =
        mutableConciergerieData.map { computeTotalPrice(it) }

    /**
     * Starts at page 0 and is changed only through onPagerChange.
     */
    private val pagerIndexFlow = MutableStateFlow(0)

    /**
     * Re-evaluated whenever the page, the segments or the stations change, with equal pairs
     * suppressed.
     */
    val imageAndTitleFlow = combine(
        pagerIndexFlow,
        segmentsFlow,
        mutableConciergerieData
    ) { index, segments, data ->
        getImageAndTitle(index, segments, data)
    }.distinctUntilChanged()

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The waiting state is held for the whole load and released at the end of the block.
            waitingState.acquire()
            // Any load failure becomes null, which leads below to an empty offer list and the
            // NoOffersFound error.
            val availableOfferResponse = try {
                ancillariesPurchaseRepository.loadProductOffer(reservationId, ProductClass.CONCIERGERIE)
            } catch (exception: Exception) {
                null
            }
            val availableOffer = availableOfferResponse?.productList?.filterIsInstance<ProductOffer.ConciergerieOffer>().orEmpty()
            conciergerieInCart = availableOffer

            // With no offers, segments and stations stay empty, so no tabs or pages are shown.
            if (availableOffer.isEmpty()) {
                mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.CONCIERGERIE))
            } else {
                val reservation = ancillariesPurchaseRepository.getReservation(reservationId)
                // For example, a reservation with segments A and B whose offers all point at B
                // gives one kept segment, B, and one tab.
                val filteredSegments = reservation?.segments?.filter { segment ->
                    availableOffer.any { offer ->
                        offer.segmentId == segment.id
                    }
                }?.map { AncillaryDataSegment(it.id, "${it.originCity} - ${it.destinationCity}") }.orEmpty()

                segmentsFlow.emit(filteredSegments)

                // This local shadows the field and holds the actual cached cart; buildStations
                // uses it to pre-check products and to decide which ones are enabled.
                val conciergerieInCart: List<ProductOffer.ConciergerieOffer> = ancillariesPurchaseRepository.getCachedCart(reservationId)?.productList?.filterIsInstance<ProductOffer.ConciergerieOffer>() ?: emptyList()
                val aoPassengers = ancillariesPurchaseRepository.getPassengers(reservationId)
                val conciergerieData = buildStations(
                    segments = filteredSegments,
                    response = availableOfferResponse,
                    aoPassengers,
                    conciergerieInCart,
                    reservation?.relatedContent
                )

                mutableConciergerieData.emit(conciergerieData)
            }
            waitingState.release()
        }
    }

    /**
     * Returns an empty list for a page index outside the stations, including before init has
     * emitted.
     */
    fun getConciergerieData(index: Int): Flow<List<ConciergerieData>> {
        return mutableConciergerieData.map { stations -> stations.getOrNull(index)?.data.orEmpty() }
    }

    /**
     * Finds the station whose segment matches the segment at the given index and takes the image
     * URL and title from its first Header. For example, index 1 with only one segment gives null
     * to null.
     */
    fun getImageAndTitle(
        index: Int,
        segments: List<AncillaryDataSegment>,
        stations: List<ConciergerieStationData>
    ): Pair<String?, String?> {
        return if (segments.isEmpty() || stations.isEmpty() || index < 0 || index >= segments.size) {
            null to null
        } else {
            val segmentId = segments[index].id
            stations.firstOrNull { it.segmentId == segmentId }?.data?.filterIsInstance<ConciergerieData.Header>()?.firstOrNull()?.let {
                it.imageUrl to it.imageTitle
            } ?: (null to null)
        }
    }

    /**
     * Builds, for each segment in order, a Header, then one Product per offer on that segment,
     * then a Footer when details content exists.
     */
    fun buildStations(
        segments: List<AncillaryDataSegment>,
        response: OfferResponse?,
        aoPassengers: List<AncillariesPassenger>,
        conciergerieInCart: List<ProductOffer.ConciergerieOffer>,
        relatedContent: List<RelatedVersionedContent>?
    ): List<ConciergerieStationData> {
        val productList =
            response?.productList?.filterIsInstance<ProductOffer.ConciergerieOffer>()
                .orEmpty()
        // Offers that repeat a productId keep only their first occurrence.
        val productListFiltered = productList.distinctBy { it.productId }

        // Versioned content from the offer response; only entries whose product code is offered on
        // the segment are kept below.
        val relatedVersionedContentList =
            response?.relatedContent?.flatMap { it.relatedVersionedContentList.orEmpty() }
                .orEmpty()

        return segments.map {
            val productListBySegment =
                productListFiltered.filter { p -> p.segmentId == it.id }
            val productCodesBySegment = productListBySegment.mapNotNull { p -> p.code }
            val relatedVersionedContentListBySegment =
                relatedVersionedContentList.filter { rvc -> rvc.productCode in productCodesBySegment }
            val productVersionedContentListBySegment =
                relatedVersionedContentListBySegment.flatMap { rvc ->
                    rvc.productVersionedContentList.orEmpty()
                }

            // Service content is only shown when the matching private transfer is offered on the segment
            val extraContentByCode = relatedContent?.filter { rc ->
                when (rc.productCode) {
                    "ConciergerieServiceDeparture" -> productListBySegment.any { p -> p.code == "PrivateTransferDeparture" }
                    "ConciergerieServiceArrival" -> productListBySegment.any { p -> p.code == "PrivateTransferArrival" }
                    else -> false
                }
            }.orEmpty()

            // Reservation content for the departure or arrival service is added only when the
            // segment's offers include the matching private transfer.
            val extraProductVersionedContentListBySegment =
                extraContentByCode.flatMap { rc ->
                    rc.productVersionedContentList.orEmpty()
                }

            val mergedProductVersionedContentList =
                productVersionedContentListBySegment + extraProductVersionedContentListBySegment

            // Response content comes before reservation content in the merged list, so the first
            // MAIN_CONTENT from the response wins over the reservation's.
            val mainContent =
                mergedProductVersionedContentList.firstOrNull { pvc -> pvc.tag == "MAIN_CONTENT" }
            val footerContent =
                mergedProductVersionedContentList.firstOrNull { pvc -> pvc.tag == "CONCIERGERIE_DETAILS" }

            val conciergerieData = mutableListOf<ConciergerieData>()
            // The header is always added; without main content it has an empty title and no image.
            conciergerieData += ConciergerieData.Header(
                R.string.s1,
                mainContent?.title.orEmpty(),
                mainContent?.contentImage?.href
            )

            conciergerieData += productListBySegment.map { p ->
                val name =
                    p.passengersId.mapNotNull { id -> aoPassengers.firstOrNull { ao -> ao.id == id }?.fullName }
                // The cart match uses product code and segment, not productId, so a cart offer
                // with another id but the same code still counts as present.
                val isPresentInCart =
                    conciergerieInCart.any { it.code == p.code && it.segmentId == p.segmentId }
                // Each price is the formatted first price of its kind, or null when the offer has
                // none of that kind.
                val isMonetaryPrice = p.priceList.firstOrNull { np -> np.isCurrency() }?.formatPrice()
                val isMileagePrice = p.priceList.firstOrNull { np -> np.isMiles() }?.formatMiles()

                // A product that names a required code is enabled only when an offer with that
                // code is in the cart on the same segment; a product with no requirement is always
                // enabled.
                val isAuthorized =
                    if (p.productSelectionRequired != null) conciergerieInCart.any {
                        it.code == p.productSelectionRequired && it.segmentId == p.segmentId
                    } else {
                        true
                    }

                // The title comes from the first PAX or TRANSFER_PAX characteristic, and the
                // description from the first non-empty detail text of this code's content. A row
                // starts checked only when it is both in the cart and enabled. Passengers are
                // hidden for the two private transfer codes.
                ConciergerieData.Product(
                    productId = p.productId.orEmpty(),
                    productCode = p.code.orEmpty(),
                    segmentId = p.segmentId.orEmpty(),
                    title = p.productCharacteristicsList?.firstOrNull { c -> c.type == "PAX" || c.type == "TRANSFER_PAX" }?.title,
                    description = relatedVersionedContentListBySegment.firstOrNull { rvc -> rvc.productCode == p.code }?.productVersionedContentList?.firstOrNull { pva -> pva.details.isNotEmptyCollection() }?.details?.firstOrNull { d -> d.text.isNotNullOrEmpty() }?.text,
                    paxList = name,
                    monetaryPrice = isMonetaryPrice,
                    milesPrice = isMileagePrice,
                    checked = isPresentInCart && isAuthorized,
                    productSelectionRequired = p.productSelectionRequired,
                    displayPax = p.code !in listOf(
                        "PrivateTransferDeparture", "PrivateTransferArrival"
                    ),
                    enabled = isAuthorized
                )
            }
            // The footer appears only when CONCIERGERIE_DETAILS content exists for the segment.
            footerContent?.let {
                conciergerieData += ConciergerieData.Footer(
                    it.title,
                    it.details.map { details ->
                        ConciergerieData.Footer.FooterData(details.text, details.lines)
                    }
                )
            }
            // Keyed by segment id, which getImageAndTitle uses to match a station to a pager page.
            ConciergerieStationData(it.id, conciergerieData)
        }
    }

    fun getTotalPriceFlowValue(): Flow<TotalPriceData?> {
        return totalPriceFlow
    }
    fun trackScreen() {
        return conciergerieEventTracking.trackPageView()
    }

    /**
     * Launched on the immediate main dispatcher, so imageAndTitleFlow sees the new page index
     * straight away.
     */
    fun onPagerChange(index: Int) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            pagerIndexFlow.emit(index)
        }
    }

    /**
     * Toggles one product and updates the product on the same segment whose
     * productSelectionRequired equals its code. For example, if product B requires code A:
     * unchecking A disables B and also unchecks it, while checking A enables B and leaves B's
     * checked state as it was.
     */
    fun selectProduct(productId: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val allProducts = mutableConciergerieData.value
                .flatMap { it.data }
                .filterIsInstance<ConciergerieData.Product>()

            // An unknown productId leaves the state unchanged.
            val currentProduct =
                allProducts.firstOrNull { it.productId == productId }
                    ?: return@launch
            val parentProduct = allProducts.firstOrNull {
                it.segmentId == currentProduct.segmentId &&
                        it.productSelectionRequired == currentProduct.productCode
            }

            mutableConciergerieData.emit(
                mutableConciergerieData.value.map { station ->
                    station.copy(
                        data = station.data.map { data ->
                            when {
                                // The dependent branch reads currentProduct.checked as it was
                                // before this toggle, which is why it is negated.
                                data is ConciergerieData.Product && data.productId == productId ->
                                    data.copy(checked = !data.checked)

                                // The dependent product is only available while the required one is selected
                                data is ConciergerieData.Product && data.productId == parentProduct?.productId ->
                                    data.copy(
                                        enabled = !currentProduct.checked,
                                        checked = !currentProduct.checked && data.checked
                                    )

                                else -> data
                            }
                        }
                    )
                }
            )
        }
    }

    /**
     * Writes the checked products to the cart, records the selection and leaves the screen; any
     * failure emits DefaultError and the screen stays open.
     */
    fun validateSelection(context: Context) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                waitingState.acquire()
                val selectedProducts = mutableConciergerieData.value
                    .flatMap { it.data }
                    .filterIsInstance<ConciergerieData.Product>()
                    .filter { it.checked }

                // When the checked products already match the cart, the cart calls are skipped but
                // tracking and exit still run.
                val validateSelection = isSelectionInCart(selectedProducts)
                if (!validateSelection) {
                    val conciergerieInCart =
                        ancillariesPurchaseRepository.getCachedCart(reservationId)?.productList?.filterIsInstance<ProductOffer.ConciergerieOffer>()
                    // The existing conciergerie entry is removed as a whole, through the cart link
                    // of that product class, before the current selection is re-added.
                    if (conciergerieInCart?.isNotEmptyCollection() == true) {
                        val shopLink = ancillariesPurchaseRepository.getCachedAvailableAncillaries(reservationId)?.links?.cartProductList?.firstOrNull {
                            it.productClass == ProductClass.CONCIERGERIE.className
                        }?.href
                        shopLink?.let {
                            ancillariesPurchaseRepository.removeProductFromCart(listOf(shopLink))
                        }
                    }

                    // Passenger and segment come from the loaded offers; a checked product with no
                    // loaded offer of the same productId is dropped.
                    val productsToAdd = selectedProducts.mapNotNull { product ->
                        val productFromCart = this@ConciergerieViewModel.conciergerieInCart.firstOrNull {
                            it.productId == product.productId
                        } ?: return@mapNotNull null
                        ProductToAdd(
                            productClass = ProductClass.CONCIERGERIE.className,
                            productId = product.productId,
                            passengerId = productFromCart.passengerId,
                            segmentId = productFromCart.segmentId.orEmpty(),
                        )
                    }

                    // If nothing is checked, no add call is made, so the earlier removal leaves
                    // the cart without conciergerie products.
                    if (productsToAdd.isNotEmpty()) {
                        ancillariesPurchaseRepository.addProductsToCart(
                            reservationId,
                            productsToAdd
                        )
                    }
                }
                // Only reached when every cart call succeeded; an exception skips both tracking
                // and exit.
                trackSelection(ProductClass.CONCIERGERIE)
                exitAncillary(context)
            } catch (e: Exception) {
                mutableErrors.emit(AncillariesErrors.DefaultError())
            } finally {
                // Released even when a cart call throws, so the waiting state does not stay held.
                waitingState.release()
            }
        }
    }

    /**
     * True only when every cart (code, segment) pair has a checked product with the same pair and
     * the two counts are equal. For example, a cart holding A on s1, with A and B checked on s1,
     * gives 1 against 2, so the result is false.
     */
    private fun isSelectionInCart(selectedProducts: List<ConciergerieData.Product>): Boolean {
        val cartProductIds = ancillariesPurchaseRepository.getCachedCart(reservationId)?.productList
            ?.filterIsInstance<ProductOffer.ConciergerieOffer>()?.map { it.code to it.segmentId }
            .orEmpty()
        return cartProductIds.all { (productCode, segmentId) ->
            selectedProducts.any { it.productCode == productCode && it.segmentId == segmentId }
        } && (selectedProducts.size == cartProductIds.size)
    }

    /**
     * Returns null when nothing is checked. Amounts come from the loaded offers, not from the
     * formatted display strings, and a missing price counts as zero. For example, checked offers
     * priced 20.0 and 30.0, one of them also costing 1000 miles, give 50.0 in the first non-empty
     * currency code and 1000 miles.
     */
    fun computeTotalPrice(
        data: List<ConciergerieStationData>
    ): TotalPriceData? {

        val selectedProductIds = data.flatMap { it.data }
            .filterIsInstance<ConciergerieData.Product>()
            .filter { it.checked }
            .mapNotNull { it.productId }

        // Deduplicated by productId so an offer that appears twice is counted once.
        val selectedProducts = conciergerieInCart
            .filter { it.productId in selectedProductIds }
            .distinctBy { it.productId }

        if (selectedProducts.isEmpty()) return null

        val totalAmount = selectedProducts.sumOf {
            it.priceList.firstOrNull { price -> price.isCurrency() }?.amount ?: 0.0
        }

        val currencyCode = selectedProducts
            .mapNotNull { it.priceList.firstOrNull { price -> price.isCurrency() }?.currencyCode }
            .firstOrNull { it.isNotNullOrEmpty() }

        val totalMiles = selectedProducts.sumOf {
            it.priceList.firstOrNull { price -> price.isMiles() }?.milesAmount ?: 0L
        }

        return TotalPriceData(
            monetaryAmount = totalAmount,
            currencyCode = currencyCode,
            milesAmount = totalMiles
        )
    }
}
