/*
 * Parcelable insurance offer. It holds product identity, display order, insured amount with
 * currency, document links, start and end dates, passengers, prices, coverages, supplier, quote id
 * and the extra fields it needs.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds both a single passenger and a passengers list. The lists default to empty, and the dates
 * are plain strings that nothing here parses.
 */
@Parcelize
data class InsuranceOffer(
    val type: String? = null,
    val name: String? = null,
    val productCode: String? = null,
    val description: String? = null,
    val displayOrder: Int? = null,
    val amountToInsure: Double? = null,
    val currencyCode: String? = null,
    val termsAndConditionsUrlList: List<String> = emptyList(),
    val insuranceProductInfoDocumentUrlList: List<String> = emptyList(),
    val startDate: String? = null,
    val endDate: String? = null,
    val passenger: Passenger? = null,
    val passengers: List<Passenger> = emptyList(),
    val priceList: List<Price> = emptyList(),
    val productId: String? = null,
    val coverageList: List<Coverage> = emptyList(),
    val supplierCode: String? = null,
    val quoteId: String? = null,
    val additionalInfoList: List<InsuranceAdditionalInfo> = emptyList(),
) : Parcelable
