/*
 * Listener invoked with the phone string of a clicked POI.
 */
package com.dorvomex.sdk.llpublic

interface LLOnPOIPhoneClickedListener {
    fun onPOIPhoneClicked(phone: String)
}
