package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprotected.LLBeaconRegionEntry

/**
 * One venue of the account's venue list, with its current asset version and files.
 */
data class LLVenueListEntry(
    val airportCode: String,
    val assetVersion: String,
    val beaconRegions: List<LLBeaconRegionEntry>?,
    val hasDynamicPOIs: Boolean,
    val hasDynamicSecurityWaitTimePOIs: Boolean,
    val id: String,
    val locale: String,
    val name: String,
    val positioningSupported: List<String>?,
    val files: LLVenueFiles,
)
