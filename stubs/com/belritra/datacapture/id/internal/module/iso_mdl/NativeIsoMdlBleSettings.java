// Stand-in for the data-capture SDK's native mDL-over-BLE connection settings.
package com.belritra.datacapture.id.internal.module.iso_mdl;

public class NativeIsoMdlBleSettings {
    private final boolean peripheralServerModeSupported;
    private final boolean clientCentralModeSupported;
    private final String peripheralServerModeUuid;
    private final String clientCentralModeUuid;
    private final byte[] identValue;

    public NativeIsoMdlBleSettings(boolean peripheralServerModeSupported, boolean clientCentralModeSupported,
            String peripheralServerModeUuid, String clientCentralModeUuid, byte[] identValue) {
        this.peripheralServerModeSupported = peripheralServerModeSupported;
        this.clientCentralModeSupported = clientCentralModeSupported;
        this.peripheralServerModeUuid = peripheralServerModeUuid;
        this.clientCentralModeUuid = clientCentralModeUuid;
        this.identValue = identValue;
    }

    public boolean isPeripheralServerModeSupported() { return peripheralServerModeSupported; }
    public boolean isClientCentralModeSupported() { return clientCentralModeSupported; }
    public String getPeripheralServerModeUuid() { return peripheralServerModeUuid; }
    public String getClientCentralModeUuid() { return clientCentralModeUuid; }
    public byte[] getIdentValue() { return identValue; }
}
