/*
 * Position listener where latLng and level are both nullable, so implementations must handle null.
 */
package com.dorvomex.sdk.llpublic

interface LLOnPositionChangedListener {
    fun onPositionChanged(latLng: LLLatLng?, level: LLLevel?)
}
