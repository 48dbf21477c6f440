// Stand-in for the data-capture SDK's native mDL-over-BLE back-end interface that the engine
// drives; IsoMdlBleBackend implements it on Android's Bluetooth stack.
package com.belritra.datacapture.id.internal.module.iso_mdl;

public abstract class NativeIsoMdlBleBackend {
    public abstract void checkRequirements();

    public abstract void connect(NativeIsoMdlBleSettings options);

    public abstract void disconnect();

    public abstract boolean isBluetoothSupported();

    public abstract void setListener(NativeIsoMdlBleListener listener);

    public abstract void write(byte[] data);
}
