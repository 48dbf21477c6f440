/*
 * Listener invoked with the String ID of a clicked marker.
 */
package com.dorvomex.sdk.llpublic

interface LLOnMarkerClickListener {
    fun onMarkerClick(markerID: String)
}
