/*
 * Pairs mopId and its DCPCardBin with validity and loading flags.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPPaymentMethod(
    val isValid: Boolean,
    val isLoading: Boolean,
    val mopId: String,
    val cardBin: DCPCardBin
)
