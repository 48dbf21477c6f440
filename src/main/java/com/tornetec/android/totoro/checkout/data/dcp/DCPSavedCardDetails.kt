/*
 * Saved-card fields; only concealedCardNumber and tdsProvider may be null.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPSavedCardDetails(
    val concealedCardNumber: String?,
    val concealedCvv: String,
    val expiryDate: String,
    val cardholderName: String,
    val vendor: String,
    val tdsProvider: String?
)
