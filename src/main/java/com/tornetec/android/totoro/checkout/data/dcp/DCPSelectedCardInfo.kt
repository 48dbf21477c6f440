/*
 * Holds the selected card's vendor code, card type and co-badge codes.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPSelectedCardInfo(
    val vendorCode: String?,
    val cardType: String?,
    val coBadgeCodes: List<String>
)
