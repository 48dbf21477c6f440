/*
 * Probes the optional VIZ classes and their native library, then picks what to return: null when
 * the classes are absent, an UnsupportedAbiVizBackend when only native linking fails, and
 * otherwise a VizBackend built by reflection.
 */
package com.belritra.datacapture.id.capture

import com.microblink.blinkid.core.BlinkIdSdk
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.viz.UnsupportedAbiVizBackend
import com.belritra.datacapture.id.internal.module.viz.VizBackend

internal fun createVizBackend(): NativeIdCaptureBackend? {
    // Touching the companions fails when the optional classes or their native libraries are missing.
    try {
        BlinkIdSdk
        VizBackend
    } catch (e: ClassNotFoundException) {
        return null
    } catch (e: NoClassDefFoundError) {
        return null
    } catch (e: UnsatisfiedLinkError) {
        // The classes load but their native code cannot link, so the caller still gets a non-null
        // backend.
        return UnsupportedAbiVizBackend()
    }
    return VizBackend::class.java.getConstructor().newInstance() as NativeIdCaptureBackend
}
