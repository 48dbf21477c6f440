package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ConnectionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.FareFamilyDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ImageDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.InsuranceAdditionalInfoDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.InsuranceOfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LoungeFacilityDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.OptionDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PricingContextDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SubProductDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatProductDto
import com.google.gson.annotations.SerializedName

/**
* Internal data class representing products attached to a customer
* This class is a generic product, suitable for all the product categories
*/
internal data class ProductOfferDto(
    @SerializedName("productClass")
    val productClass: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("passenger")
    val passengerDto: PassengerDto? = null,
    @SerializedName("connection")
    val connectionDto: ConnectionDto? = null,
    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,
    @SerializedName("prices")
    val priceListDto: List<PriceDto>? = null,
    @SerializedName("pricingContext")
    val pricingContext: List<PricingContextDto>? = emptyList(),
    @SerializedName("_links")
    val cartLinksDto: CartLinksDto? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("productLevelAssociation")
    val productLevelAssociation: String? = null,
    @SerializedName("nonCombinableProductTypes")
    val nonCombinableProductTypes: List<String>? = null,
    @SerializedName("columnCode")
    val columnCode: String? = null,
    @SerializedName("rowNumber")
    val rowNumber: Int? = null,
    @SerializedName("stockKeepingUnit")
    val stockKeepingUnit: String? = null,
    @SerializedName("optionalSeatProducts")
    val optionalSeatsDto: List<SeatProductDto.OptionalSeatOfferDto>? = null,
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("subProductDetails")
    val subProductDetailsListDto: List<SubProductDetailDto>? = null,
    @SerializedName("btu")
    val btuDto: BtuDto? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("loungeName")
    val loungeName: String? = null,
    @SerializedName("loungeStation")
    val loungeStation: String? = null,
    @SerializedName("loungeFacilities")
    val loungeFacilityListDto: List<LoungeFacilityDto>? = null,
    @SerializedName("loungeLocation")
    val loungeLocation: String? = null,
    @SerializedName("bundleId")
    val bundleId: Int? = null,
    @SerializedName("implementationSolution")
    val implementationSolution: String? = null,
    @SerializedName("quoteId")
    val quoteId: String? = null,
    @SerializedName("insuranceOffers")
    val insuranceOfferListDto: List<InsuranceOfferDto>? = null,
    @SerializedName("insuranceOffer")
    val insuranceOfferDto: InsuranceOfferDto? = null,
    @SerializedName("additionalInformationRequired")
    val additionalInformationRequired: List<InsuranceAdditionalInfoDto>? = null,
    @SerializedName("productLevelAssociationId")
    val productLevelAssociationId: Int? = null,
    @SerializedName("productCharacteristics")
    val productCharacteristicsListDto: List<ProductCharacteristicsDetailDto>? = null,
    @SerializedName("image")
    val image: ImageDto? = null,
    @SerializedName("termsAndConditions")
    val termsAndConditionsListDto: List<TermsAndConditionsDto>? = null,
    @SerializedName("capacity")
    val capacity: String? = null,
    @SerializedName("productUsageTime")
    val productUsageTime: Int? = null,
    @SerializedName("subCode")
    val subCode: String? = null,
    @SerializedName("images")
    val imageLinkListDto: List<LinkDto>? = null,
    @SerializedName("option")
    val optionListDto: List<OptionDto>? = null,
    val fareFamily: FareFamilyDto? = null,
    @SerializedName("station")
    val station: String? = null,
    @SerializedName("passengers")
    val passengers: List<PassengerDto>? = null,
    @SerializedName("productSelectionRule")
    val productSelectionRule: ProductSelectionRuleDto? = null
)
