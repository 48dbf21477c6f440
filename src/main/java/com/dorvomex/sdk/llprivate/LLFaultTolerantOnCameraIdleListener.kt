/*
 * Adapts a lambda to MapLibre's camera-idle listener, logging any throwable it raises instead of
 * letting it escape the map's callback.
 */
package com.dorvomex.sdk.llprivate

import org.maplibre.android.maps.MapLibreMap

/**
 * Throwables from the camera-idle handler are logged.
 */
class LLFaultTolerantOnCameraIdleListener(
    val llFaultTolerantOnCameraIdle: () -> Unit
) : MapLibreMap.OnCameraIdleListener {

    override fun onCameraIdle() {
        try {
            llFaultTolerantOnCameraIdle.invoke()
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
