/*
 * Converts ancillary-offer and cart payloads from the travel API's DTO layer into domain models,
 * and converts one request model back into a DTO. Response data enters through toOfferResponse,
 * toCartResponse or toCartResponseFromProducts. Each product DTO is then routed by product class
 * to a per-type builder such as toBaggageOffer or toSeatOffer, and those builders call the smaller
 * content, emission, link and pricing mappers. Cart totals are derived afterwards from the built
 * domain offers by sumPrices, so they reflect only products that survived conversion. Nullable DTO
 * collections are mostly turned into empty lists, and the functions hold no shared state, so call
 * order does not matter.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.AdditionalInfoPairDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.ProductToAddDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.ProductToAddPriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ErrorDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PricingContextDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.CartLinksDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.CartResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.DetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.EmissionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.OfferResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductCharacteristicsDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductContentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductContentItemDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductOfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.ProductVersionedContentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.RelatedVersionedContentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.StepDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.VersionedDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.VersionedMoreDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ProductCharacteristic
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.Emission
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.FareCondition
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.FareConditionAttribute
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.MoreDetailsItem
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.NewFare
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.PricingContext
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductContentItem
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.Step
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.TermsAndConditions
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.VersionedDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.VersionedMoreDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Extension function to convert an OfferResponseDto to an OfferResponse.
 *
 * This function transforms the server response into a format that is easier to use in the response to
 * a request.
 *
 * @param productClass Product class for the request.
 * @param allianzFusion Is it on the Alianz Fusion principle.
 * @return OfferResponse object.
 */
internal fun OfferResponseDto.toOfferResponse(
    productClass: ProductClass,
    allianzFusion: Boolean = false
): OfferResponse {
    // The converter is picked from the productClass argument, not from each DTO's own productClass
    // field, so every product in the list is built as the same offer type. Classes without a
    // branch here, SEAT among them, return null, and mapNotNull drops the product.
    val products = this.productListDto.orEmpty().mapNotNull {
        when (productClass) {
            // Only baggage offers receive the response-level error list and links. A null error
            // list is passed as empty, so the errorList built for each baggage offer starts from a
            // non-null source.
            ProductClass.LUGGAGE -> it.toBaggageOffer(
                this.errorList ?: emptyList(),
                this.links
            )

            ProductClass.LOUNGE -> it.toLoungeOffer()
            ProductClass.ENVIRONMENTAL -> it.toEnvironmentalOffer()
            ProductClass.WIFI -> it.toWifiOffer()
            ProductClass.MEAL -> it.toMealOffer()
            // Insurance has two shapes, chosen here by the caller's allianzFusion flag.
            // toProductOffer decides the same question from the DTO's implementationSolution
            // instead.
            ProductClass.INSURANCE -> if (allianzFusion) it.toAllianzFusionOffers() else it.toInsuranceOffers()
            ProductClass.REFORESTATION -> it.toReforestationOffer()
            ProductClass.SPECIAL_SERVICE_REQUEST -> it.toSpecialServiceOffer()
            ProductClass.CABIN_UPSELL -> it.toCabinUpsellOffer()
            ProductClass.CHANGE_PASS -> it.toChangePassOffer()
            ProductClass.CONCIERGERIE -> it.toConciergerieOffer()
            else -> null
        }
    }

    // A null related-content list becomes an empty list. Within each entry a missing tag becomes
    // an empty string and missing content lists become empty, while segmentId and inspireLink stay
    // null when absent.
    val relatedContent = this.relatedContentDto?.map {
        RelatedContent(
            tag = it.tag ?: "",
            productCode = it.productCode,
            productContentList = it.productContentList?.map { dto -> dto.toProductContent() } ?: emptyList(),
            relatedVersionedContentList = it.productVersionedContentList?.map { dto -> dto.toRelatedVersionedContent() } ?: emptyList(),
            segmentId = it.segment?.segmentId,
            inspireLink = it.inspireLink?.href
        )
    }.orEmpty()

    // Fare conditions and disclaimers are read straight from the DTO and do not depend on which
    // products were converted above.
    val fareConditions = extractFareConditions(this)
    val disclaimers = extractDisclaimers(this)
    return OfferResponse(
        productList = products,
        relatedContent = relatedContent,
        fareConditions = fareConditions,
        disclaimerMessages = disclaimers
    )
}

/**
 * Converts a typed server-side [CartResponseDto] into a rich domain [CartResponse].
 *
 * Transforms each [ProductOfferDto] in the response into a typed [ProductOffer] subclass
 * and aggregates cart-level navigation [CartLinks] and price totals.
 * A null response gives an empty [CartResponse].
 *
 * @return A [CartResponse] containing the converted product offers, cart links,
 *         and sum prices in currency and miles.
 */
internal fun CartResponseDto?.toCartResponse(): CartResponse {
    // A null receiver is accepted because this extends a nullable type; it yields a CartResponse
    // built entirely from its constructor defaults.
    if (this == null) {
        return CartResponse()
    }

    // Products whose class toProductOffer cannot map are dropped here, and both totals below are
    // computed only from the offers that remain.
    val productOfferList = this.productListDto?.mapNotNull {
        it.toProductOffer()
    }.orEmpty()

    // Both totals come from the same converted list, one pass per PriceType; either total is null
    // when no price of that type was found.
    return CartResponse(
        cartLinks = this.cartLinksDto?.toCartLinks(),
        productList = productOfferList,
        totalMonetaryPrice = productOfferList.sumPrices(PriceType.CURRENCY),
        totalMilesPrice = productOfferList.sumPrices(PriceType.MILES)
    )
}

/**
 * Converts a lightweight List<[ProductOfferDto]> into a rich domain [CartResponse].
 *
 * Transforms each [ProductOfferDto] in the response into a typed [ProductOffer] subclass
 * and aggregates cart-level navigation [CartLinks] and price totals.
 *
 * @return A [CartResponse] containing the converted product offers, cart links,
 *         and sum prices in currency and miles.
 */
internal fun List<ProductOfferDto>?.toCartResponseFromProducts(): CartResponse {
    // Null and empty lists both yield a default CartResponse, so firstOrNull below always finds an
    // element.
    if (this.isNullOrEmpty()) {
        return CartResponse()
    }

    // Cart links come only from the first product, read before filtering. That product supplies
    // the links even if its productClass is null and it is removed below, and links on later
    // products are ignored.
    val firstProduct = this.firstOrNull()
    val links = firstProduct?.cartLinksDto?.toCartLinks()

    // Products with no productClass are removed before conversion. The rest go through
    // toProductOffer, which can still drop classes it has no branch for.
    val productOfferList = this
        .filter { it.productClass != null }
        .mapNotNull { it.toProductOffer() }

    return CartResponse(
        cartLinks = links,
        productList = productOfferList,
        totalMonetaryPrice = productOfferList.sumPrices(PriceType.CURRENCY),
        totalMilesPrice = productOfferList.sumPrices(PriceType.MILES)
    )
}

/**
 * Converts a [ProductOfferDto] to a polymorphic domain [ProductOffer].
 *
 * Dispatches to the appropriate factory method based on the product class string
 * resolved via [ProductClass]. Returns null for unsupported product classes.
 *
 * @return A [ProductOffer] sub-type, or null if the product class is not supported.
 */
internal fun ProductOfferDto.toProductOffer(): ProductOffer? {
    // The class is resolved from this DTO's own productClass string; any result without a branch
    // below falls to else and yields null.
    val productClassEnum = ProductClass.findByClassName(this.productClass)

    return when (productClassEnum) {
        // Called without arguments, so baggage offers built through the cart path get an empty
        // errorList and a null patch-shop link and text.
        ProductClass.LUGGAGE -> this.toBaggageOffer()
        ProductClass.LOUNGE -> this.toLoungeOffer()
        ProductClass.ENVIRONMENTAL -> this.toEnvironmentalOffer()
        ProductClass.WIFI -> this.toWifiOffer()
        ProductClass.MEAL -> this.toMealOffer()
        ProductClass.INSURANCE -> {
            // The comparison ignores case, so "ALLIANZFUSION" also selects the Allianz Fusion
            // shape. A null implementationSolution compares false and gives the plain insurance
            // shape.
            val isAllianz = "AllianzFusion".equals(this.implementationSolution, ignoreCase = true)
            if (isAllianz) {
                this.toAllianzFusionOffers()
            } else {
                this.toInsuranceOffers()
            }
        }

        ProductClass.REFORESTATION -> this.toReforestationOffer()
        ProductClass.SPECIAL_SERVICE_REQUEST -> this.toSpecialServiceOffer()
        ProductClass.CHANGE_PASS -> this.toChangePassOffer()
        ProductClass.CONCIERGERIE -> this.toConciergerieOffer()
        // Unlike toOfferResponse, this mapping handles SEAT and has no CABIN_UPSELL branch, so a
        // cabin upsell DTO yields null here and is left out of cart results.
        ProductClass.SEAT -> this.toSeatOffer()
        else -> null
    }
}

internal fun CartLinksDto.toCartLinks(): CartLinks {
    // cartLink takes the product link's href and falls back to the add-to-cart href. The safe call
    // yields null both when cartProductDto is absent and when its href is null, so a present
    // cartProductDto with a null href still falls back. The other links are copied as they are and
    // are null when absent.
    return CartLinks(
        cartLink = this.cartProductDto?.href ?: this.addToCartLinkDto?.href,
        parentLink = this.parentLinkDto?.href,
        selfLink = this.selfLinkDto?.href,
        checkoutLink = this.checkoutLinkDto?.href,
        seatmapLink = this.seatmapLinkDto?.href
    )
}

internal fun List<ProductOffer>.sumPrices(priceType: PriceType): Price? {
    // Offers whose pricing context reports isCabinUpsellWithSeat lose their top-level prices from
    // the sum. An offer with no pricing context gives null, which is not true, so it is kept.
    val filteredProductOffers = this
        .filter { it.pricingContext?.isCabinUpsellWithSeat() != true }

    // Gathers the top-level priceList of every retained offer first; filtering by type happens
    // afterwards on the combined list.
    val priceListWithoutSpecialCases = mutableListOf<Price>()

    filteredProductOffers
        .forEach { productOffer ->
            priceListWithoutSpecialCases.addAll(productOffer.priceList)
        }

    // Only prices of the requested type enter the sum. The list is mutable so that nested prices
    // can be appended by the loops below.
    val allPriceList = priceListWithoutSpecialCases.filter { it.priceType == priceType }.toMutableList()

    // The nested loops iterate the unfiltered receiver, so insurance, Allianz Fusion and seat
    // offers add nested prices even when the cabin-upsell check removed their top-level prices.
    // For insurance, every entry of insuranceOfferList adds its matching prices on top of the
    // offer's own priceList.
    this.filterIsInstance<ProductOffer.InsuranceOffers>().forEach { insuranceOffers ->
        insuranceOffers.insuranceOfferList.forEach { insuranceOffer ->
            allPriceList.addAll(insuranceOffer.priceList.filter { it.priceType == priceType })
        }
    }

    // An Allianz Fusion offer holds at most one insurance offer; when that offer or its price list
    // is null, nothing is added.
    this.filterIsInstance<ProductOffer.AllianzFusionOffers>().forEach { allianzFusionOffers ->
        allianzFusionOffers.insuranceOffer?.priceList?.filter { it.priceType == priceType }?.let { allPriceList.addAll(it) }
    }

    // Each optional seat product attached to a seat offer adds its matching prices on top of the
    // seat offer's own priceList.
    this.filterIsInstance<ProductOffer.SeatOffer>().forEach { seatOffer ->
        seatOffer.optionalSeatProducts.forEach { optionalSeats ->
            allPriceList.addAll(optionalSeats.priceList.filter { it.priceType == priceType })
        }
    }

    // Returns null rather than a zero Price when no price of this type exists, so callers see a
    // missing total instead of a zero total.
    return if (allPriceList.isEmpty()) {
        null
    } else {
        // Each numeric field is summed on its own, with null counted as zero. For example, two
        // currency prices with amounts 12.5 and null and milesAmount null and 3000 give amount
        // 12.5 and milesAmount 3000. The currency code is taken from the first collected price.
        Price(
            priceType = priceType,
            amount = allPriceList.sumOf { it.amount ?: 0.0 },
            milesAmount = allPriceList.sumOf { it.milesAmount ?: 0L },
            basePriceAmount = allPriceList.sumOf { it.basePriceAmount ?: 0.0 },
            standardAmount = allPriceList.sumOf { it.standardAmount ?: 0.0 },
            currencyCode = allPriceList.firstOrNull()?.currencyCode,
            strikeThroughAmount = allPriceList.sumOf {
                it.strikeThroughAmount ?: 0.0
            }
        )
    }
}

internal fun PricingContextDto.toPricingContext(): PricingContext {
    // Copies the three fields unchanged. The offer builders pass only the first entry of the DTO's
    // pricing-context list.
    return PricingContext(
        priceReference = this.priceReference,
        amadeusPrice = this.amadeusPrice,
        priceRange = this.priceRange
    )
}

private fun ProductCharacteristicsDetailDto.toProductCharacteristic(): ProductCharacteristic {
    // Arguments are passed by position, so their order must match the order of
    // ProductCharacteristic's constructor parameters. The icon is reduced to its href, which is
    // null when there is no icon.
    return ProductCharacteristic(
        this.type,
        this.value,
        this.unit,
        this.label,
        this.title,
        this.icon?.href
    )
}

internal fun ProductContentDto.toProductContent(): ProductContent {
    // Null collections in the DTO become empty lists, and contentImage is built only when the DTO
    // carries one. The emission, compensated and invested lists all go through the same toEmission
    // mapper.
    return ProductContent(
        descriptionList = this.descriptionList,
        contentImage = this.contentImageDto?.let { ContentImage(alt = it.alt, href = it.href, tag = it.tag) },
        details = this.details.orEmpty().map { it.toContentDetail() },
        tag = this.tag,
        termsAndConditions = this.termsAndConditions.orEmpty().map {
            // TermsAndConditions is built by position from tag, description and type, in that
            // order.
            TermsAndConditions(it.tag, it.description, it.type)
        },
        title = this.title,
        items = this.items.orEmpty().map { it.toProductContentItem() },
        type = this.type,
        emission = this.emission.orEmpty().map { it.toEmission() },
        compensated = this.compensated.orEmpty().map { it.toEmission() },
        invested = this.invested.orEmpty().map { it.toEmission() },
        description = this.description
    )
}

internal fun ProductContentItemDto.toProductContentItem(): ProductContentItem {
    return ProductContentItem(
        tag = this.tag,
        title = this.title,
        contentImage = this.contentImageDto?.let { ContentImage(alt = it.alt, href = it.href, tag = it.tag) },
        detailsList = this.moreDetails.orEmpty().map {
            // Each more-details entry is copied field by field, and a null moreDetails list yields
            // an empty detailsList. productTextList is passed through unchanged, including when it
            // is null.
            MoreDetailsItem(
                moreDetailsTitle = it.moreDetailsTitle,
                moreDetailsLabel = it.moreDetailsLabel,
                moreDetailsTextList = it.moreDetailsTextList
            )
        },
        productTextList = this.productTextList
    )
}

internal fun DetailDto.toContentDetail(): ContentDetail {
    // Steps are mapped one by one. The allergens object is split into a nullable title and a text
    // that orEmpty defaults when allergens or its text is null.
    return ContentDetail(
        steps = this.steps.orEmpty().map { it.toStep() },
        tag = this.tag,
        descriptionList = this.descriptionList,
        title = this.title,
        allergensTitle = this.allergens?.title,
        allergensText = this.allergens?.text.orEmpty(),
        imageUrl = this.image?.href
    )
}

internal fun StepDto.toStep(): Step {
    // The image's alt is filled from its tag, and no ContentImage is created when the step has no
    // image.
    return Step(
        image = this.image?.let { ContentImage(alt = it.tag, href = it.href, tag = it.tag) },
        tag = this.tag,
        description = this.description
    )
}

internal fun EmissionDto.toEmission(): Emission {
    // Detail entries with a null text are dropped, so detailList can be shorter than the DTO's
    // details list.
    return Emission(
        label = this.label,
        value = this.value,
        unitOfMeasure = this.unitOfMeasure,
        descriptionList = this.descriptionList,
        detailList = this.details.orEmpty().mapNotNull { it.text }
    )
}

/**
 * Converts a [RelatedVersionedContentDto] to a [RelatedVersionedContent] domain object.
 */
internal fun RelatedVersionedContentDto.toRelatedVersionedContent(): RelatedVersionedContent {
    // A null versioned content list becomes empty, and version and product identifiers are copied
    // unchanged.
    return RelatedVersionedContent(
        version = this.version,
        productVersionedContentList = this.productVersionedContentList.orEmpty().map { it.toProductVersionedContent() },
        productCode = this.productCode,
        productIdentifier = this.productIdentifier
    )
}

/**
 * Converts a [ProductVersionedContentDto] to a [ProductVersionedContent] domain object.
 */
internal fun ProductVersionedContentDto.toProductVersionedContent(): ProductVersionedContent {
    // Each nested list defaults to empty before mapping, and additionalInfo is passed through
    // without conversion.
    return ProductVersionedContent(
        sequenceNumber = this.sequenceNumber,
        contentImage = this.contentImageDto?.let { ContentImage(alt = it.alt, href = it.href, tag = it.tag) },
        details = this.details.orEmpty().map { it.toVersionedDetail() },
        moreDetails = this.moreDetails.orEmpty().map { it.toVersionedMoreDetail() },
        tag = this.tag,
        title = this.title,
        emission = this.emission.orEmpty().map { it.toEmission() },
        quoteId = this.quoteId,
        productId = this.productId,
        additionalInfo = this.additionalInfo
    )
}

/**
 * Converts a [VersionedDetailDto] to a [VersionedDetail] domain object.
 */
internal fun VersionedDetailDto.toVersionedDetail(): VersionedDetail {
    // Only the link's label is kept, and linkLabel is null when there is no link.
    return VersionedDetail(
        title = this.title,
        text = this.text,
        lines = this.lines,
        linkLabel = this.link?.label
    )
}

/**
 * Converts a [VersionedMoreDetailDto] to a [VersionedMoreDetail] domain object.
 */
internal fun VersionedMoreDetailDto.toVersionedMoreDetail(): VersionedMoreDetail {
    // Both description lists reuse toVersionedDetail. An image is created only for a non-empty
    // href, so a null href and an empty href both give a null image.
    return VersionedMoreDetail(
        title = this.title,
        label = this.label,
        descriptions = this.descriptions.orEmpty().map { it.toVersionedDetail() },
        additionalDescriptions = this.additionalDescriptions.orEmpty().map { it.toVersionedDetail() },
        image = this.image?.href.takeIf { !it.isNullOrEmpty() }?.let { ContentImage(href = it) }
    )
}

/**
 * Extracts the legal disclaimers from the [OfferResponseDto] and flattens them into a simple list of strings.
 */
private fun extractDisclaimers(dto: OfferResponseDto): List<String> {
    // Messages from every disclaimer entry are flattened into one list in their original order.
    // Messages with null text are dropped, and then any empty text is filtered out as well.
    return dto.disclaimersDto.orEmpty().flatMap { disclaimerDto ->
        disclaimerDto.messages.orEmpty().mapNotNull { it.text }.filter { it.isNotNullOrEmpty() }
    }
}

/**
 * Extracts and maps the fare conditions from the [OfferResponseDto].
 */
private fun extractFareConditions(dto: OfferResponseDto): List<FareCondition> {
    // Produces one FareCondition per DTO entry and keeps their order. Null attribute or newFare
    // lists become empty, so every nested level is non-null.
    return dto.fareConditionsDto.orEmpty().map { conditionDto ->
        val attributes = conditionDto.attributes.orEmpty().map { attributeDto ->
            FareConditionAttribute(
                code = attributeDto.code,
                newFare = attributeDto.newFare.orEmpty().map { newFareDto ->
                    NewFare(
                        included = newFareDto.included,
                        text = newFareDto.text
                    )
                }
            )
        }
        FareCondition(attributes = attributes)
    }
}

// ----------------------------------------------------------------------------------------------------
//
//  Worker extension methods Dto to Domain.
//
// ----------------------------------------------------------------------------------------------------

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.BaggageOffer].
 */
internal fun ProductOfferDto.toBaggageOffer(
    errorList: List<ErrorDto> = emptyList(),
    linksDto: OfferResponseDto.LinksDto? = null
): ProductOffer.BaggageOffer {
    // Prices and errors for which convertPrice or convertError return null are dropped.
    // connectionId calls toString on a nullable value, and Kotlin renders null as the text "null",
    // so a missing connection gives that string. btuId is kept only when productLevelAssociation
    // is null or exactly "BTU"; any other value gives null.
    return ProductOffer.BaggageOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        connectionId = this.connectionDto?.connectionId.toString(),
        bundleId = this.bundleId,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        amount = this.amount,
        type = this.type,
        unit = this.unit,
        subProductDetailsList = this.subProductDetailsListDto.orEmpty().map { it.toSubProductDetail() },
        errorList = errorList.mapNotNull { convertError(it) },
        btuId = if (this.productLevelAssociation == null || this.productLevelAssociation == "BTU") this.btuDto?.btuId else null,
        patchShopLink = linksDto?.patchShop?.href,
        patchShopCta = linksDto?.patchShop?.text,
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty()
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.LoungeOffer].
 */
internal fun ProductOfferDto.toLoungeOffer(): ProductOffer.LoungeOffer {
    // connectionId and segmentId both call toString on nullable values, so missing ones become the
    // text "null". Image links with a null href are dropped from imageLinkList, and facilities are
    // mapped one by one.
    return ProductOffer.LoungeOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        connectionId = this.connectionDto?.connectionId.toString(),
        segmentId = this.segmentDto?.segmentId.toString(),
        bundleId = this.bundleId,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        description = this.description,
        loungeImageLink = this.link,
        loungeName = this.loungeName,
        loungeStation = this.loungeStation,
        loungeFacilityList = this.loungeFacilityListDto.orEmpty().map { it.toLoungeFacility() },
        imageLinkList = this.imageLinkListDto.orEmpty().mapNotNull { it.href },
        loungeLocation = this.loungeLocation,
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty()
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.MealOffer].
 */
internal fun ProductOfferDto.toMealOffer(): ProductOffer.MealOffer {
    // Carries no connection id. segmentId follows the same toString rule, so a missing segment
    // gives the text "null". productLevelAssociation and subCode are copied unchanged.
    return ProductOffer.MealOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId.toString(),
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        description = this.description,
        productLevelAssociation = this.productLevelAssociation,
        subCode = this.subCode,
        imageLinkList = this.imageLinkListDto.orEmpty().mapNotNull { it.href },
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty()
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.CabinUpsellOffer].
 */
internal fun ProductOfferDto.toCabinUpsellOffer(): ProductOffer.CabinUpsellOffer {
    // Only the first pricing-context entry is kept, and that is the context sumPrices inspects
    // through isCabinUpsellWithSeat. offerId comes from the fare family and previousShopId from
    // the seatmap link's body, each null when any step of the chain is missing.
    return ProductOffer.CabinUpsellOffer(
        productClass = this.productClass,
        productId = this.productId,
        code = this.code,
        name = this.name,
        productType = this.productType,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        passengerId = this.passengerDto?.passengerId,
        cartLinks = this.cartLinksDto?.toCartLinks(),
        connectionId = this.connectionDto?.connectionId.toString(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        pricingContext = this.pricingContext?.firstOrNull()?.toPricingContext(),
        offerId = this.fareFamily?.offerId,
        previousShopId = this.cartLinksDto?.seatmapLinkDto?.body?.previousShopId
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.InsuranceOffers].
 */
internal fun ProductOfferDto.toInsuranceOffers(): ProductOffer.InsuranceOffers {
    // passengerId comes from the first insurance entry's passenger, not from the product's own
    // passengerDto, and is null when there are no entries. Insurance entries that
    // convertInsuranceOffer maps to null are dropped.
    return ProductOffer.InsuranceOffers(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        insuranceOfferList = this.insuranceOfferListDto.orEmpty().mapNotNull { convertInsuranceOffer(it) },
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        passengerId = this.insuranceOfferListDto?.firstOrNull()?.passengerDto?.passengerId,
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty()
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.ChangePassOffer].
 */
internal fun ProductOfferDto.toChangePassOffer(): ProductOffer.ChangePassOffer {
    // Only the common offer fields are mapped here; prices that convertPrice maps to null are
    // dropped.
    return ProductOffer.ChangePassOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        cartLinks = this.cartLinksDto?.toCartLinks(),
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty()
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.ConciergerieOffer].
 */
internal fun ProductOfferDto.toConciergerieOffer(): ProductOffer.ConciergerieOffer {
    // segmentId uses a second safe call before toString, so a missing segment id gives null here,
    // not the text "null". passengersId keeps only passengers that have an id.
    return ProductOffer.ConciergerieOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId?.toString(),
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        productCharacteristicsList = this.productCharacteristicsListDto.orEmpty().map { dto -> dto.toProductCharacteristic() },
        station = this.station,
        passengersId = this.passengers.orEmpty().mapNotNull { it.passengerId },
        productSelectionRequired = this.productSelectionRule?.requiresSelection?.firstOrNull {
            // Picks the code of the first requiresSelection entry whose code is non-empty. The
            // result is null when the rule, its list or any such entry is missing.
            it.code.isNotNullOrEmpty()
        }?.code
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.AllianzFusionOffers].
 */
internal fun ProductOfferDto.toAllianzFusionOffers(): ProductOffer.AllianzFusionOffers {
    // This single insurance offer DTO feeds both passengerId and the converted insuranceOffer, and
    // it is handed to convertInsuranceOffer even when it is null.
    val insuranceOfferList = this.insuranceOfferDto

    return ProductOffer.AllianzFusionOffers(
        productClass = this.productClass,
        code = this.code,
        name = this.name,
        productType = this.productType,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        passengerId = insuranceOfferList?.passengerDto?.passengerId,
        productId = this.productId,
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        implementationSolution = this.implementationSolution,
        quoteId = this.quoteId,
        productLevelAssociation = this.productLevelAssociation,
        productLevelAssociationId = this.productLevelAssociationId,
        insuranceOffer = convertInsuranceOffer(insuranceOfferList)
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.EnvironmentalOffer].
 */
internal fun ProductOfferDto.toEnvironmentalOffer(): ProductOffer.EnvironmentalOffer {
    // Characteristics and terms are mapped entry by entry from lists that default to empty.
    // imageUrl and imageAlt are both null when there is no image.
    return ProductOffer.EnvironmentalOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        bundleId = this.bundleId,
        passengerId = this.passengerDto?.passengerId,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        productCharacteristicsList = this.productCharacteristicsListDto.orEmpty().map { dto -> dto.toProductCharacteristic() },
        termsAndConditions = this.termsAndConditionsListDto.orEmpty().map { it.toTermsAndConditions() },
        imageUrl = this.image?.href,
        imageAlt = this.image?.alt
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.ReforestationOffer].
 */
internal fun ProductOfferDto.toReforestationOffer(): ProductOffer.ReforestationOffer {
    // Characteristics are mapped from a list that defaults to empty. segmentId follows the
    // toString rule, so a missing segment gives the text "null".
    return ProductOffer.ReforestationOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        bundleId = this.bundleId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId.toString(),
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        description = this.description,
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        productCharacteristicsList = this.productCharacteristicsListDto.orEmpty().map { dto -> dto.toProductCharacteristic() }
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.SpecialServiceOffer].
 */
internal fun ProductOfferDto.toSpecialServiceOffer(): ProductOffer.SpecialServiceOffer {
    // No priceList argument is passed for this offer type. options are mapped from optionListDto
    // and are empty when it is null.
    return ProductOffer.SpecialServiceOffer(
        productClass = this.productClass,
        productType = this.productType,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId.toString(),
        productId = this.productId,
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        options = this.optionListDto.orEmpty().map { it.toOption() }
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.WifiOffer].
 */
internal fun ProductOfferDto.toWifiOffer(): ProductOffer.WifiOffer {
    // capacity and productUsageTime are copied unchanged. segmentId follows the toString rule, so
    // a missing segment gives the text "null".
    return ProductOffer.WifiOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId.toString(),
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        capacity = this.capacity,
        productUsageTime = this.productUsageTime
    )
}

/**
 * Converts a [ProductOfferDto] to a [ProductOffer.SeatOffer].
 */
internal fun ProductOfferDto.toSeatOffer(): ProductOffer.SeatOffer {
    // Only the first pricing-context entry is kept. optionalSeatProducts is empty when
    // optionalSeatsDto or its converted result is null, and these nested products are added to
    // cart totals by sumPrices.
    return ProductOffer.SeatOffer(
        productClass = this.productClass,
        productType = this.productType,
        productId = this.productId,
        code = this.code,
        name = this.name,
        passengerId = this.passengerDto?.passengerId,
        segmentId = this.segmentDto?.segmentId.toString(),
        bundleId = this.bundleId,
        priceList = this.priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        cartLinks = this.cartLinksDto?.toCartLinks(),
        nonCombinableProducts = this.nonCombinableProductTypes.orEmpty(),
        pricingContext = this.pricingContext?.firstOrNull()?.toPricingContext(),
        columnCode = this.columnCode,
        rowNumber = this.rowNumber,
        stockKeepingUnit = this.stockKeepingUnit,
        optionalSeatProducts = this.optionalSeatsDto?.toOptionalSeats().orEmpty()
    )
}

// ----------------------------------------------------------------------------------------------------
//
//   Global extension method.
//
// ----------------------------------------------------------------------------------------------------

/**
 * Converts a [ProductToAdd] to a [ProductToAddDto].
 */
internal fun ProductToAdd.toProductToAddDto(): ProductToAddDto {
    // Runs in the opposite direction from the rest of the file, building a request DTO from a
    // domain object. orEmpty replaces a null passengerId and null prices with empty values, and
    // each price is wrapped in its own ProductToAddPriceDto.
    return ProductToAddDto(
        productClass = this.productClass,
        productId = this.productId,
        passengerId = this.passengerId.orEmpty(),
        prices = this.prices.orEmpty().map { ProductToAddPriceDto(it) },
        additionalInfoRequired = this.additionalInfo.map {
            // Each additionalInfo entry becomes a field-name and value pair, with a null key or
            // value sent as empty. optionalSeatOffers and option stay null rather than empty when
            // their source is null. Each seat offer sends only its seatId as productCode, and each
            // special option maps code to disabilityCode and value to subProductId.
            AdditionalInfoPairDto(
                fieldName = it.key.orEmpty(),
                value = it.value.orEmpty()
            )
        },
        optionalSeatOffers = this.optionalSeatOffers?.map { seatOffer ->
            ProductToAddDto.OptionalSeatOffersDto(productCode = seatOffer.seatId)
        },
        option = this.specialProductOptions?.map { option ->
            ProductToAddDto.SpecialProductOptionDto(
                disabilityCode = option.code,
                subProductId = option.value
            )
        }
    )
}
