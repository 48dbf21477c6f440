package com.lormeto.cyfsecurity;

import android.app.Application;
import android.os.SystemClock;

import com.lormeto.cyfsecurity.util.Log;

class InfoCollectTask implements Runnable {
    static String nullIdValue;
    static String logTag;
    static String startMessage;
    static String timingSuffix;
    static String timingPrefix;

    final DeviceProfile owner;
    final Application application;

    InfoCollectTask(DeviceProfile owner, Application application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public void run() {
        Log.debug(logTag, startMessage);
        try {
            owner.deviceId = owner.provider.getFingerprint(application);
            owner.readChargingState(application);
            long start = SystemClock.uptimeMillis();
            owner.advertisingId = DeviceInfoCollector.getUniqueId(application);
            if (owner.advertisingId != null && !owner.advertisingId.isEmpty() && !nullIdValue.equals(owner.advertisingId) && !"".equals(owner.advertisingId)) {
                try {
                    SensorDataCache.getInstance().storeIdentifier(owner.advertisingId);
                } catch (Throwable ignored) {
                }
            }
            owner.androidId = owner.provider.getSimOperator(application);
            owner.imei = owner.provider.getAppSignatures(application);
            owner.macAddress = owner.provider.getAppVersion(application);
            owner.carrierInfo = owner.provider.probeRootClasses();
            owner.timeStamp = CYFTimestampUtils.currentTimestamp();
            owner.installTime = CYFTimestampUtils.getOrCreateTimestamp(application);
            owner.summary = owner.buildSummary();

            long elapsedTime = SystemClock.uptimeMillis() - start;
            ExecutionTimer.lastDuration = elapsedTime;

            owner.adbEnabled = owner.provider.isBiometricAvailable(application);
            owner.emulatorFlag = owner.provider.hasEnrolledFingerprint(application);

            owner.buildInfo = owner.provider.getEnabledAccessibilityServices(application);

            Log.debug(logTag, timingPrefix + ExecutionTimer.lastDuration + timingSuffix);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Decodes the string constants used by this class
    static {
        nullIdValue = StringDecoder.decipher("", -1 - ~(CYFIntegrityChecker.nullIdSeed >>> 16 & 0xffff) ^ 0xa182);

        logTag = StringDecoder.unscramble("",
                CYFIntegrityChecker.taskLogTagSeed >>> 16 & 0xffff ^ 0x583f);

        startMessage = StringDecoder.deobfuscate("",
                CYFIntegrityChecker.startMessageSeed & 0xffff ^ 0x4feb);

        timingPrefix = StringDecoder.decode("",
                CYFIntegrityChecker.timingPrefixSeed >>> 16 & 0xffff ^ 0x407a);

        timingSuffix = StringDecoder.decipher("", CYFIntegrityChecker.timingSuffixSeed & 0xffff ^ 0x71dc);
    }
}
