// Stand-in for the data-capture SDK's native mDL-over-BLE error kinds.
package com.belritra.datacapture.id.internal.module.iso_mdl;

public enum NativeIsoMdlBleError {
    BLUETOOTH_UNAVAILABLE,
    CONNECTION_FAILED,
    WRITE_FAILED,
}
