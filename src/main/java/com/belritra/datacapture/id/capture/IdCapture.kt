/*
 * Capture mode that wraps a native ID capture object and reaches it only through
 * IdCaptureProxyAdapter. The factory fills a NativeExternalIdBackends container with an optional
 * VIZ backend and an ISO mDL BLE backend, then creates the native object and registers the mode
 * with the context when one is given. Native capture and rejection events arrive through one
 * adapter, and CompositeListener fans them out to the registered listeners. Feedback is translated
 * into native feedback for two actions and registered again on every setFeedback call.
 * applySettings rebuilds the backend container on each call before it pushes new settings.
 */
package com.belritra.datacapture.id.capture

import androidx.annotation.VisibleForTesting
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.internal.module.source.NativeNoiseReduction
import com.belritra.datacapture.core.internal.module.source.NativePreferredFrameRateRange
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback
import com.belritra.datacapture.core.internal.sdk.extensions.loadResources
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.IdCaptureImageProcessor
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.capture.NativeExternalIdBackends
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedback
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedbackAction
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleBackend
import com.belritra.datacapture.id.verification.initAamvaBarcodeVerification
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmStatic

class IdCapture internal constructor(impl: NativeIdCapture) :
    DataCaptureMode, IdCaptureProxy {

    companion object {

        @JvmStatic
        fun getDefaultCameraSettings(): CameraSettings = CameraSettings().apply {
            setPreferredResolution(VideoResolution.FULL_HD)
            setFocusGestureStrategy(FocusGestureStrategy.MANUAL_UNTIL_CAPTURE)
            setProperty(
                "noiseReductionMode",
                NativeNoiseReduction.FAST,
            )
            setProperty(
                "preferredFrameRateRange",
                NativePreferredFrameRateRange.HIGHEST_WIDEST,
            )
        }

        @JvmStatic
        fun create(
            context: DataCaptureContext?,
            settings: IdCaptureSettings,
        ): IdCapture = createWithBackends(
            context,
            settings,
            createVizBackend(),
            IsoMdlBleBackend(AppAndroidEnvironment.getApplicationContext()),
        )

        @JvmStatic
        @VisibleForTesting
        internal fun createWithBackends(
            context: DataCaptureContext?,
            settings: IdCaptureSettings,
            backend: NativeIdCaptureBackend?,
            isoMdlBleBackend: IsoMdlBleBackend?,
        ): IdCapture {
            // A null backend is simply left unset in the container, so native capture runs without
            // it.
            val externalBackends = NativeExternalIdBackends.create()
            backend?.also {
                externalBackends.setVizBackend(it)
            }
            isoMdlBleBackend?.also {
                externalBackends.setIsoMdlBleBackend(it)
            }
            // If the native creator returns null, the !! throws NullPointerException before any
            // mode is added to the context.
            return IdCapture(
                NativeIdCaptureCreator.create(
                    context?.impl(),
                    externalBackends,
                    settings.getNativeSettings(),
                    IdCaptureImageProcessor(),
                )!!
            ).also {
                // With a null context the mode is created but not added anywhere.
                context?.addMode(it)
            }
        }
    }

    /**
     * Starts as null.
     */
    override var context: DataCaptureContext? = null
    /**
     * CopyOnWriteArraySet lets callbacks add or remove listeners while an event is being
     * dispatched without a ConcurrentModificationException; adding the same listener twice has no
     * effect.
     */
    private val listeners = CopyOnWriteArraySet<IdCaptureListener>()
    /**
     * Built from impl before the init blocks run, because nativeCapture and nativeMode both read
     * it.
     */
    private val proxyAdapter = IdCaptureProxyAdapter(impl)

    // Feedback emitted when an ID is captured or rejected.
    private var feedback: IdCaptureFeedback = IdCaptureFeedback.createDefault()

    /**
     * Initializers run in declaration order, so proxyAdapter and feedback are already set here.
     * Registration is asynchronous, so events may not reach listeners until it completes.
     */
    init {
        impl.addListenerAsync(
            IdCaptureListenerReversedAdapter(
                _IdCaptureListener = CompositeListener(this),
                _IdCapture = this,
            )
        )
        initAamvaBarcodeVerification()
    }

    /**
     * This runs after the feedback field initializer, so the default feedback is the first one
     * registered natively.
     */
    init {
        // Register the previously generated feedback.
        registerFeedback(feedback)
    }

    /**
     * The field is updated first, then a fresh native feedback object replaces the one registered
     * before.
     */
    fun setFeedback(value: IdCaptureFeedback) {
        feedback = value
        registerFeedback(value)
    }

    /**
     * A new NativeIdCaptureFeedback is built on each call, with one bridge object per action:
     * captured and rejected.
     */
    private fun registerFeedback(feedback: IdCaptureFeedback) {
        nativeCapture.setFeedback(
            NativeIdCaptureFeedback.create().apply {
                registerFeedbackForAction(
                    toNativeFeedback(feedback, IdCaptureFeedback.Action.ID_CAPTURED),
                    NativeIdCaptureFeedbackAction.ID_CAPTURED,
                )
                registerFeedbackForAction(
                    toNativeFeedback(feedback, IdCaptureFeedback.Action.ID_REJECTED),
                    NativeIdCaptureFeedbackAction.ID_REJECTED,
                )
            }
        )
    }

    /**
     * The bridge captures the feedback argument, not the field, so a later setFeedback does not
     * change it. Each emit, load and free call looks up feedback.getFeedback(action) again.
     */
    private fun toNativeFeedback(
        feedback: IdCaptureFeedback,
        action: IdCaptureFeedback.Action,
    ) = object : NativeFeedback() {

        override fun emit() = feedback.getFeedback(action).emit()

        override fun onFreeResources() = feedback.getFeedback(action).release()

        override fun onLoadResources() = feedback.getFeedback(action).loadResources()
    }

    /**
     * Both native views are read through proxyAdapter on every access rather than cached in this
     * class.
     */
    @get:NativeImpl
    override val nativeMode: NativeDataCaptureMode
        get() = proxyAdapter.dataCaptureMode

    @get:NativeImpl
    internal val nativeCapture: NativeIdCapture
        get() = proxyAdapter.getNativeIdCapture()

    fun addListener(listener: IdCaptureListener) {
        listeners.add(listener)
    }

    /**
     * Unlike createWithBackends, this always builds new backends and always sets the BLE backend,
     * even when only the settings changed.
     */
    internal fun applySettings(settings: IdCaptureSettings) {
        val externalBackends = NativeExternalIdBackends.create()
        createVizBackend()?.also {
            externalBackends.setVizBackend(it)
        }
        externalBackends.setIsoMdlBleBackend(
            IsoMdlBleBackend(AppAndroidEnvironment.getApplicationContext())
        )
        nativeCapture.applySettings(settings.getNativeSettings(), externalBackends)
    }

    internal fun getListeners(): CopyOnWriteArraySet<IdCaptureListener> = listeners

    fun removeListener(listener: IdCaptureListener) {
        listeners.remove(listener)
    }

    /**
     * Forwarded to the native mode through the proxy adapter.
     */
    @ProxyFunction
    fun setEnabled(enabled: Boolean) = proxyAdapter.setEnabled(enabled)

    internal fun setExternalTransactionId(externalTransactionId: String?) {
        nativeCapture.setExternalTransactionId(externalTransactionId)
    }

    // Holds the owner weakly to avoid potential memory leaks.
    private class CompositeListener(owner: IdCapture) : IdCaptureListener {
        /**
         * Once the IdCapture has been collected, get() returns null and events are dropped without
         * reaching any listener.
         */
        private val owner: WeakReference<IdCapture> = WeakReference(owner)

        /**
         * The mode passed in by the native side is forwarded unchanged to every listener.
         */
        override fun onIdCaptured(mode: IdCapture, id: CapturedId) {
            owner.get()?.apply {
                getListeners().forEach {
                    it.onIdCaptured(mode, id)
                }
            }
        }

        override fun onIdRejected(
            mode: IdCapture,
            id: CapturedId?,
            reason: RejectionReason
        ) {
            owner.get()?.apply {
                getListeners().forEach {
                    it.onIdRejected(mode, id, reason)
                }
            }
        }
    }
}
