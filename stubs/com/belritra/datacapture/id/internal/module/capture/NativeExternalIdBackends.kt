// Stand-in for the data-capture SDK's native set of external ID back-ends (the VIZ recogniser
// and the mDL-over-BLE transport) handed to the engine.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleBackend

class NativeExternalIdBackends private constructor() {
    var vizBackend: NativeIdCaptureBackend? = null
        private set
    var isoMdlBleBackend: NativeIsoMdlBleBackend? = null
        private set

    fun setVizBackend(backend: NativeIdCaptureBackend) {
        vizBackend = backend
    }

    fun setIsoMdlBleBackend(backend: NativeIsoMdlBleBackend) {
        isoMdlBleBackend = backend
    }

    companion object {
        @JvmStatic
        fun create(): NativeExternalIdBackends = NativeExternalIdBackends()
    }
}
