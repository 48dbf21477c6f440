/*
 * Flattens card data into six nullable strings and a required, non-null corporate flag.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPCardInformationWrapper(
    val amadeusCheckoutId: String?,
    val vendorCode: String?,
    val coBadgeCode: String?,
    val currencyCode: String?,
    val issuingCountry: String?,
    val cardType: String?,
    val isCorporate: Boolean,
)
