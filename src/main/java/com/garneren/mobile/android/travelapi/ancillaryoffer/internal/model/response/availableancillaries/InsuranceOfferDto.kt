/*
 * Gson turns one insurance offer from the available-ancillaries response into this holder, with
 * nested price, coverage, passenger and extra-field objects. Nothing here parses or checks values:
 * dates stay raw strings, and the amount and order stay unconverted numbers.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also creates a no-argument constructor, and keys absent
 * from the JSON keep their defaults. The singular keys for terms and product documents hold URL
 * lists. The "passenger" and "passengers" keys fill separate fields and are never merged.
 */
internal data class InsuranceOfferDto(
    @SerializedName(value = "type") val type: String? = null,
    @SerializedName(value = "name") val name: String? = null,
    @SerializedName(value = "productCode") val productCode: String? = null,
    @SerializedName(value = "description") val description: String? = null,
    @SerializedName(value = "displayOrder") val displayOrder: Int? = null,
    @SerializedName(value = "amountToInsure") val amountToInsure: Double? = null,
    @SerializedName(value = "currencyCode") val currencyCode: String? = null,
    @SerializedName(value = "termsAndConditionsUrl") val termsAndConditionsUrlList: List<String> = emptyList(),
    @SerializedName(value = "insuranceProductInfoDocumentUrl") val insuranceProductInfoDocumentUrlList: List<String> = emptyList(),
    @SerializedName(value = "startDate") val startDate: String? = null,
    @SerializedName(value = "endDate") val endDate: String? = null,
    @SerializedName(value = "passenger") val passengerDto: PassengerDto? = null,
    @SerializedName(value = "passengers") val passengersDto: List<PassengerDto>? = null,
    @SerializedName(value = "prices") val priceDtoList: List<PriceDto>? = null,
    @SerializedName(value = "productId") val productId: String? = null,
    @SerializedName(value = "coverage") val coverageDtoList: List<CoverageDto>? = null,
    @SerializedName(value = "supplierCode") val supplierCode: String? = null,
    @SerializedName(value = "quoteId") val quoteId: String? = null,
    @SerializedName(value = "additionalInformationRequired") val additionalInfoDto: List<InsuranceAdditionalInfoDto>? = null,
)
