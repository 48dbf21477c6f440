/*
 * Drives the insurance ancillary screen, building its view data from the offer, the cart and the
 * chosen state. At creation it fetches the offer once into offerResponseState. buildViewDataFlow
 * combines that offer with the live cart and the selected state into AllianzFusionViewData.
 * Options are dropped when their text is not eligible for the selected state. The state list is
 * loaded from the country code on the options. Adding and removing options goes through the
 * purchase repository while the inherited waitingState is held.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics.AllianzFusionEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionFiscalCode
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionStateCode
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewData
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.AdditionalInfoPair
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.StateValueSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
internal class AllianzFusionViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val dispatcher: DispatcherProvider,
    optimizelyRepository: IOptimizelyRepository,
    private val customerComponent: CustomerComponent,
    private val contextRepository: IContextRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val apiDomain: String,
    private val allianzFusionEventTracking: AllianzFusionEventTracking,
    firebaseRepository: IFirebaseRepository,
): AncillaryViewModel(input, ancillariesActionCallback, ancillariesPurchaseRepository, optimizelyRepository, ancillariesCommonEventParamUseCase, firebaseRepository) {

    /**
     * Null means no state is chosen, which makes every content eligible in isEligibleForState.
     */
    private val mutableSelectedState = MutableStateFlow<StateValueSet?>(null)
    val selectedState = mutableSelectedState.asStateFlow()

    /**
     * Stays null until the init fetch succeeds and remains null if it fails, so options stay
     * empty.
     */
    private val offerResponseState = MutableStateFlow<OfferResponse?>(null)

    /**
     * Property initializers run in declaration order, so this must stay below offerResponseState
     * and mutableSelectedState; moved above them, buildViewDataFlow would read fields that are not
     * yet assigned.
     */
    val viewData: Flow<AllianzFusionViewData> = buildViewDataFlow()

    /**
     * Null until loadStateCodes emits; once filled it holds title-cased names sorted by name.
     */
    private val mutableStateCodes = MutableStateFlow<List<StateValueSet>?>(null)
    val stateCodes = mutableStateCodes.asStateFlow()

    /**
     * Holds the entered fiscal code; selectOption sends it as FISCALCODE only when it is neither
     * null nor empty.
     */
    var selectedId: String? by mutableStateOf(null)

    init {
        // waitingState is held for the whole fetch and released in finally. Any exception is
        // reported as NoOffersFound for INSURANCE instead of being rethrown.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            try {
                offerResponseState.emit(ancillariesPurchaseRepository.getOffer(input.shopId))
            } catch (_: Exception) {
                mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.INSURANCE))
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Splits the comma list, trims each entry and removes repeats. For example, "NY, CA,NY" gives
     * ["NY", "CA"], and a null additionalInfo gives an empty list.
     */
    private fun parseAllowedStates(content: ProductVersionedContent): List<String> =
        content.additionalInfo
            ?.split(",")
            .orEmpty()
            .map { it.trim() }
            .distinct()

    /**
     * A content applies when no state is selected, when the selected state is a US one,
     * or when the state code is listed in the content's additionalInfo field.
     */
    private fun isEligibleForState(content: ProductVersionedContent, set: StateValueSet?): Boolean =
        set == null || set.alias == "US" || parseAllowedStates(content).contains(set.code)

    /**
     * combine emits only after all three sources have a value. The two StateFlows emit at once, so
     * the first emission waits on the cart flow. Only the first AllianzFusionOffers entry in the
     * cart is passed on, or null if the cart has none.
     */
    private fun buildViewDataFlow(): Flow<AllianzFusionViewData> {
        val cart = ancillariesPurchaseRepository.getCartFlow(input.shopId)
        return combine(
            cart.map { cartResponse ->
                cartResponse?.productList
                    ?.filterIsInstance<ProductOffer.AllianzFusionOffers>()
                    ?.firstOrNull()
            },
            offerResponseState,
            mutableSelectedState
        ) { offers, response, set ->
            buildViewData(offers, response, set)
        }
    }

    /**
     * Returns the first detail text of the first content with the tag, or null when any step is
     * missing.
     */
    private fun findText(contents: List<ProductVersionedContent>?, tag: String) =
        contents?.firstOrNull { it.tag == tag }?.details?.firstOrNull()?.text

    /**
     * Also matches productId and state eligibility. The first match in list order wins, so content
     * order decides which text shows when several are eligible.
     */
    private fun findOptionText(contents: List<ProductVersionedContent>?, tag: String, productId: String?, set: StateValueSet?) =
        contents?.firstOrNull { it.tag == tag && it.productId == productId && isEligibleForState(it, set) }?.details?.firstOrNull()?.text

    @Suppress("CyclomaticComplexMethod")
    private fun buildViewData(
        offers: ProductOffer.AllianzFusionOffers?,
        response: OfferResponse?,
        set: StateValueSet?,
    ): AllianzFusionViewData {
        // Only the first related content and its first versioned list are read; any others are
        // ignored.
        val contents = response?.relatedContent?.firstOrNull()?.relatedVersionedContentList?.firstOrNull()?.productVersionedContentList

        // Title, intro and image fall back to empty strings, while notification and disclaimer
        // stay null when absent.
        val title = findText(contents, "HEADER").orEmpty()
        val desc = findText(contents, "INTRO").orEmpty()
        val notification = findText(contents, "CALL_TO_ACTION")
        val disclaimer = findText(contents, "DISCLAIMER")
        val bottomImageUrl = findText(contents, "IMAGE_MESSAGE").orEmpty()

        val allOffers = response?.productList?.filterIsInstance<ProductOffer.AllianzFusionOffers>().orEmpty()

        val options: List<AllianzFusionViewDataOption> = allOffers.mapNotNull { currentOffer ->
            val id = currentOffer.productId
            // Offers without an insuranceOffer produce no option.
            val offer = currentOffer.insuranceOffer ?: return@mapNotNull null
            val facts = findOptionText(contents, "OPTION_DESC", id, set)
            val title = findOptionText(contents, "OPTION", id, set)

            // Takes the first price for which isCurrency is true; an offer with no such price is
            // dropped below.
            val price = offer.priceList.find { it.isCurrency() }
            val label = offer.name

            // An option needs an id, a non-empty OPTION_DESC text eligible for the selected state,
            // a currency price and a non-empty name. Choosing a state can therefore remove options
            // whose descriptions list other states.
            if (id == null || !facts.isNotNullOrEmpty() || price == null || !label.isNotNullOrEmpty()) {
                return@mapNotNull null
            }

            val insuranceDetailUrl = offer.insuranceProductInfoDocumentUrlList.firstOrNull()
            val termsAndConditionsUrl = offer.termsAndConditionsUrlList.firstOrNull()

            // Builds the fiscal code rules from the FISCALCODE schema, with missing lengths
            // becoming 0 and missing text becoming empty.
            val addAttribute = offer.additionalInfoList.firstOrNull { it.fieldName == "FISCALCODE" }
            val schema = addAttribute?.schema
            val fiscalCode = schema?.fiscalCode?.let {
                AllianzFusionFiscalCode(
                    label = it.title.orEmpty(),
                    minLength = it.minLength ?: 0,
                    maxLength = it.maxLength ?: 0,
                    pattern = it.pattern.orEmpty()
                )
            }

            // countryCode comes from contextRepository.market; loadStateCodes reads it from the
            // first option that has a stateCode.
            val mandatoryAttr = offer.additionalInfoList.find { it.fieldName == "STATECODE" }
            val mandatoryRaw = mandatoryAttr?.schema?.stateCode
            val stateCode = mandatoryRaw?.let { raw ->
                AllianzFusionStateCode(
                    type = raw.type.orEmpty(),
                    title = raw.title.orEmpty(),
                    pattern = raw.pattern.orEmpty(),
                    countryCode = contextRepository.market
                )
            }

            // Compares productCode with the single cart offer selected in buildViewDataFlow, so at
            // most that product's options are marked as in the cart.
            val alreadySelected = offers != null && offers.insuranceOffer?.productCode == offer.productCode

            AllianzFusionViewDataOption(
                productId = id,
                description = label,
                title = title.orEmpty(),
                completeDescription = facts,
                monetaryPrice = price,
                insuranceDetailUrl = insuranceDetailUrl,
                termsAndConditionsUrl = termsAndConditionsUrl,
                fiscalCode = fiscalCode,
                stateCode = stateCode,
                isInCart = alreadySelected
            )
        }

        return AllianzFusionViewData(
            title = title,
            desc = desc,
            notification = notification,
            disclaimer = disclaimer,
            options = options,
            bottomImageUrl = bottomImageUrl
        )
    }

    /**
     * Keeps collecting viewData in viewModelScope and refetches states on each emission with a
     * non-null country code. When no option has a stateCode, first throws, and the empty catch
     * ends the collection without emitting.
     */
    fun loadStateCodes(context: Context) {
        viewModelScope.launch {
            try {
                viewData.map { data ->
                    data.options.first { it.stateCode != null }.stateCode?.countryCode
                }.collect { countryCode ->
                    if (countryCode != null) {
                        // A null result from getStateValueSetsWithContext is emitted as null,
                        // which clears the list.
                        mutableStateCodes.emit(
                            customerComponent
                                .getStateValueSetsWithContext(countryCode, context, apiDomain)
                                ?.map { set ->
                                    val code = if (countryCode == "CA" && set.code == "YT") {
                                        "TY"
                                    } else {
                                        set.code
                                    }
                                    StateValueSet(
                                        name = set.name.toTitleCase(),
                                        code = code,
                                        alias = set.alias
                                    )
                                }
                                ?.sortedBy { it.name }
                        )
                    }
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Finds the cart entry by matching insuranceOffer.name against option.description, which
     * buildViewData filled from offer.name, and uses that entry's self link.
     */
    fun removeOption(context: Context, option: AllianzFusionViewDataOption) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val cart = ancillariesPurchaseRepository.getCachedCart(input.shopId)
            val links = cart?.productList
                ?.filterIsInstance<ProductOffer.AllianzFusionOffers>()
                .orEmpty()
                .firstNotNullOfOrNull {
                    if (it.insuranceOffer?.name == option.description) it.cartLinks?.selfLink else null
                }
                ?: return@launch

            // waitingState is taken only after a link is found, so a missing match returns without
            // blocking. The getCart call refreshes the cart so that isInCart updates through the
            // cart flow.
            waitingState.acquire()
            try {
                ancillariesPurchaseRepository.removeProductFromCart(listOf(links))
                ancillariesPurchaseRepository.getCart(input.shopId)
            } finally {
                waitingState.release()
            }
        }
    }

    fun selectOption(context: Context, option: AllianzFusionViewDataOption) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            try {
                // Each pair is (value, type) and becomes AdditionalInfoPair(type, value) only when
                // the value is non-empty. For example, selectedId "ABC" with no state gives one
                // FISCALCODE entry.
                val products = listOf(
                    ProductToAdd(
                        productClass = ProductClass.INSURANCE.className,
                        productId = option.productId,
                        additionalInfo = listOf(selectedId to "FISCALCODE", selectedState.value?.code to "STATECODE")
                            .mapNotNull { (id, type) -> if (id.isNotNullOrEmpty()) AdditionalInfoPair(type, id) else null }
                    )
                )
                // Tracking and exitAncillary run only after the add succeeds; a failure goes to
                // emitError and the screen stays open.
                ancillariesPurchaseRepository.addProductsToCart(input.shopId, products)
                trackSelection(ProductClass.INSURANCE)
                allianzFusionEventTracking.trackAddToCart(
                    content = "INS",
                    data = TotalPriceData(
                        option.monetaryPrice.amount,
                        option.monetaryPrice.currencyCode
                    )
                )
                exitAncillary(context)
            } catch (ex: Exception) {
                emitError(ex)
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Emitting a new state makes the combine in buildViewDataFlow rebuild the options with that
     * state's eligible texts.
     */
    fun selectState(item: StateValueSet) {
        viewModelScope.launch {
            mutableSelectedState.emit(item)
        }
    }

    fun trackScreenView() {
        allianzFusionEventTracking.trackInsurance()
    }

    /**
     * Reads the type from the loaded offer response, not the cart, and sends an empty string when
     * the response is not loaded or no offer has that id.
     */
    fun trackOptionClick(id: String) {
        val type = offerResponseState.value?.productList
            ?.filterIsInstance<ProductOffer.AllianzFusionOffers>()
            ?.find { it.productId == id }
            ?.insuranceOffer
            ?.type

        allianzFusionEventTracking.trackInsuranceDetails(type ?: "")
    }
}
