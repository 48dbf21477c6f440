/*
 * Records Wi-Fi connection details and adapter capability flags under fixed keys while the object
 * is being constructed, using the repository and putValue inherited from BaseDeviceInfo. The
 * constructor calls collectWifiInfo, which branches on whether the Wi-Fi system service exists and
 * whether ACCESS_WIFI_STATE is granted, then hands off to collectConnectionInfo and
 * collectWifiCapabilities. Each key from A028 to A038 is either passed to putValue with a
 * collected value or written directly with one of the codes RE01, RE02 or RE03.
 */
package com.jalvenex.mobilesdk.core.threeds2sdk.device_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

class WifiManagerInfo extends BaseDeviceInfo {
    /**
     * All collection happens inside the constructor, so the repository is already filled when the
     * instance is returned.
     */
    public WifiManagerInfo(Context context) {
        collectWifiInfo(context);
    }

    private void collectWifiInfo(Context context) {
        // The system service is looked up on the application context, while both permission checks
        // use the context that was passed in.
        Context applicationContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Without ACCESS_WIFI_STATE the connection fields A028 to A031 are not read and get
            // RE02 instead.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                final WifiInfo wifiInfo  = wifiManager.getConnectionInfo();
                collectConnectionInfo(wifiInfo);
            } else {
                repository.put("A028", "RE02");
                repository.put("A029", "RE02");
                repository.put("A030", "RE02");
                repository.put("A031", "RE02");
            }
            // This runs in both permission branches because collectWifiCapabilities does its own
            // check and records a denial as RE03.
            collectWifiCapabilities(context, wifiManager);
            // A037 is never read from the adapter and is set to RE02 whenever the service exists.
            repository.put("A037", "RE02");
        } else {
            // No Wi-Fi service available on this device
            repository.put("A028", "RE01");
            repository.put("A029", "RE01");
            repository.put("A030", "RE01");
            repository.put("A031", "RE01");
            repository.put("A032", "RE01");
            repository.put("A033", "RE01");
            repository.put("A034", "RE01");
            repository.put("A035", "RE01");
            repository.put("A036", "RE01");
            repository.put("A037", "RE01");
            repository.put("A038", "RE01");
        }
    }

    @SuppressLint("HardwareIds")
    private void collectConnectionInfo(WifiInfo wifiInfo) {
        // A null WifiInfo gets the same RE02 code as a denied permission, so the repository cannot
        // tell the two cases apart.
        if (wifiInfo != null) {
            putValue("A028", wifiInfo.getMacAddress());
            putValue("A029", wifiInfo.getBSSID());
            putValue("A030", wifiInfo.getSSID());
            // The numeric network id is stored as its decimal string, for example 3 becomes "3".
            putValue("A031", String.valueOf(wifiInfo.getNetworkId()));
        } else {
            repository.put("A028", "RE02");
            repository.put("A029", "RE02");
            repository.put("A030", "RE02");
            repository.put("A031", "RE02");
        }

    }

    private void collectWifiCapabilities(Context context, WifiManager wifiManager) {
        // A denial here is coded RE03, unlike the RE02 used for the connection fields.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Flags wrapped in String.valueOf are stored as the text "true" or "false".
            putValue("A032", String.valueOf(wifiManager.is5GHzBandSupported()));
            putValue("A033", wifiManager.isDeviceToApRttSupported());
            putValue("A034", String.valueOf(wifiManager.isEnhancedPowerReportingSupported()));
            putValue("A035", String.valueOf(wifiManager.isP2pSupported()));
            putValue("A036", String.valueOf(wifiManager.isPreferredNetworkOffloadSupported()));
            putValue("A038", String.valueOf(wifiManager.isTdlsSupported()));
        } else {
            repository.put("A032", "RE03");
            repository.put("A033", "RE03");
            repository.put("A034", "RE03");
            repository.put("A035", "RE03");
            repository.put("A036", "RE03");
            repository.put("A038", "RE03");
        }
    }

}
