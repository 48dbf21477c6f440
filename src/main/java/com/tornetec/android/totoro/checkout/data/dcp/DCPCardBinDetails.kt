/*
 * Immutable card attributes: issuing country, type, currency, corporate flag and co-badge lists.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPCardBinDetails(
    val issuingCountry : String,
    val cardType: String,
    val currency: String,
    val isCorporate: Boolean,
    val coBadges: List<String>,
    val coBadgesCodes: List<String>,
)
