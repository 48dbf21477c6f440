/*
 * Immutable card BIN record: vendor, BIN, vendor code and nested DCPCardBinDetails.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPCardBin(
    val vendor: String,
    val bin: String,
    val vendorCode: String,
    val details: DCPCardBinDetails
)
