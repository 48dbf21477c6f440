/*
 * Callback interface invoked with the LLLatLng where a click occurred.
 */
package com.dorvomex.sdk.llpublic

interface LLOnClickAtLatLngListener {
    fun onClickAtLatLng(latLng: LLLatLng)
}
