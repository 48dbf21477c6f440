package com.lormeto.cyfsecurity;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;

import com.lormeto.cyfsecurity.util.Log;

import java.util.ArrayList;

public class DeviceProfile {
    static String pairKey;
    static String bothFlagKey;
    static String receiverAction;
    static String usbFlagKey;
    static String logTag;
    static String chargingFlagKey;
    static String fallbackValue;
    static String logMessage;
    static String defaultValue;

    private final String instanceTag = logTag;
    private Boolean usbState = false;
    private Boolean chargingState = false;

    final DeviceInfoCollector provider = new DeviceInfoCollector();
    String advertisingId = defaultValue;
    String androidId = defaultValue;
    String imei = defaultValue;
    String deviceId = defaultValue;
    String macAddress = defaultValue;
    String carrierInfo = defaultValue;
    String buildInfo;

    String timeStamp = defaultValue;
    String installTime = defaultValue;
    String summary = fallbackValue;
    boolean adbEnabled;
    boolean emulatorFlag;

    private boolean readBothFlags(Bundle bundle) {
        try {
            boolean usbPresent = bundle.getBoolean(chargingFlagKey, false);
            boolean chargingFlag = bundle.getBoolean(bothFlagKey, false);
            if (usbPresent && chargingFlag) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean readUsbFlag(Bundle bundle) {
        try {
            return bundle.getBoolean(usbFlagKey, false);
        } catch (Exception ignored) {
            return false;
        }
    }

    final String buildSummary() {
        try {
            ArrayList<Pair<String, Object>> flagList = new ArrayList<>();
            flagList.add(new Pair<>(pairKey, provider.readShellProperty()));
            StringBuilder builder = new StringBuilder();
            for (Pair<String, Object> pair : flagList) {
                builder.append(pair.first).append("").append(pair.second);
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(logTag, logMessage, e);

            ExceptionReporter.recordException(e);

            return fallbackValue;
        }
    }

    public void startCollectionSafely(Application app) {
        try {
            this.startCollectionAsync(app);
        } catch (Exception ignored) {
        }
    }

    public void startCollectionAsync(Application app) {
        try {
            (new Thread(new InfoCollectTask(this, app))).start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getFingerprint() {
        return androidId +
                "" +
                imei +
                "" +
                macAddress +
                "" +
                carrierInfo +
                "" +
                installTime +
                "" +
                timeStamp +
                "" + usbState +
                "" + chargingState;
    }

    public String getBuildInfo() {
        return buildInfo;
    }

    public String getSummary() {
        return summary;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isAdbEnabled() {
        return adbEnabled;
    }

    public boolean isEmulator() {
        return emulatorFlag;
    }

    public void readChargingState(Application appContext) {
        try {
            // Sticky broadcast: a null receiver returns the last intent without registering
            Intent stickyIntent = appContext.registerReceiver(null, new IntentFilter(receiverAction));

            if (stickyIntent != null && stickyIntent.getExtras() != null) {
                Bundle extras = stickyIntent.getExtras();
                usbState = readUsbFlag(extras);
                chargingState = readBothFlags(extras);
                return;
            }

            usbState = false;
            chargingState = false;
        } catch (Exception ignored) {
        }
    }

    // Decodes the string constants used by this class
    static {
        int defaultValueSeed = CYFIntegrityChecker.defaultValueSeed & 0xffff;
        defaultValue = StringDecoder.decode("", (defaultValueSeed | 0x49a3) - 18851 + (~defaultValueSeed & 0x49a3));

        pairKey = StringDecoder.decipher("",
                CYFIntegrityChecker.pairKeySeed >>> 16 & 0xffff ^ 0xc665);

        logTag = StringDecoder.unscramble("",
                CYFIntegrityChecker.logTagSeed & 0xffff ^ 0x2879);

        logMessage = StringDecoder.deobfuscate("", 190);

        usbFlagKey = StringDecoder.decode("", CYFIntegrityChecker.usbFlagKeySeed >>> 16 & 0xffff ^ 0xa39e);

        receiverAction = StringDecoder.decipher("",
                CYFIntegrityChecker.receiverActionSeed & 0xffff ^ 0x58e7);

        bothFlagKey = StringDecoder.unscramble("", CYFIntegrityChecker.bothFlagKeySeed >>> 16 & 0xffff ^ 0xa0c4);

        chargingFlagKey = StringDecoder.deobfuscate("", 225);

        fallbackValue = StringDecoder.decode("", CYFIntegrityChecker.fallbackValueSeed >>> 16 & 0xffff ^ 0xb573);
    }
}
