package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * [AvailableAncillariesResponseDto] is a class used to represent the response of the available ancillaries api
 * @property shopLinksDto Available links
 * @property errorList List of errors for returned error messages
 * @property offeredProductsDto Offered products
 * @property passengerListDto List of passengers
 * @property shopId Id of the shop
 * @property relatedContentDto Extra information
 */
internal data class AvailableAncillariesResponseDto(
    @SerializedName("_links")
    val shopLinksDto: ShopLinksDto? = null,

    @SerializedName("errors")
    val errorList: List<ErrorDto>? = null,

    @SerializedName("offeredProducts")
    val offeredProductsDto: OfferedProductsDto? = null,

    @SerializedName("passengers")
    val passengerListDto: PassengerListDto? = null,

    @SerializedName("shopId")
    val shopId: String? = null,

    @SerializedName("relatedContent")
    val relatedContentDto: RelatedContentDto? = null
)
