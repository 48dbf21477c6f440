/*
 * Draws ID capture feedback over a DataCaptureView and forwards all styling to a native overlay
 * through IdCaptureOverlayProxyAdapter, which also converts brushes between the public and native
 * forms. A native UI listener pushes mdoc UI states, and these are posted to the main looper and
 * applied to an MdocScanningView that the overlay adds, full size and hidden, to whichever view it
 * is attached to. Buttons on that scanning view report back to the native overlay. Callers obtain
 * instances from newInstance, which checks that the mode and the view share a data capture context
 * before joining them.
 */
package com.belritra.datacapture.id.ui.overlay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.extensions.fromNative
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.ViewBasedDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.requireSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.internal.module.ui.MdocScanningView
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlayUiListener
import com.belritra.datacapture.id.internal.module.ui.NativeMdocUiState
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.id.ui.TextHintPosition
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
@Mockable
class IdCaptureOverlay
internal constructor(
    impl: NativeIdCaptureOverlay
) : ViewBasedDataCaptureOverlay(AppAndroidEnvironment.getApplicationContext()), DataCaptureOverlay,
    IdCaptureOverlayProxy {

    // Every styling property and text hint setter goes through this adapter, so the native overlay
    // stays the single store of these values.
    private val proxyAdapter = IdCaptureOverlayProxyAdapter(impl)
    // Held weakly so that the overlay does not keep a detached view alive; it starts empty until
    // attachToView is called.
    private var viewRef: WeakReference<DataCaptureView?> = WeakReference(null)
    // Bound to the main looper so that UI state changes from the native listener reach the
    // scanning view on the UI thread.
    private val mainHandler = Handler(Looper.getMainLooper())
    // Assigned only by addMdocScanningView, so it stays uninitialized until the overlay has been
    // attached to a view.
    private lateinit var mdocScanningView: MdocScanningView

    private val uiListener = object : NativeIdCaptureOverlayUiListener {
        override fun updateMdocUiState(state: NativeMdocUiState) {
            // The state is applied on the main looper and not on the thread that calls the
            // listener, because it changes a view.
            mainHandler.post {
                mdocScanningView.state = state
            }
        }
    }

    init {
        // The listener is registered at construction, so mdoc state updates are routed here from
        // the moment the native overlay exists.
        impl.setUiListener(uiListener)
    }

    override fun attachToView(view: DataCaptureView) {
        // On a repeated attach, the earlier scanning view is first removed from its parent, so
        // each attached view holds at most one scanning view from this overlay.
        if (::mdocScanningView.isInitialized) {
            (mdocScanningView.parent as? ViewGroup)?.removeView(mdocScanningView)
        }
        viewRef = WeakReference(view)
        addMdocScanningView()
    }

    // Like the properties below, this is read from the native overlay on every access and is not
    // cached in this class.
    var textHintPosition: TextHintPosition
        @ProxyFunction
        get() = proxyAdapter.textHintPosition
        @ProxyFunction
        set(value) {
            proxyAdapter.textHintPosition = value
        }

    var capturedBrush: Brush
        @ProxyFunction
        get() = proxyAdapter.capturedBrush
        @ProxyFunction
        set(value) {
            proxyAdapter.capturedBrush = value
        }

    var localizedBrush: Brush
        @ProxyFunction
        get() = proxyAdapter.localizedBrush
        @ProxyFunction
        set(value) {
            proxyAdapter.localizedBrush = value
        }

    var rejectedBrush: Brush
        @ProxyFunction
        get() = proxyAdapter.rejectedBrush
        @ProxyFunction
        set(value) {
            proxyAdapter.rejectedBrush = value
        }

    var showTextHints: Boolean
        @ProxyFunction
        get() = proxyAdapter.showTextHints
        @ProxyFunction
        set(value) {
            proxyAdapter.showTextHints = value
        }

    @ProxyFunction
    fun setFrontSideTextHint(text: String) {
        proxyAdapter.setFrontSideTextHint(text)
    }

    @ProxyFunction
    fun setBackSideTextHint(text: String) {
        proxyAdapter.setBackSideTextHint(text)
    }

    var idLayoutStyle: IdLayoutStyle
        @ProxyFunction
        get() = proxyAdapter.idLayoutStyle
        @ProxyFunction
        set(value) {
            proxyAdapter.idLayoutStyle = value
        }

    var idLayoutLineStyle: IdLayoutLineStyle
        @ProxyFunction
        get() = proxyAdapter.idLayoutLineStyle
        @ProxyFunction
        set(value) {
            proxyAdapter.idLayoutLineStyle = value
        }

    internal val nativeIdCaptureOverlay: NativeIdCaptureOverlay
        @NativeImpl
        get() = proxyAdapter.nativeIdCaptureOverlay

    override val nativeDataCaptureOverlay: NativeDataCaptureOverlay
        @NativeImpl
        get() = proxyAdapter.nativeDataCaptureOverlay

    // Builds the native overlay from the mode's native capture; newInstance is the only caller
    // shown.
    private constructor(idCapture: IdCapture) : this(NativeIdCaptureOverlay.create(idCapture.nativeCapture))

    private fun addMdocScanningView() {
        // If the weak reference has already been cleared, no scanning view is created or added.
        val view = viewRef.get() ?: return
        val context = view.context
        val scanningView = MdocScanningView(context).apply {
            // MATCH_PARENT in both directions makes the scanning view cover the whole data capture
            // view.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            listener = object : MdocScanningView.Listener {
                override fun onRetryRequested() {
                    // A retry from the scanning view is reported to the native overlay as a press
                    // of the cancel button.
                    nativeIdCaptureOverlay.onCancelButtonPressed()
                }

                override fun onBluetoothEnabled() {
                    nativeIdCaptureOverlay.onBluetoothEnabled()
                }
            }
            // The view starts out hidden; it is left to the state updates from the native listener
            // to change what it shows.
            visibility = View.GONE
        }
        mdocScanningView = scanningView
        view.addView(scanningView)
    }

    companion object {

        /**
         * These shared defaults are computed once, when the companion object is initialized, by
         * the factory functions below, which query the native defaults again each time they are
         * called.
         */
        @JvmField
        val DEFAULT_LOCALIZED_BRUSH: Brush = defaultLocalizedBrush()

        @JvmField
        val DEFAULT_REJECTED_BRUSH: Brush = defaultRejectedBrush()

        @JvmField
        val DEFAULT_CAPTURED_BRUSH: Brush = defaultCapturedBrush()

        @JvmStatic
        fun defaultCapturedBrush(): Brush =
            Brush.fromNative(NativeIdCaptureOverlay.defaultCapturedBrush())

        @JvmStatic
        fun defaultLocalizedBrush(): Brush =
            Brush.fromNative(NativeIdCaptureOverlay.defaultLocalizedBrush())

        @JvmStatic
        fun defaultRejectedBrush(): Brush =
            Brush.fromNative(NativeIdCaptureOverlay.defaultRejectedBrush())

        /**
         * Creates a new instance of [IdCaptureOverlay] for the given [IdCapture] mode.
         * Optionally, if you pass a [DataCaptureView], it will also add this overlay to the view.
         */
        @JvmStatic
        fun newInstance(mode: IdCapture, view: DataCaptureView?): IdCaptureOverlay {
            // Fails with the given message when the mode and the view belong to different data
            // capture contexts; a null view passes straight to construction.
            requireSameDataCaptureContext(mode, view) {
                "This overlay's mode and view are attached to different data capture contexts!"
            }

            val overlay = IdCaptureOverlay(mode)
            // The overlay is added to the view only when a view was passed; otherwise the caller
            // must add it later.
            view?.addOverlay(overlay)
            return overlay
        }
    }
}
