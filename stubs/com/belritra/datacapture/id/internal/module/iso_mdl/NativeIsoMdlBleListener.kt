// Stand-in for the data-capture SDK's native mDL-over-BLE listener: what the BLE transport
// reports back to the engine.
package com.belritra.datacapture.id.internal.module.iso_mdl

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue

interface NativeIsoMdlBleListener {
    fun onDataReceived(data: ByteArray)

    fun onConnected()

    fun onDisconnected()

    fun onError(error: NativeIsoMdlBleError)

    fun onJourneyStep(name: String, payload: NativeJsonValue)

    fun onRequirementsChecked(isAvailable: Boolean)
}
