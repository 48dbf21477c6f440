/*
 * Listener invoked with the URL string of a clicked POI.
 */
package com.dorvomex.sdk.llpublic

interface LLOnPOIURLClickedListener {
    fun onPOIURLClicked(url: String)
}
