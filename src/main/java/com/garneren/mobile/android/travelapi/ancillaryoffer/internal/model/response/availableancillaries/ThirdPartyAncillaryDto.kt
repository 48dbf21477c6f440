package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.TermsAndConditionsDto
import com.google.gson.annotations.SerializedName

/**
 * This class represent information about the type of product, informations, price associated, details specific to the Inusrance case
 * @param code code of the insurance
 * @param deeplink web link for the product
 * @param imageListDto image link for the product
 * @param name name of the product
 * @param productClass class of the product
 * @param productType type of the product
 * @param productLevelAssociation level the product is associated with
 * @param segmentDto object containing information about segments
 * @param subtitle subtitle of the product
 * @param title title of the product = Main title of the insurance product
 * @param widgetListDto array of objects
 * @param insuranceOfferListDto array of offers
 * @param additionalInfoRequiredListDto all information required to pricing
 * @param termsAndConditionsListDto terms and conditions of a product
 * @param introductionDto list of introductionDto
 * @param reservationSegmentId id of the reservation segment
 * @param implementationSolution string code
 */
internal data class ThirdPartyAncillaryDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("deeplink")
    val deeplink: String? = null,

    @SerializedName("images")
    val imageListDto: List<ImageDto>? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("productClass")
    val productClass: String? = null,

    @SerializedName("productType")
    val productType: String? = null,

    @SerializedName("productLevelAssociation")
    val productLevelAssociation: String? = null,

    @SerializedName("segment")
    val segmentDto: SegmentDto? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("widget")
    val widgetListDto: List<LinkDto>? = null,

    @SerializedName("insuranceOffers")
    val insuranceOfferListDto: List<InsuranceOfferDto>? = null,

    @SerializedName("additionalInformationRequired")
    val additionalInfoRequiredListDto: List<InsuranceAdditionalInfoDto>? = null,

    @SerializedName("termsAndConditions")
    val termsAndConditionsListDto: List<TermsAndConditionsDto>? = null,

    @SerializedName("introduction")
    val introductionDto: List<IntroductionDto>? = null,

    @SerializedName("reservationSegmentId")
    val reservationSegmentId: Int? = null,

    @SerializedName("implementationSolution")
    val implementationSolution: String? = null
)
