/*
 * Runs a callback with the loaded Style, catching any throwable and passing it to llLogFailure
 * rather than letting it propagate.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.maps.Style

class LLFaultTolerantOnStyleLoaded(
    val llFaultTolerantOnStyleLoaded: (Style) -> Unit
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        try {
            return llFaultTolerantOnStyleLoaded.invoke(style)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
