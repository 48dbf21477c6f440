package com.dorvomex.sdk.llprotected

/**
 * A positioning beacon region of a venue, from the venue list.
 */
data class LLBeaconRegionEntry(val uuid: String)
