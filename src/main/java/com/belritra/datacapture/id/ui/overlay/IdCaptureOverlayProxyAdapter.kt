/*
 * Wraps a NativeIdCaptureOverlay and exposes its settings with public types. Brushes are converted
 * through CoreNativeTypeFactory in both directions on every read and every write. Style, hint
 * position and visibility values are passed through unchanged, and text hints are forwarded as
 * given. Nothing is stored here except the native overlay and its generic overlay view.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.id.ui.TextHintPosition
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

internal class IdCaptureOverlayProxyAdapter(
    private val nativeOverlay: NativeIdCaptureOverlay,
    private val proxyCache: ProxyCache = defaultProxyCache()
) : IdCaptureOverlayProxy {

    /**
     * Computed once at construction, so every later read returns the same generic overlay object.
     */
    override val nativeDataCaptureOverlay: NativeDataCaptureOverlay =
        nativeOverlay.asDataCaptureOverlay()

    val nativeIdCaptureOverlay: NativeIdCaptureOverlay
        get() = nativeOverlay

    var capturedBrush: Brush
        get() = CoreNativeTypeFactory.toBrush(nativeOverlay.capturedBrush)
        set(value) {
            nativeOverlay.capturedBrush = CoreNativeTypeFactory.toNativeBrush(value)
        }

    var idLayoutLineStyle: IdLayoutLineStyle
        get() = nativeOverlay.idLayoutLineStyle
        set(value) {
            nativeOverlay.idLayoutLineStyle = value
        }

    var idLayoutStyle: IdLayoutStyle
        get() = nativeOverlay.idLayoutStyle
        set(value) {
            nativeOverlay.idLayoutStyle = value
        }

    var localizedBrush: Brush
        get() = CoreNativeTypeFactory.toBrush(nativeOverlay.localizedBrush)
        set(value) {
            nativeOverlay.localizedBrush = CoreNativeTypeFactory.toNativeBrush(value)
        }

    var rejectedBrush: Brush
        get() = CoreNativeTypeFactory.toBrush(nativeOverlay.rejectedBrush)
        set(value) {
            nativeOverlay.rejectedBrush = CoreNativeTypeFactory.toNativeBrush(value)
        }

    var showTextHints: Boolean
        get() = nativeOverlay.showTextHints
        set(value) {
            nativeOverlay.showTextHints = value
        }

    var textHintPosition: TextHintPosition
        get() = nativeOverlay.textHintPosition
        set(value) {
            nativeOverlay.textHintPosition = value
        }

    fun setBackSideTextHint(text: String) {
        nativeOverlay.setBackSideTextHint(text)
    }

    fun setFrontSideTextHint(text: String) {
        nativeOverlay.setFrontSideTextHint(text)
    }
}
