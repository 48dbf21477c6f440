/*
 * Converts between the network DTOs and the public model types for the available-ancillaries call:
 * toRequestBodyDto builds the outgoing body, and toAvailableAncillariesResponse turns the returned
 * DTO tree into the response model. Nullable inputs go through letIfNotNull, either directly or
 * via the convertX wrappers. This lets converters be passed as function references to mapNotNull,
 * which drops null list entries, while orEmpty turns absent lists into empty ones. The functions
 * keep no shared state. The only required order is inside the response conversion: related-content
 * third-party products are converted first, because convertOfferedProducts uses them to look up
 * partner images.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.AvailableAncillariesRequestBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.ProductClassRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.AncillaryDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.AvailableAncillariesResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.BaggageConditionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.BundleDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ConnectionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ContentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.CoverageDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.DiscountDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ErrorDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.FiscalCodeDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ImageDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.InsuranceAdditionalInfoDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.InsuranceOfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.IntroductionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LoungeFacilityDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.MembershipDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.OfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.OfferedProductsDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.OptionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerListDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PreSelectionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SchemaDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapAggregatedBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapBodyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SelectedSeatProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ShopLinksDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SpecialServiceProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.StateCodeDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SubProductDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ThirdPartyAncillaryDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.TermsAndConditionsDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.availableancillaries.AvailableAncillariesRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.BaggageCondition
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.BaggageDimension
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.BaggageProperty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.BaggageTotalWeight
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Content
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Coverage
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Discount
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.FiscalCode
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Image
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceAdditionalInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Introduction
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Link
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.LoungeFacility
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Membership
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Offer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Option
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Passenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.PreSelection
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Schema
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapAggregatedBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SeatmapBody
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Segment
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SelectedSeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ShopLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.StateCode
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.SubProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.TermsAndConditions
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findByTypeName

/**
 * Tag of the content entry whose first detail text becomes notificationOfAvailableProducts in
 * toOfferedProductDetail; the match is an exact string comparison.
 */
private const val AVAILABLE_PRODUCTS_TAG = "AVAILABLE_PRODUCTS_NOTIFICATION"

// Runs the conversion only when the source object is present
internal fun <T : Any, R : Any> letIfNotNull(t: T?, body: (T) -> R): R? {
    // R is bounded by Any, so the body cannot produce null itself; a null result always means the
    // input was null. For example, convertImage(null) returns null without calling toImage.
    return if (t == null) null else body(t)
}

/**
 * Public null-tolerant entry point that keeps toDiscount private; it is used as a reference in
 * mapNotNull over a price's discountList.
 */
internal fun convertDiscount(dto: DiscountDto?): Discount? {
    // The lambda form has the same effect as the DiscountDto::toDiscount references used by the
    // other wrappers.
    return letIfNotNull(dto) { it.toDiscount() }
}

/**
 * Field-for-field copy; displayTextList is passed through as the same list reference rather than
 * rebuilt.
 */
private fun DiscountDto.toDiscount(): Discount = Discount(
    discountType = discountType,
    tierLevel = tierLevel,
    discountPercentage = discountPercentage,
    displayTextList = displayTextList
)

/**
 * Outgoing direction. The model's shopId is sent as previousShopId and bundleId as offerId, so
 * those renames must stay in step with the DTO field names. Each selected seat product is
 * converted through toSelectedSeatProductDto.
 */
internal fun SeatmapAggregatedBody.toSeatmapAggregatedBodyDto(): SeatmapAggregatedBodyDto = SeatmapAggregatedBodyDto(
    previousShopId = shopId,
    passengerId = passengerId,
    segmentId = segmentId,
    offerId = bundleId,
    selectedSeatDetails = selectedSeatProducts.map { it.toSelectedSeatProductDto() }
)

/**
 * Used by toAvailableAncillariesResponse, where null entries in errorList are dropped after this
 * returns null for them.
 */
internal fun convertError(dto: ErrorDto?): Error? {
    // Delegates to the private toError, so other files reach error conversion only through this
    // null check.
    return letIfNotNull(dto) { it.toError() }
}

/**
 * Seat map body from an offer's seat map link, converted field-for-field; toSeatmapBodyDto below
 * is its exact inverse.
 */
internal fun SeatmapBodyDto.toSeatmapBody(): SeatmapBody = SeatmapBody(
    shopId = shopId,
    passengerId = passengerId,
    segmentId = segmentId,
    code = code,
    bundleId = bundleId
)

/**
 * Flattens the nested segment, connection and passenger DTOs to their ids. A missing nested DTO
 * gives a null id rather than failing. The DTO's deeplink becomes deepLink.
 */
private fun ErrorDto.toError(): Error = Error(
    code = code,
    description = description,
    deepLink = deeplink,
    segmentId = segmentDto?.segmentId,
    connectionId = connectionDto?.connectionId,
    passengerId = passengerDto?.passengerId,
    severityLevel = severityLevel,
)

/**
 * Inverse of SeatmapBodyDto.toSeatmapBody with identical field names, so a body received with an
 * offer can be sent back unchanged.
 */
internal fun SeatmapBody.toSeatmapBodyDto(): SeatmapBodyDto = SeatmapBodyDto(
    shopId = shopId,
    passengerId = passengerId,
    segmentId = segmentId,
    code = code,
    bundleId = bundleId
)

/**
 * Called from toSchema only after the nested fiscal code DTO is found present via let.
 */
internal fun convertFiscalCode(dto: FiscalCodeDto): FiscalCode? {
    // A function reference to the private converter; the returned value is never null when dto is
    // non-null.
    return letIfNotNull(dto, FiscalCodeDto::toFiscalCode)
}

/**
 * Copies the input-validation fields (type, title, length bounds and pattern) unchanged into the
 * model.
 */
private fun FiscalCodeDto.toFiscalCode(): FiscalCode = FiscalCode(
    type = type,
    title = title,
    minLength = minLength,
    maxLength = maxLength,
    pattern = pattern
)

/**
 * Used as a mapNotNull reference for third-party image lists, and via let for a content entry's
 * single image.
 */
internal fun convertImage(dto: ImageDto?): Image? {
    // The wrapper exists so the private toImage can be used where the source may be null.
    return letIfNotNull(dto, ImageDto::toImage)
}

/**
 * Only description and href are kept; convertOfferedProducts later matches on description to pick
 * a partner logo.
 */
private fun ImageDto.toImage(): Image = Image(
    description = description,
    href = href
)

/**
 * Used when mapping a third-party product's insuranceOfferListDto, where null entries are skipped.
 */
internal fun convertInsuranceOffer(dto: InsuranceOfferDto?): InsuranceOffer? {
    // Delegates to the private converter through the shared null guard.
    return letIfNotNull(dto, InsuranceOfferDto::toInsuranceOffer)
}

/**
 * Converts the single passengerDto and the passengersDto list separately, so both can be present
 * at once. Each nested list (passengers, prices, coverages) drops null entries, and an absent list
 * becomes empty. additionalInfoDto uses map rather than mapNotNull, so its elements are converted
 * directly.
 */
private fun InsuranceOfferDto.toInsuranceOffer(): InsuranceOffer = InsuranceOffer(
    type = type,
    name = name,
    productCode = productCode,
    description = description,
    displayOrder = displayOrder,
    amountToInsure = amountToInsure,
    currencyCode = currencyCode,
    termsAndConditionsUrlList = termsAndConditionsUrlList,
    insuranceProductInfoDocumentUrlList = insuranceProductInfoDocumentUrlList,
    startDate = startDate,
    endDate = endDate,
    passenger = convertPassenger(passengerDto),
    passengers = passengersDto.orEmpty().mapNotNull(::convertPassenger),
    priceList = priceDtoList.orEmpty().mapNotNull(::convertPrice),
    productId = productId,
    coverageList = coverageDtoList.orEmpty().mapNotNull(::convertCoverage),
    supplierCode = supplierCode,
    quoteId = quoteId,
    additionalInfoList = additionalInfoDto.orEmpty().map { it.toInsuranceAdditionalInfo() }
)

/**
 * Applied to every entry of a third-party product's introductionDto list; an absent list gives an
 * empty introduction list.
 */
internal fun IntroductionDto.toIntroduction(): Introduction = Introduction(
    tag = tag,
    title = title,
    text = text
)

/**
 * Used for the shop link lists and third-party widget lists; null entries disappear from the
 * result.
 */
internal fun convertLink(dto: LinkDto?): Link? {
    // A function reference to the private toLink, which copies the product classification, name
    // and href.
    return letIfNotNull(dto, LinkDto::toLink)
}

/**
 * Keeps productClass, productSubClass and productType as they are, so later lookups can match on
 * the same values.
 */
private fun LinkDto.toLink(): Link = Link(
    productClass = productClass,
    productSubClass = productSubClass,
    name = name,
    href = href,
    productType = productType,
)

/**
 * Called on the response's shopLinksDto; links is null in the response when the DTO is absent.
 */
internal fun convertShopLinks(dto: ShopLinksDto?): ShopLinks? {
    // Delegates to the private toShopLinks.
    return letIfNotNull(dto, ShopLinksDto::toShopLinks)
}

/**
 * addProductLink is the href of the first cart product entry, so cart product list [a, b] gives
 * a.href; an empty or absent list gives null. selfLink prefers self.href and falls back to the
 * carts href only when self or its href is null. The field named reservationDetailsDto holds the
 * href of the first reservation details entry, not a DTO.
 */
private fun ShopLinksDto.toShopLinks(): ShopLinks {
    return ShopLinks(
        addProductLink = cartProductListDto?.firstOrNull()?.href,
        offerList = offerListDto.orEmpty().mapNotNull(::convertOffer),
        cartProductList = cartProductListDto.orEmpty().mapNotNull(::convertLink),
        productPerkList = productPerkListDto.orEmpty().mapNotNull(::convertLink),
        seatDimensionsLink = seatdimensionsDto?.href,
        seatingList = seatingListDto.orEmpty().mapNotNull(::convertLink),
        reservationDetailsDto = reservationDetailsDto?.firstOrNull()?.href,
        selfLink = self?.href ?: cartsDto?.href,
    )
}

/**
 * Only the href of the lounge image DTO is kept; null when the image is absent.
 */
internal fun LoungeFacilityDto.toLoungeFacility(): LoungeFacility = LoungeFacility(
    code = code,
    name = name,
    description = description,
    imageHref = imageDto?.href
)

/**
 * Received direction of membership data, used inside toPassenger.
 */
internal fun MembershipDto.toMembership(): Membership = Membership(
    membershipType = membershipType,
    membershipNumber = membershipNumber,
    membershipLevel = membershipLevel
)

/**
 * Inverse of toMembership, used when passengers are sent back in the request body.
 */
internal fun Membership.toMembershipDto(): MembershipDto = MembershipDto(
    membershipType = membershipType,
    membershipNumber = membershipNumber,
    membershipLevel = membershipLevel
)

/**
 * Used for ShopLinks.offerList; offers that are null in the DTO list are dropped.
 */
internal fun convertOffer(dto: OfferDto?): Offer? {
    // Delegates to the private toOffer.
    return letIfNotNull(dto, OfferDto::toOffer)
}

/**
 * Splits the seat map link into its URL and its body, both null when the link is absent.
 * isSeatmapSkinAvailable is true only when seatmapSkin exists and its available flag is exactly
 * true. A null skin or a null flag both give false.
 */
private fun OfferDto.toOffer(): Offer = Offer(
    href = href,
    code = code,
    name = name,
    passengerId = passengerId,
    productClass = productClass,
    productSubClass = productSubClass,
    productType = productType,
    seatmapUrl = seatmapLinkDto?.href,
    seatmapBody = seatmapLinkDto?.body?.toSeatmapBody(),
    segmentId = segmentId,
    implementationSolution = implementationSolution,
    isSeatmapSkinAvailable = seatmapSkin?.available == true
)

/**
 * connectionsList takes the BTU connection ids, skipping null ids, and is empty when btu or its
 * connectionDetails are null. notificationOfAvailableProducts is the text of the first detail of
 * the first content entry tagged AVAILABLE_PRODUCTS_TAG, or null if any link in that chain is
 * missing. imageUrl is the first image's href. Sub-products and lounge facilities are mapped
 * element by element, while prices skip null entries.
 */
internal fun AncillaryDto.toOfferedProductDetail(): OfferedProductDetail = OfferedProductDetail(
    productClass = productClass,
    code = code,
    productType = productType,
    connectionId = connectionDto?.connectionId,
    segmentId = segmentDto?.segmentId,
    reservationSegmentId = reservationSegmentId,
    passengerId = passengerDto?.passengerId,
    name = name,
    priceList = priceListDto.orEmpty().mapNotNull(::convertPrice),
    stockKeepingUnit = stockKeepingUnit,
    amount = amount,
    type = type,
    unit = unit,
    subProductDetailList = subProductDetailListDto.orEmpty().map { it.toSubProductDetail() },
    connectionsList = btu?.connectionDetails?.mapNotNull { it.connectionId } ?: emptyList(),
    btuId = btu?.btuId,
    loungeName = loungeName,
    loungeStation = loungeStation,
    loungeFacilityList = loungeFacilityListDto.orEmpty().map { it.toLoungeFacility() },
    numberOfAvailableProducts = numberOfAvailableProducts,
    notificationOfAvailableProducts = content?.find { it.tag == AVAILABLE_PRODUCTS_TAG }?.details?.firstOrNull()?.text,
    legendOrder = legendOrder,
    imageUrl = imageListDto?.firstOrNull()?.href,
    description = description,
    preSelection = preSelection?.toPreSelection()
)

/**
 * A bundle becomes an OfferedProductDetail whose ancillaryProductList holds each contained
 * ancillary, converted via toOfferedProductDetail. content uses only the first content entry.
 * passengersIds keeps only the passenger ids that pass isNotNullOrEmpty, dropping the others.
 */
internal fun BundleDto.toBundleProductDetail(): OfferedProductDetail = OfferedProductDetail(
    productClass = productClass,
    code = code,
    productType = productType,
    segmentId = segmentDto?.segmentId,
    reservationSegmentId = reservationSegmentId,
    passengerId = passengerDto?.passengerId,
    priceList = priceListDto.orEmpty().mapNotNull(::convertPrice),
    ancillaryProductList = ancillaryProductListDto.orEmpty().map { it.toOfferedProductDetail() },
    content = contentListDto?.firstOrNull()?.let { it.toContent() },
    productId = productId,
    passengersIds = passengers.orEmpty().mapNotNull { passenger -> passenger.passengerId.takeIf { id -> id.isNotNullOrEmpty() } }
)

/**
 * Only classification, passenger id, product id and the option list are filled; the remaining
 * OfferedProductDetail fields are left to their constructor defaults.
 */
internal fun SpecialServiceProductDto.toSpecialServiceProductDetail(): OfferedProductDetail = OfferedProductDetail(
    productClass = productClass,
    code = code,
    productType = productType,
    passengerId = passengerDto?.passengerId,
    name = name,
    productId = productId,
    optionList = optionListDto.orEmpty().map { it.toOption() }
)

/**
 * productType is always set to THIRD_PARTY's class name, whatever the DTO holds.
 * reservationSegmentId falls back to the segment DTO's id when the DTO has none. The partner image
 * parameters default to null, and the related-content conversion in toAvailableAncillariesResponse
 * relies on those defaults.
 */
internal fun ThirdPartyAncillaryDto.toThirdPartyProductDetail(
    partnerItemImage: String? = null,
    partnerItemLogo: String? = null
): OfferedProductDetail = OfferedProductDetail(
    productClass = productClass,
    code = code,
    productType = ProductClass.THIRD_PARTY.className,
    segmentId = segmentDto?.segmentId,
    reservationSegmentId = reservationSegmentId ?: segmentDto?.segmentId,
    name = name,
    imageList = imageListDto.orEmpty().mapNotNull(::convertImage),
    title = title,
    subtitle = subtitle,
    deepLink = deeplink,
    widgetList = widgetListDto.orEmpty().mapNotNull(::convertLink),
    productLevelAssociation = productLevelAssociation,
    insuranceOfferList = insuranceOfferListDto.orEmpty().mapNotNull(::convertInsuranceOffer),
    insuranceAdditionalInfoList = additionalInfoRequiredListDto.orEmpty().map(InsuranceAdditionalInfoDto::toInsuranceAdditionalInfo),
    termsAndConditionsList = termsAndConditionsListDto.orEmpty().map(TermsAndConditionsDto::toTermsAndConditions),
    introduction = introductionDto.orEmpty().map(IntroductionDto::toIntroduction),
    partnerItemImage = partnerItemImage,
    partnerItemLogo = partnerItemLogo
)

/**
 * The image is converted only when imageDto is present; the let plus convertImage pairing means a
 * missing image gives null.
 */
internal fun ContentDto.toContent(): Content = Content(
    title = title,
    description = description,
    image = imageDto?.let(::convertImage)
)

/**
 * A nullable-receiver extension, so toAvailableAncillariesResponse can call it directly on a
 * possibly-null DTO. offeredProductDetails are the converted related-content third-party products,
 * used only as an image lookup keyed by productClass.
 */
internal fun OfferedProductsDto?.convertOfferedProducts(offeredProductDetails: List<OfferedProductDetail>): OfferedProducts? {
    // Returns null when the receiver is null, so the response's offeredProducts is null rather
    // than an empty OfferedProducts.
    return letIfNotNull(this) {
        // Ancillaries, bundles and special services map element by element; each absent list
        // becomes empty.
        OfferedProducts(
            ancillaryList = it.ancillaryListDto.orEmpty().map(AncillaryDto::toOfferedProductDetail),
            bundledAncillaryList = it.bundledAncillaryListDto.orEmpty().map(BundleDto::toBundleProductDetail),
            specialServiceProductList = it.specialServiceProductListDto.orEmpty().map(SpecialServiceProductDto::toSpecialServiceProductDetail),
            // Partner images come from the related-content product with the same product class
            thirdPartyAncillaryList = it.thirdPartyAncillaryListDto.orEmpty().map { tpaDto ->
                val partnerItemImage = offeredProductDetails.firstOrNull { it.productClass == tpaDto.productClass }?.imageList?.firstOrNull()?.href
                // Both lookups use the first related product with the same productClass, so a
                // later match is never consulted. For example, if that product's images are
                // [Banner → a, Logo → b], partnerItemImage is a and partnerItemLogo is b. The logo
                // needs a description equal to "Logo", matched case-sensitively, or it is null.
                val partnerItemLogo = offeredProductDetails.firstOrNull { it.productClass == tpaDto.productClass }?.imageList?.find { image -> image.description == "Logo" }?.href
                // These two values fill the partner image parameters of the third-party
                // conversion.
                tpaDto.toThirdPartyProductDetail(partnerItemImage, partnerItemLogo)
            }
        )
    }
}

/**
 * Copies the disability option fields used by special service products.
 */
internal fun OptionDto.toOption(): Option = Option(
    disabilityDescription = disabilityDescription,
    disabilityCode = disabilityCode,
    subProductId = subProductId
)

/**
 * Used for single passengers and as a mapNotNull reference for passenger lists.
 */
internal fun convertPassenger(dto: PassengerDto?): Passenger? {
    // Delegates to the private toPassenger.
    return letIfNotNull(dto, PassengerDto::toPassenger)
}

/**
 * Baggage conditions and memberships are mapped element by element; passenger segments skip null
 * entries. infantPassengerId is the id of the nested infant passenger, or null when there is none.
 */
private fun PassengerDto.toPassenger(): Passenger = Passenger(
    baggageConditionList = baggageConditionListDto.orEmpty().map(BaggageConditionDto::toBaggageCondition),
    membershipList = membershipListDto.orEmpty().map(MembershipDto::toMembership),
    passengerSegmentList = passengerSegmentList.orEmpty().mapNotNull(::convertSegment),
    dateOfBirth = dateOfBirth,
    firstName = firstName,
    fullName = fullName,
    lastName = lastName,
    passengerId = passengerId,
    passengerType = passengerType,
    prefix = prefix,
    infantPassengerId = infantPassenger?.passengerId
)

/**
 * Builds the outgoing passenger from the model. The model lists are non-null here, so they are
 * mapped without orEmpty. Segments still go through convertSegmentToDto and mapNotNull.
 */
internal fun Passenger.toPassengerDto(): PassengerDto = PassengerDto(
    baggageConditionListDto = baggageConditionList.map(BaggageCondition::toBaggageConditionDto),
    membershipListDto = membershipList.map(Membership::toMembershipDto),
    passengerSegmentList = passengerSegmentList.mapNotNull(::convertSegmentToDto),
    dateOfBirth = dateOfBirth,
    firstName = firstName,
    fullName = fullName,
    lastName = lastName,
    passengerId = passengerId,
    passengerType = passengerType,
    prefix = prefix,
)

/**
 * Returns null only when the list DTO itself is absent; the caller in
 * toAvailableAncillariesResponse turns that into an empty list.
 */
internal fun convertPassengerList(dto: PassengerListDto?): List<Passenger>? {
    // Delegates to the private toPassengerList.
    return letIfNotNull(dto, PassengerListDto::toPassengerList)
}

/**
 * Unwraps the inner passenger list, treats an absent list as empty and drops null passengers.
 */
private fun PassengerListDto.toPassengerList(): List<Passenger> = passengerListDto.orEmpty().mapNotNull(::convertPassenger)

/**
 * Copies the pre-selected flag and the row and column of a seat pre-selection.
 */
internal fun PreSelectionDto.toPreSelection(): PreSelection = PreSelection(
    preSelected = preSelected,
    rowNumber = rowNumber,
    columnCode = columnCode
)

/**
 * Shared by offers, ancillaries, bundles, sub-products and insurance offers; callers use it with
 * mapNotNull.
 */
internal fun convertPrice(dto: PriceDto?): Price? {
    // Delegates to the private toPrice.
    return letIfNotNull(dto, PriceDto::toPrice)
}

/**
 * priceType is resolved from the raw type string by findByTypeName. The DTO's strikeTroughAmount
 * feeds the model's strikeThroughAmount. Discounts skip null entries, and an absent discount list
 * becomes empty.
 */
private fun PriceDto.toPrice(): Price = Price(
    priceType = findByTypeName(type),
    amount = amount,
    milesAmount = milesAmount,
    basePriceAmount = basePriceAmount,
    standardAmount = standardAmount,
    discountPercentage = discountPercentage,
    milesPercentage = milesPercentage,
    monetaryPercentage = monetaryPercentage,
    currencyCode = currencyCode,
    description = description,
    milesToBeEarned = milesToBeEarned,
    strikeThroughAmount = strikeTroughAmount,
    discountList = discountList.orEmpty().mapNotNull(::convertDiscount),
    displayPriceText = displayPriceText,
    upgradePriceInfoText = upgradePriceInfoText
)

/**
 * Reached from toInsuranceAdditionalInfo only when schemaDto is present.
 */
internal fun convertSchema(dto: SchemaDto): Schema? {
    // Delegates to the private toSchema.
    return letIfNotNull(dto, SchemaDto::toSchema)
}

/**
 * Fiscal and state codes are filled only when schemaPropertiesDto and the respective nested DTO
 * are both present. schemaRequiredList passes through unchanged.
 */
private fun SchemaDto.toSchema(): Schema = Schema(
    schemaType = schemaType,
    fiscalCode = schemaPropertiesDto?.fiscalCodeDto?.let(::convertFiscalCode),
    stateCode = schemaPropertiesDto?.stateCodeDto?.let(::convertStateCode),
    schemaRequiredList = schemaRequiredListDto
)

/**
 * Used for passenger segment lists, where null entries are skipped.
 */
internal fun convertSegment(dto: SegmentDto?): Segment? {
    // Delegates to the private toSegment.
    return letIfNotNull(dto, SegmentDto::toSegment)
}

/**
 * The DTO's flown becomes isFlown; all other fields copy across by the same name.
 */
private fun SegmentDto.toSegment(): Segment = Segment(
    segmentId = segmentId,
    isFlown = flown,
    showSegmentDepartureDate = showSegmentDepartureDate,
    bus = bus,
    limo = limo,
    train = train,
    nextDay = nextDay,
    originAirport = originAirport,
    originCity = originCity,
    originCountry = originCountry,
    destinationAirport = destinationAirport,
    destinationCity = destinationCity,
    destinationCountry = destinationCountry
)

/**
 * Outgoing counterpart of convertSegment, used while building a PassengerDto for the request.
 */
internal fun convertSegmentToDto(segment: Segment?): SegmentDto? {
    // Delegates to the private toSegmentDto.
    return letIfNotNull(segment, Segment::toSegmentDto)
}

/**
 * Exact inverse of toSegment, mapping isFlown back to flown.
 */
private fun Segment.toSegmentDto(): SegmentDto = SegmentDto(
    segmentId = segmentId,
    flown = isFlown,
    showSegmentDepartureDate = showSegmentDepartureDate,
    bus = bus,
    limo = limo,
    train = train,
    nextDay = nextDay,
    originAirport = originAirport,
    originCity = originCity,
    originCountry = originCountry,
    destinationAirport = destinationAirport,
    destinationCity = destinationCity,
    destinationCountry = destinationCountry
)

/**
 * The model's code is sent as cabinCode. connectionId is parsed with toIntOrNull, so "3" becomes
 * 3, while null or a non-numeric value becomes a ConnectionDto holding null.
 */
internal fun SelectedSeatProduct.toSelectedSeatProductDto(): SelectedSeatProductDto = SelectedSeatProductDto(
    cabinCode = code,
    passengerId = passengerId,
    connection = ConnectionDto(connectionId?.toIntOrNull()),
    selectedSeats = seats.map {
        // Each seat is copied into the nested request type with its segment id, column code and
        // row number.
        SelectedSeatProductDto.SelectedSeats(
            segmentId = it.segmentId,
            columnCode = it.columnCode,
            rowNumber = it.rowNumber
        )
    }
)

/**
 * The schema is converted only when present, giving a null schema otherwise.
 */
internal fun InsuranceAdditionalInfoDto.toInsuranceAdditionalInfo(): InsuranceAdditionalInfo = InsuranceAdditionalInfo(
    fieldName = fieldName,
    label = label,
    schema = schemaDto?.let(::convertSchema)
)

/**
 * Called from toSchema only after the nested state code DTO is found present via let.
 */
internal fun convertStateCode(dto: StateCodeDto): StateCode? {
    // Delegates to the private toStateCode.
    return letIfNotNull(dto, StateCodeDto::toStateCode)
}

/**
 * Each required product class is sent as its className. Passengers use ?.map, so a null passenger
 * list stays null in the body instead of becoming empty.
 */
internal fun AvailableAncillariesRequest.toRequestBodyDto(): AvailableAncillariesRequestBodyDto = AvailableAncillariesRequestBodyDto(
    reservationId = reservationId,
    requiredProductList = requiredProductList.map { ProductClassRequestDto(it.className) },
    passengers = passengers?.map { it.toPassengerDto() }
)

/**
 * Copies type, title and pattern for state code input.
 */
private fun StateCodeDto.toStateCode(): StateCode = StateCode(
    type = type,
    title = title,
    pattern = pattern
)

/**
 * The related-content third-party ancillaries are converted first and passed to
 * convertOfferedProducts, where they serve only as the partner image lookup. An absent related
 * content gives an empty lookup, so all partner images become null. Null error entries are
 * dropped, and a missing passenger list becomes empty.
 */
internal fun AvailableAncillariesResponseDto.toAvailableAncillariesResponse(): AvailableAncillariesResponse = AvailableAncillariesResponse(
    links = convertShopLinks(shopLinksDto),
    errors = errorList.orEmpty().mapNotNull { convertError(it) },
    offeredProducts = offeredProductsDto.convertOfferedProducts(
        relatedContentDto?.thirdPartyAncillaryListDto.orEmpty().map { it.toThirdPartyProductDetail() }
    ),
    passengers = convertPassengerList(passengerListDto).orEmpty(),
    shopId = shopId
)

/**
 * Prices drop null entries; bag type and piece number pass through unchanged.
 */
internal fun SubProductDetailDto.toSubProductDetail(): SubProductDetail = SubProductDetail(
    bagType = bagType,
    baggagePieceNumber = baggagePieceNumber,
    priceList = priceListDto.orEmpty().mapNotNull(::convertPrice)
)

/**
 * baggageProperties may contain null elements, which are skipped; an absent list becomes empty.
 */
internal fun BaggageConditionDto.toBaggageCondition(): BaggageCondition = BaggageCondition(
    accessoryBaggageAllowance = accessoryBaggageAllowance,
    baggageBaseAllowanceType = baggageBaseAllowanceType,
    baggageProperties = baggageProperties.orEmpty().mapNotNull { it?.toBaggageProperty() },
    baseAllowance = baseAllowance,
    connection = connection,
    extraAllowance = extraAllowance,
    handBaggageAllowance = handBaggageAllowance,
    totalAllowance = totalAllowance,
    frequentFlyerAllowance = frequentFlyerAllowance
)

/**
 * Applied to every entry of a third-party product's terms list; an absent list gives an empty
 * list.
 */
internal fun TermsAndConditionsDto.toTermsAndConditions(): TermsAndConditions = TermsAndConditions(
    tag = tag,
    description = description,
    type = type
)

/**
 * Outgoing counterpart of toBaggageCondition, used by toPassengerDto; it copies the allowance
 * fields by name.
 */
internal fun BaggageCondition.toBaggageConditionDto(): BaggageConditionDto = BaggageConditionDto(
    accessoryBaggageAllowance = accessoryBaggageAllowance,
    baggageBaseAllowanceType = baggageBaseAllowanceType,
    baseAllowance = baseAllowance,
    connection = connection,
    extraAllowance = extraAllowance,
    handBaggageAllowance = handBaggageAllowance,
    totalAllowance = totalAllowance,
    frequentFlyerAllowance = frequentFlyerAllowance
)

/**
 * Both nested lists may hold null elements, which are skipped, and an absent list becomes empty.
 * Total weights go through convertBaggageTotalWeight.
 */
private fun BaggageConditionDto.BaggagePropertyDto.toBaggageProperty(): BaggageProperty = BaggageProperty(
    accessoryBaggageAllowance = accessoryBaggageAllowance,
    baggageName = baggageName,
    dimensions = dimensions.orEmpty().mapNotNull { it?.toBaggageDimension() },
    handBaggageAllowance = handBaggageAllowance,
    totalWeight = totalWeight.orEmpty().mapNotNull { it?.convertBaggageTotalWeight() }
)

/**
 * Copies each dimension limit together with its name and unit.
 */
private fun BaggageConditionDto.BaggagePropertyDto.DimensionDto.toBaggageDimension(): BaggageDimension = BaggageDimension(
    maxHeight = maxHeight,
    maxLength = maxLength,
    maxWidth = maxWidth,
    name = name,
    overAllMaximum = overAllMaximum,
    unit = unit
)

/**
 * Copies the unit and value of a total weight entry.
 */
private fun BaggageConditionDto.BaggagePropertyDto.TotalWeightDto.toBaggageTotalWeight(): BaggageTotalWeight = BaggageTotalWeight(
    unit = unit,
    value = value
)

/**
 * Used as a mapNotNull reference over an insurance offer's coverage list.
 */
internal fun convertCoverage(dto: CoverageDto?): Coverage? {
    // Delegates to the private toCoverage.
    return letIfNotNull(dto, CoverageDto::toCoverage)
}

/**
 * Copies the order, text and included flag of a coverage entry.
 */
private fun CoverageDto.toCoverage(): Coverage = Coverage(
    orderId = orderId,
    title = title,
    description = description,
    included = included
)

/**
 * Wraps toBaggageTotalWeight in the shared null guard and returns a nullable type to match the
 * mapNotNull call in toBaggageProperty. The receiver is non-null at that call site.
 */
private fun BaggageConditionDto.BaggagePropertyDto.TotalWeightDto.convertBaggageTotalWeight(): BaggageTotalWeight? {
    // Runs the private converter through letIfNotNull.
    return letIfNotNull(this) { it.toBaggageTotalWeight() }
}
