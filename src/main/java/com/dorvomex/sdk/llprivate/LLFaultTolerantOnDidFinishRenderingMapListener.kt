/*
 * Runs a no-argument callback when the map view finishes rendering, ignoring the fullyRendered
 * flag, and passes any throwable to llLogFailure instead of rethrowing it.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.maps.MapView

class LLFaultTolerantOnDidFinishRenderingMapListener(
    val llFaultTolerantOnDidFinishRenderingMap: () -> Unit
) : MapView.OnDidFinishRenderingMapListener {

    override fun onDidFinishRenderingMap(fullyRendered: Boolean) {
        try {
            llFaultTolerantOnDidFinishRenderingMap.invoke()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

}
