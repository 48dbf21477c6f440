/*
 * Builds and drives a reforestation add-on screen: on creation it loads the reforestation offer
 * and its tagged content, then publishes a title, two detail sheets and a list of items with one
 * entry per eligible passenger. Passenger selection is kept in the items flow, and the running
 * total is derived from it. Offers already in the cached cart are read once at construction and
 * used both to preselect passengers and to decide whether the cart must be rewritten. On
 * confirmation it may replace the cart's reforestation products, records analytics, then leaves
 * the screen. A shared waiting state is held around both the initial load and the cart update.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getProductVersionedContents
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ReforestationViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    optimizelyRepository: IOptimizelyRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val reforestationEventTracking: ReforestationEventTracking,
    private val reforestationGtmEventTracking: ReforestationGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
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
     * Stays null until the initial load finds content tagged MAIN_CONTENT that has a non-null
     * title.
     */
    private val mutableTitle = MutableStateFlow<String?>(null)
    val title: StateFlow<String?> = mutableTitle.asStateFlow()

    /**
     * Empty until the initial load succeeds. It then holds the introduction block, the passenger
     * items in passenger order, and then the social impact and selected projects blocks.
     */
    private val mutableItems = MutableStateFlow<List<ReforestationItem>>(emptyList())
    val items: StateFlow<List<ReforestationItem>> = mutableItems.asStateFlow()

    /**
     * Both sheet flows stay null when the content has no entry for their tag, or when that entry
     * has no moreDetails.
     */
    private val mutableImpactSheet =
        MutableStateFlow<ReforestationItem.ReforestationBottomSheet?>(null)
    val impactSheet: StateFlow<ReforestationItem.ReforestationBottomSheet?> =
        mutableImpactSheet.asStateFlow()
    private val mutableProjectsSheet =
        MutableStateFlow<ReforestationItem.ReforestationBottomSheet?>(null)
    val projectsSheet: StateFlow<ReforestationItem.ReforestationBottomSheet?> =
        mutableProjectsSheet.asStateFlow()

    /**
     * Read once, when the view model is built, from the cached cart for this shop. Later cart
     * changes made in validateCart do not refresh it. It falls back to empty when there is no
     * cached cart or no product list.
     */
    private val reforestationOffers = ancillariesPurchaseRepository
        .getCachedCart(input.shopId)
        ?.productList
        ?.filterIsInstance<ProductOffer.ReforestationOffer>()
        ?: emptyList()

    /**
     * Asks the repository for the reforestation product class for this shop. The init block uses
     * the result as the source for all content and offers.
     */
    suspend fun fetchOfferResponse(): OfferResponse? {
        return ancillariesPurchaseRepository.loadProductOffer(
            input.shopId,
            ProductClass.REFORESTATION
        )
    }

    /**
     * Recomputed on every items emission. For example, two selected passengers priced 5.0 and 7.5
     * with one miles price of 100 give monetaryAmount 12.5 and milesAmount 100, because a missing
     * price counts as zero. The currency code comes from the first selected passenger only.
     */
    val totalPrice: Flow<TotalPriceData?> = items.map { value ->
        val selectedItems =
            value.filterIsInstance<ReforestationItem.ReforestationPax>().filter { it.selected }
        if (selectedItems.isNotEmpty()) {
            TotalPriceData(
                monetaryAmount = selectedItems.sumOf { it.monetaryPrice?.amount ?: 0.0 },
                currencyCode = selectedItems.firstOrNull()?.monetaryPrice?.currencyCode ?: "",
                milesAmount = selectedItems.sumOf { it.milesPrice?.milesAmount ?: 0L }
            )
        } else if (reforestationOffers.isNotEmptyCollection()) {
            TotalPriceData(
                noProducts = true
            )
        } else {
            null
        }
    }

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The waiting state is held for the whole load and is released in finally, so it is
            // released even when the load throws.
            waitingState.acquire()
            try {
                val offerResponse = fetchOfferResponse()
                val productsVersionedContent = offerResponse?.getProductVersionedContents().orEmpty()
                productsVersionedContent
                    .firstOrNull { it.tag == "MAIN_CONTENT" }
                    ?.title?.let { mutableTitle.emit(it) }
                // Both sheets are emitted before the items, so they are already set when the item
                // list is published.
                mutableImpactSheet.emit(
                    findBottomSheet(productsVersionedContent, "IMPACT")
                )
                mutableProjectsSheet.emit(
                    findBottomSheet(productsVersionedContent, "PROJECTS")
                )
                val paxList = ancillariesPurchaseRepository.getPassengers(input.shopId)
                val offers = offerResponse?.productList?.filterIsInstance<ProductOffer.ReforestationOffer>().orEmpty()
                mutableItems.emit(buildItems(offers, productsVersionedContent, paxList))
            } catch (e: Exception) {
                mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.REFORESTATION))
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Takes the first content entry with the given tag, and from it only the first moreDetails
     * entry. A missing title becomes an empty string, and each description becomes a text block.
     */
    fun findBottomSheet(
        reforestationProducts: List<ProductVersionedContent>,
        tag: String
    ): ReforestationItem.ReforestationBottomSheet? {
        reforestationProducts.firstOrNull { it.tag == tag }
            ?.moreDetails
            ?.firstOrNull()
            ?.let {
                ReforestationItem.ReforestationBottomSheet(
                    title = it.title ?: "",
                    textBlocks = it.descriptions.map { description -> description.toExplanationTextBlock() }
                )
            }?.let { return it }
        return null
    }

    fun buildItems(
        offerList: List<ProductOffer.ReforestationOffer>,
        contentList: List<ProductVersionedContent>,
        paxList: List<AncillariesPassenger>
    ): List<ReforestationItem> {
        val introBlock = createIntroductionBlock(contentList)
        // mapNotNull drops passengers that have neither an offer nor an already bought
        // reforestation product.
        val itemList = paxList.mapNotNull {
            val offer = offerList.firstOrNull { offer -> offer.passengerId == it.id }
            // A passenger starts selected when a cached cart offer's bundleId, as a string, equals
            // this passenger's offer productId. With no offer, productId is null and the match is
            // false.
            val selected = reforestationOffers.any { cachedOffer -> cachedOffer.bundleId.toString() == offer?.productId }
            createPaxItem(it, offer, selected)
        }
        val socialImpactBlock = createSocialImpactBlock(contentList)
        val selectedProjectsBlock = createSelectedProjectsBlock(contentList)
        return listOf(introBlock) +
                itemList +
                listOf(
                    socialImpactBlock,
                    selectedProjectsBlock
                )
    }

    fun createPaxItem(
        pax: AncillariesPassenger,
        offer: ProductOffer.ReforestationOffer?,
        selected: Boolean,
    ): ReforestationItem? {
        // An existing reforestation product is shown as bought only when no new offer exists for
        // the passenger. If an offer exists, it takes precedence.
        if (offer == null && pax.products.reforestation != null) {
            return ReforestationItem.BoughtProductPax(
                id = pax.id,
                name = pax.fullName,
                fbIcon = pax.tierLevel?.getFlyingBlueTierDrawable(),
                monetaryPrice = pax.products.reforestation?.prices?.find { it.isCurrency() },
                milesPrice = pax.products.reforestation?.prices?.find { it.isMiles() }
            )
        }
        if (offer != null) {
            return ReforestationItem.ReforestationPax(
                id = pax.id,
                productId = offer.productId ?: "",
                name = pax.fullName,
                fbIcon = pax.tierLevel?.getFlyingBlueTierDrawable(),
                xp = offer.productCharacteristicsList.find { it.type == "FB_XP" }
                    ?.takeIf { it.value.isNotNullOrEmpty() }
                    ?.let {
                        // For example, an FB_XP characteristic with value 4 and unit XP gives "+4
                        // XP". An empty or null unit gives "+4". An empty value leaves xp null.
                        listOfNotNull("+${it.value}", it.unit.takeIf { unit -> unit.isNotNullOrEmpty() })
                            .joinToString(" ")
                    },
                monetaryPrice = offer.priceList.find { it.isCurrency() },
                milesPrice = offer.priceList.find { it.isMiles() },
                selected = selected
            )
        }
        return null
    }

    fun createIntroductionBlock(
        reforestationProducts: List<ProductVersionedContent>
    ): ReforestationItem.ReforestationIntroductionBlock {
        // A missing CONTRIBUTE or WHAT entry yields empty strings. The WHAT details are joined
        // with newlines, and null texts become empty lines.
        return ReforestationItem.ReforestationIntroductionBlock(
            title = reforestationProducts.firstOrNull { it.tag == "CONTRIBUTE" }?.title ?: "",
            description = reforestationProducts.firstOrNull { it.tag == "WHAT" }?.details?.joinToString("\n") { detail ->
                detail.text ?: ""
            } ?: ""
        )
    }

    fun createSocialImpactBlock(
        reforestationProducts: List<ProductVersionedContent>
    ): ReforestationItem.ReforestationSocialImpactBlock {
        val impactBlock = reforestationProducts.firstOrNull { it.tag == "IMPACT" }
        // The button label is the first moreDetails label of the IMPACT entry, which is also the
        // entry findBottomSheet uses for the impact sheet.
        return ReforestationItem.ReforestationSocialImpactBlock(
            title = impactBlock?.title ?: "",
            description = impactBlock?.details?.joinToString("\n") { detail ->
                detail.text ?: ""
            } ?: "",
            btnLabel = impactBlock?.moreDetails?.firstOrNull()?.label ?: ""
        )
    }

    fun createSelectedProjectsBlock(
        reforestationProducts: List<ProductVersionedContent>
    ): ReforestationItem.ReforestationSelectedProjectsBlock {
        val projectsBlock = reforestationProducts.firstOrNull { it.tag == "PROJECTS" }
        // Unlike the social impact block, details here become separate text blocks rather than one
        // joined string.
        return ReforestationItem.ReforestationSelectedProjectsBlock(
            title = projectsBlock?.title ?: "",
            textBlocks = projectsBlock?.details?.map { detail -> detail.toExplanationTextBlock() }
                ?: emptyList(),
            btnLabel = projectsBlock?.moreDetails?.firstOrNull()?.label ?: ""
        )
    }

    /**
     * Flips the selected flag of the matching passenger item. Bought passengers and unknown ids
     * leave the list unchanged. Assigning a new list re-triggers totalPrice.
     */
    fun selectPax(id: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            mutableItems.value = mutableItems.value.map {
                if (it is ReforestationItem.ReforestationPax && it.id == id) {
                    it.copy(selected = !it.selected)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Each tracker maps a button position to a fixed analytics event: primary to the nature
     * regeneration overlay, secondary to the projects overlay, tertiary to a page view.
     */
    fun trackPrimaryClick() {
        reforestationGtmEventTracking.trackNatureRegenerationOverlay()
    }

    fun trackSecondaryClick() {
        reforestationGtmEventTracking.trackProjectsOverlay()
    }

    fun trackTertiaryClick() {
        reforestationGtmEventTracking.trackPageView()
    }

    fun validateCart(context: Context) {
        viewModelScope.launch {
            waitingState.acquire()
            try {
                // The cart is rewritten only when isSelectionChanged returns false, that is, when
                // the selected pairs differ from the cached ones. Otherwise the cart calls are
                // skipped, but tracking and exit still run.
                if (!isSelectionChanged()) {
                    // Removal needs both cached reforestation offers and a cart link whose
                    // productClass is reforestation. Without the link, nothing is removed, yet the
                    // new products are still added.
                    if (reforestationOffers.isNotEmpty()) {
                        // Simply remove old offer
                        val reforestationOfferUrl = ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId)
                            ?.links?.cartProductList
                            ?.find { it.productClass == ProductClass.REFORESTATION.className }?.href

                        reforestationOfferUrl?.let { ancillariesPurchaseRepository.removeProductFromCart(listOf(it)) }
                    }

                    // Each selected passenger becomes a BUNDLE product whose productId is the
                    // offer's productId and which is flagged as reforestation. With nothing
                    // selected, an empty list is sent.
                    val newOffers = items.value
                        .filterIsInstance<ReforestationItem.ReforestationPax>()
                        .filter { it.selected }
                        .map { it.id to it.productId }
                        .map { (paxId, bundleId) ->
                            ProductToAdd(
                                productClass = ProductClass.BUNDLE.className,
                                productId = bundleId,
                                passengerId = paxId,
                                isReforestation = true
                            )
                        }
                    // Add new offers
                    ancillariesPurchaseRepository.addProductsToCart(
                        input.shopId,
                        newOffers
                    )
                }
                trackSelection(ProductClass.REFORESTATION)
                // items is a StateFlow, so the mapped flow emits the current total at once, and
                // first returns the total for the current selection.
                val totalAdditionalPrice = totalPrice.first()
                reforestationEventTracking.trackAddToCart("E_CO2", totalAdditionalPrice)
                exitAncillary(context)
            } catch (e: Exception) {
                // Any failure in the cart calls, tracking or exit is passed to emitError. Because
                // exit comes last, the screen stays open on failure.
                emitError(e)
            } finally {
                waitingState.release()
            }
        }
    }

    // True when the selected passengers match the offers already in the cart
    private fun isSelectionChanged(): Boolean {
        // Pairs are (productId, passenger id). The cached pairs are built in the same order, so
        // sets compare equal regardless of list order or duplicates. Two empty selections also
        // compare equal.
        val selectedPax = items.value
            .filterIsInstance<ReforestationItem.ReforestationPax>()
            .filter { it.selected }
            .map { Pair(it.productId, it.id) }
            .toSet()

        val cachedPax = reforestationOffers.map {
            Pair(it.bundleId.toString(), it.passengerId)
        }.toSet()

        return selectedPax == cachedPax
    }
}
