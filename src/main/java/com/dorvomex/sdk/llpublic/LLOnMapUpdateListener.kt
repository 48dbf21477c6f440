package com.dorvomex.sdk.llpublic

/**
 * Told when a newer version of the venue's map data has been loaded.
 */
interface LLOnMapUpdateListener {
    fun onMapDataUpdated()
}
