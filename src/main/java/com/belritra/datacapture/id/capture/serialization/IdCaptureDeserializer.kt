/*
 * Connects the native ID capture deserializer to Kotlin objects. The default `impl` is built over
 * a reversed adapter that wraps the same `helper`, so the native side's requests to create or
 * update modes, settings and overlays run through `helper`. The native side's deserialization
 * events come back through a weakly held forwarder to whatever `listener` is set at that moment.
 * The nested `Helper` builds `IdCapture`, its settings and overlays. It also applies the
 * `feedback` and `externalTransactionId` JSON keys to a mode.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.capture.serialization.DataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureFeedback
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import java.lang.ref.WeakReference

/**
 * Supplying a custom `impl` breaks the link between `helper` and the native side, because only the
 * default `impl` routes native calls into `helper`.
 */
internal class IdCaptureDeserializer internal constructor(
    private val helper: IdCaptureDeserializerHelper,
    impl: NativeIdCaptureDeserializer =
        NativeIdCaptureDeserializer.create(
            IdCaptureDeserializerHelperReversedAdapter(helper)
        )
) : DataCaptureModeDeserializer, IdCaptureDeserializerProxy {

    constructor() : this(Helper())

    /**
     * Wraps `impl` so that `getDataCaptureModeDeserializer` can hand out its native mode
     * deserializer.
     */
    private val proxyAdapter = IdCaptureDeserializerProxyAdapter(impl)

    /**
     * While it is null, every forwarded callback is dropped.
     */
    var listener: com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializerListener? = null

    @NativeImpl
    override fun getDataCaptureModeDeserializer(): NativeDataCaptureModeDeserializer =
        proxyAdapter.dataCaptureModeDeserializer

    /**
     * Kotlin runs initializers in declaration order, so `proxyAdapter` exists before this block
     * registers the native listener. The listener is registered once. Later changes to `listener`
     * still take effect because the forwarder reads the property on every callback.
     */
    init {
        impl.setListener(IdCaptureDeserializerListenerReversedAdapter(
            ForwardingListener(this),
            this
        ))
    }

    // Holds the deserializer weakly and forwards native callbacks to its current listener.
    private class ForwardingListener(owner: com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer) : com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializerListener {

        /**
         * The forwarder does not keep the deserializer alive. Once the deserializer is collected,
         * `get()` returns null and every callback is ignored.
         */
        private val owner: WeakReference<com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer> = WeakReference(owner)

        override fun onOverlayDeserialized(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) {
            // The `deserializer` argument is passed on exactly as received from the native side.
            // It is not replaced by the weakly held owner.
            owner.get()?.listener?.onOverlayDeserialized(deserializer, overlay, json)
        }

        override fun onSettingsDeserialized(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) {
            owner.get()?.listener?.onSettingsDeserialized(deserializer, settings, json)
        }

        override fun onModeDeserialized(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) {
            owner.get()?.listener?.onModeDeserialized(deserializer, mode, json)
        }

        override fun onModeUpdated(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) {
            owner.get()?.listener?.onModeUpdated(deserializer, mode, json)
        }

        override fun onSettingsUpdated(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) {
            owner.get()?.listener?.onSettingsUpdated(deserializer, settings, json)
        }

        override fun onOverlayUpdated(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) {
            owner.get()?.listener?.onOverlayUpdated(deserializer, overlay, json)
        }
    }

    /**
     * Default helper used by the no-argument constructor. Each `createMode` and `createSettings`
     * call overwrites the last value it remembers.
     */
    internal class Helper : IdCaptureDeserializerHelper, DataCaptureDeserializerHelper {

        private var capture: IdCapture? = null
        private var settings: IdCaptureSettings? = null

        override fun createMode(
            dataCaptureContext: DataCaptureContext,
            settings: IdCaptureSettings
        ): IdCapture {
            val capture = com.belritra.datacapture.id.capture.IdCapture.create(dataCaptureContext, settings)
            this.capture = capture
            return capture
        }
        override fun changeOverlayAddedToView(
            overlay: IdCaptureOverlay,
            view: DataCaptureView,
            addedToView: Boolean
        ) {
            // A true flag adds the overlay to the view, and a false flag removes it.
            if (addedToView) {
                view.addOverlay(overlay)
            } else {
                view.removeOverlay(overlay)
            }
        }

        /**
         * The overlay is bound to the given mode, with null passed as the second argument.
         */
        override fun createOverlay(mode: com.belritra.datacapture.id.capture.IdCapture) = IdCaptureOverlay.newInstance(mode, null)

        override fun updateOverlayFromJson(overlay: IdCaptureOverlay, jsonValue: JsonValue) {
            // Nothing to update.
        }

        override fun createRecommendedCameraSettings(): CameraSettings = com.belritra.datacapture.id.capture.IdCapture.getDefaultCameraSettings()

        /**
         * Returns fresh default settings and also keeps them in `settings`.
         */
        override fun createSettings(): IdCaptureSettings = IdCaptureSettings().also {
            settings = it
        }

        override fun updateModeFromJson(idCapture: IdCapture, jsonValue: JsonValue) {
            // Feedback is replaced only when `feedback` holds an object. If the key is absent, the
            // mode keeps its current feedback.
            jsonValue.getByKeyAsObject("feedback", null)?.let {
                idCapture.setFeedback(IdCaptureFeedback.fromJson(it))
            }
            // The transaction id is set on every update. With {"externalTransactionId":"abc"} it
            // becomes "abc". With {} or an empty value it becomes null, which clears any id set
            // before.
            idCapture.setExternalTransactionId(
                jsonValue.getByKeyAsString("externalTransactionId", "")
                    .let { if (it.isNotEmpty()) it else null }
            )
        }

        override fun applySettings(mode: IdCapture, settings: IdCaptureSettings) {
            mode.applySettings(settings)
        }
    }
}
