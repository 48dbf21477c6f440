/*
 * Gathers one round of behavioural and device data for a CYFManager, folds it into an ordered list
 * of key/value pairs, and hands the built payload to SensorDataCache. The run method reads touch,
 * key, focus, lifecycle, orientation and motion data from the manager's trackers and sensors, and
 * device details from its system info and device info collectors. Timing figures come from
 * SystemClock, System.currentTimeMillis and ExecutionTimer. Every key and fixed value comes from
 * static strings that initStrings fills once at class load, so they must be set before run
 * executes. A round is dropped unless at least one sensor has reached the sample limit.
 */
package com.lormeto.cyfsecurity;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.lormeto.cyfsecurity.util.Log;
import com.lormeto.cyfsecurity.util.Triplet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

/** Collects touch, key, sensor and device data and stores the built sensor payload. **/
@SuppressWarnings("ALL")
class CYFManager$5 implements Runnable {

    /**
     * Sensor state values; run picks one per sensor from isActive and isRegistered, and joins the
     * picks into the signature entry.
     */
    static String orientationActive;
    static String sensorDefault;

    static String orientationInactive;
    static String motionActive;
    static String motionInactive;
    static String motionDefault;
    static String fixedTag;
    static String threadLogPrefix;
    static String logTag;
    static String noTriplet1Warning;
    static String noTripletWarning;
    static String defaultErrorMessage;
    static String errorPrefix;
    static String focusState;
    static String screenFlagValue;
    static String stateFlagValue;
    /**
     * Map keys for the payload entries; each is both the map key and the first element of its
     * Pair, so the dscManager key order can pick entries by name.
     */
    static String sensorDataKey;
    static String emptyFallback;
    static String payloadSuffix;
    static String sessionKey;
    static String signatureKey;
    static String focusKey;
    static String lifecycleKey;
    static String systemInfoKey;
    static String editTextKey;
    static String errorMessageKey;
    static String sensorKey;
    static String touchKey;
    static String detailMessageKey;
    static String tripletSecond;
    static String tripletFirst;
    static String triplet1Second;
    static String triplet1First;
    static String stateKey;
    static String orientationKey;
    static String motionKey;
    static String collectorKey;
    static String extraInfoKey;
    static String deviceInfoKey;
    static String customDataKey;
    static String appiumKey;
    static String sessionKeyEntry;
    static String screenStateKey;
    static String baseUrlKey;
    static String userAgentKey;
    static String screenKey;
    static String emptyKeyA;
    static String deviceNameKey;
    static String emptyKeyB;
    static String emptyKeyC;

    /**
     * Manager whose trackers, sensors, collectors and counters run reads; the constructor fills it
     * and it never changes.
     */
    final CYFManager cyfManager;

    static {
        // Runs once when the class loads, so every static string is set before any run call reads
        // it.
        initStrings(false);
    }

    CYFManager$5(CYFManager cyfManager) {
        this.cyfManager = cyfManager;
    }

    // Decodes the string constants used by this task.
    static void initStrings(boolean flag) {
        int upper = CYFIntegrityChecker.mask >>> 16;
        // Because upper is at most 0xffff, this sum reduces to upper; for upper = 0x1234, -~0x1234
        // gives 0x1235, ~0x1234 | 0xffff gives -1 and upper & ~0xffff gives 0, so the total is
        // 0x1234 and the key is upper ^ 0x2d5.
        payloadSuffix = StringDecoder.decode("", 0 - ~(upper & 0xffff) + (~upper | 0xffff) + (upper & ~0xffff) ^ 0x2d5);
        emptyFallback = StringDecoder.decodeString("", CYFIntegrityChecker.salt >>> 16 & 0xffff ^ 0x9ff5);
        sessionKey = StringDecoder.decodeValue("", CYFIntegrityChecker.seed >>> 16 & 0xffff ^ 0xb5f3);
        signatureKey = StringDecoder.decodeText("", 135);
        focusKey = StringDecoder.decode("", CYFIntegrityChecker.token & 0xffff ^ 0x392c);
        lifecycleKey = StringDecoder.decodeString("", CYFIntegrityChecker.nonce >>> 16 & 0xffff ^ 0x3df0);
        systemInfoKey = StringDecoder.decodeValue("", CYFIntegrityChecker.mask & 0xffff ^ 0x6f8c);
        editTextKey = StringDecoder.decodeText("", 142);
        errorMessageKey = StringDecoder.decode("", CYFIntegrityChecker.salt & 0xffff ^ 0x3514);
        sensorKey = StringDecoder.decodeString("", 376);
        touchKey = StringDecoder.decodeValue("", 486);
        detailMessageKey = StringDecoder.decodeText("", CYFIntegrityChecker.token & 0xffff ^ 0x3bcd);
        emptyKeyC = StringDecoder.decode("", CYFIntegrityChecker.token >>> 16 & 0xffff ^ 0xa154);
        tripletFirst = StringDecoder.decodeString("", CYFIntegrityChecker.offset & 0xffff ^ 0x7f76);
        triplet1First = StringDecoder.decodeValue("", CYFIntegrityChecker.key & 0xffff ^ 0xa44a);
        tripletSecond = StringDecoder.decodeText("", 156);
        triplet1Second = StringDecoder.decode("", CYFIntegrityChecker.code >>> 16 & 0xffff ^ 0xa6c5);
        stateKey = StringDecoder.decodeString("", 388);
        orientationKey = StringDecoder.decodeValue("", 497);
        motionKey = StringDecoder.decodeText("", CYFIntegrityChecker.offset & 0xffff ^ 0x7ea3);
        collectorKey = StringDecoder.decode("", CYFIntegrityChecker.tag & 0xffff ^ 0xcd43);
        extraInfoKey = StringDecoder.decodeString("", CYFIntegrityChecker.marker & 0xffff ^ 0x2ba3);
        deviceInfoKey = StringDecoder.decodeValue("", 508);
        customDataKey = StringDecoder.decodeText("", CYFIntegrityChecker.stamp & 0xffff ^ 0x63ef);
        appiumKey = StringDecoder.decode("", CYFIntegrityChecker.digest & 0xffff ^ 0x392e);
        sessionKeyEntry = StringDecoder.decodeString("", CYFIntegrityChecker.cookie & 0xffff ^ 0x47c4);
        screenStateKey = StringDecoder.decodeValue("", CYFIntegrityChecker.stamp >>> 16 & 0xffff ^ 0x6059);
        baseUrlKey = StringDecoder.decodeText("", CYFIntegrityChecker.stamp & 0xffff ^ 0x63fb);
        userAgentKey = StringDecoder.decode("", CYFIntegrityChecker.flags & 0xffff ^ 0x712a);
        screenKey = StringDecoder.decodeString("", CYFIntegrityChecker.mask >>> 16 & 0xffff ^ 0x122);
        emptyKeyA = StringDecoder.decodeValue("", 528);
        emptyKeyB = StringDecoder.decodeText("", 199);
        deviceNameKey = StringDecoder.decode("", CYFIntegrityChecker.counter & 0xffff ^ 0x4dbf);
        sensorDataKey = StringDecoder.decodeString("", CYFIntegrityChecker.checksum >>> 16 & 0xffff ^ 0x1d1f);
        fixedTag = StringDecoder.decodeValue("", CYFIntegrityChecker.stamp >>> 16 & 0xffff ^ 0x6049);
        threadLogPrefix = StringDecoder.decodeText("",
                208);
        logTag = StringDecoder.decode("", CYFIntegrityChecker.nonce >>> 16 & 0xffff ^ 0x3e40);
        noTriplet1Warning = StringDecoder.decodeString("",
                CYFIntegrityChecker.code >>> 16 & 0xffff ^ 0xa5e3);
        noTripletWarning = StringDecoder.decodeValue("",
                544);
        defaultErrorMessage = StringDecoder.decodeText("", 231);
        motionInactive = StringDecoder.decode("", CYFIntegrityChecker.stamp >>> 16 & 0xffff ^ 0x6090);
        motionDefault = StringDecoder.decodeString("", 481);
        motionActive = StringDecoder.decodeValue("", CYFIntegrityChecker.offset >>> 16 & 0xffff ^ 0x919b);
        orientationInactive = StringDecoder.decodeText("", 258);
        sensorDefault = StringDecoder.decode("", CYFIntegrityChecker.cookie & 0xffff ^ 0x448f);
        orientationActive = StringDecoder.decodeString("", CYFIntegrityChecker.salt & 0xffff ^ 0x3683);
        focusState = StringDecoder.decodeValue("", CYFIntegrityChecker.counter & 0xffff ^ 0x4d68);
        screenFlagValue = StringDecoder.decodeText("", CYFIntegrityChecker.token >>> 16 & 0xffff ^ 0xa2da);
        stateFlagValue = StringDecoder.decode("", CYFIntegrityChecker.marker >>> 16 & 0xffff ^ 0xde8);
        errorPrefix = StringDecoder.decodeString("",
                CYFIntegrityChecker.mask >>> 16 & 0xffff ^ 0x14e);
    }

    @Override
    public void run() {
        try {
            // Logs the current thread, because run may execute off the main thread; isThread below
            // records which case applied.
            Log.debug(logTag.intern(), threadLogPrefix.intern() + Thread.currentThread());

            long accumulatedTimeInMicroseconds = SystemClock.uptimeMillis();

            // Replaces the stored error message only while it still equals the default, so a
            // message that was already set is kept.
            if (ErrorMessageStore.getErrorMessage().equals(defaultErrorMessage)) {
                ErrorMessageStore.setErrorMessage(MessageProvider.getMessage());
            }

            // Starts the collected values at a fallback or blank, so entries whose source object
            // is null still get a value.
            String t = emptyFallback.intern();
            String x = "".intern();
            String c = emptyFallback.intern();
            String h = emptyFallback.intern();
            String v = emptyFallback.intern();
            String screen = "".intern();
            String userAgent = emptyFallback.intern();

            boolean isWebView = CYFMonitor.webView != null;

            if (isWebView)
                screen = "".intern();

            // Session id, collector data and system info are read only when the collector exists;
            // otherwise t and c keep the fallback and x stays blank.
            if (cyfManager.systemInfoCollector != null){
                t = cyfManager.systemInfoCollector.getSessionId();
                c = cyfManager.systemInfoCollector.getCollectorData();
                x = cyfManager.systemInfoCollector.getSystemInfo();
            }
            if (cyfManager.commonDeviceInfo != null) {
                try {
                    // Calls getExtraInfo twice; a null result becomes a blank, and an exception
                    // leaves h at the fallback.
                    h = cyfManager.commonDeviceInfo.getExtraInfo() != null ? cyfManager.commonDeviceInfo.getExtraInfo() : "".intern();
                } catch (Exception e) {
                    // ignored
                }

                try {
                    v = cyfManager.commonDeviceInfo.getDeviceInfo(true) != null ? cyfManager.commonDeviceInfo.getDeviceInfo(true) : "".intern();
                } catch (Exception e) {
                    // ignored
                }

            }
            // Checksum of the session id, so the session entry carries the id together with a
            // value derived from it.
            int sessionChecksum = StringEncoder.checksum(t);

            Random rand = new Random();
            int randomNumber = rand.nextInt();
            String randomStr = String.valueOf(randomNumber);

            // Integer division drops the remainder, so a start time of 1001 gives "500".
            String intTStr = String.valueOf(ExecutionTimer.startTimeMillis / 2);
            // Session entry: id, its checksum, a fresh random int and the halved start time,
            // joined in that order.
            String sessionStr = t + "".intern() + sessionChecksum + "".intern() + randomStr + "".intern() + intTStr;

            // Each sensor result is a Triplet; below, a is read as a Long time value, b as a Pair
            // of two strings and c as a Long event count.
            Triplet resultT = cyfManager.orientationSensor.getSensorResult();
            Triplet resultT1 = cyfManager.motionSensor.getSensorResult();

            // Ensure we always have triplets, use empty ones if null
            if (resultT == null) {
                Log.warn(logTag.intern(), noTripletWarning.intern());
                resultT = CYFManager.emptyTriplet;
            }

            if (resultT1 == null) {
                Log.warn(logTag.intern(), noTriplet1Warning.intern());
                resultT1 = CYFManager.emptyTriplet;
            }

            String orientationValue = cyfManager.orientationSensor.getSensorData();

            String motionValue = cyfManager.motionSensor.getSensorData();

            // A missing tracker yields a ("", 0L) pair, so both touch and key data contribute zero
            // time rather than being skipped.
            final Pair<String, Long> eventResult = cyfManager.touchTracker != null ? cyfManager.touchTracker.getTouchData() :
                    new Pair<String, Long>("".intern(), 0L);

            final Pair<String, Long> keyboardResult = cyfManager.editTextTracker != null ? cyfManager.editTextTracker.getEditTextData() :
                    new Pair<String, Long>("".intern(), 0L);
            String keyboard = emptyFallback.intern();
            if (keyboardResult != null) {
                keyboard = keyboardResult.first;
            }

            String touch = emptyFallback.intern();
            if (eventResult != null) {
                touch = eventResult.first;
            }

            String focus = emptyFallback.intern();
            // Focus data comes from focusChangeManager when present, otherwise the fallback stays.
            focus = cyfManager.focusChangeManager != null ? cyfManager.focusChangeManager.getFocusData() :
                    focus;

            String lifecycleEvents = "".intern();
            lifecycleEvents = cyfManager.lifecycleTracker != null ? cyfManager.lifecycleTracker.getLifecycleData() : lifecycleEvents;

            String orientation = sensorDefault.intern();

            // Picks active if the sensor is active, inactive if it is not registered, and the
            // default otherwise; an exception from either check counts as active.
            try {
                if (cyfManager.orientationSensor.isActive())
                    orientation = orientationActive.intern();
                else if (!cyfManager.orientationSensor.isRegistered())
                    orientation = orientationInactive.intern();
            } catch (Exception ex) {
                orientation = orientationActive.intern();
            }

            String motion = motionDefault.intern();

            try {
                if (cyfManager.motionSensor.isActive())
                    motion = motionActive.intern();
                else if (!cyfManager.motionSensor.isRegistered())
                    motion = motionInactive.intern();
            } catch (Exception ex) {
                motion = motionActive.intern();
            }

            String state = stateFlagValue.intern();
            String tState = focusState.intern();
            String vState = screenFlagValue.intern();

            // Both flags stay false without a system info collector, so the signature then holds
            // only orientation, motion and state.
            boolean screenRotation = false;
            boolean screenLock = false;
            if (cyfManager.systemInfoCollector != null) {
                screenRotation = cyfManager.systemInfoCollector.isScreenRotationEnabled();
                screenLock = cyfManager.systemInfoCollector.isScreenLockEnabled();
            }

            // Signature: orientation state, motion state and the fixed state value, plus the focus
            // state when screen rotation is on and the screen value when screen lock is on.
            String sig = orientation + "".intern() + motion + "".intern() + state;

            if (screenRotation)
                sig = sig + "".intern() + tState;

            if (screenLock)
                sig = sig + "".intern() + vState;

            // Milliseconds spent collecting, times 1000; starting at 5000 and ending at 5003 gives
            // 3000.
            long processTimeInMicroseconds = (SystemClock.uptimeMillis() - accumulatedTimeInMicroseconds) * 1000;

            // 1 whenever the current looper is not the main one, which includes a thread that has
            // no looper and so gets null.
            int isThread = Looper.myLooper() != Looper.getMainLooper() ? 1 : 0;
            int isHooked = HookDetector.isHooked() ? 1 : 0;

            // Adds the time values from key data, touch data and both sensors' a fields; each
            // unboxes a Long, so a null there throws and lands in the outer catch.
            long sumOfProcessTimeInNanoseconds = 0;
            if (keyboardResult != null)
                sumOfProcessTimeInNanoseconds += keyboardResult.second.longValue();

            if (eventResult != null)
                sumOfProcessTimeInNanoseconds += eventResult.second.longValue();


            if (resultT != null){
                sumOfProcessTimeInNanoseconds += ((Long) resultT.a).longValue();
            }

            if (resultT1 != null){
                sumOfProcessTimeInNanoseconds += ((Long) resultT1.a).longValue();
            }

            long processTimeSum = sumOfProcessTimeInNanoseconds;
            // Wall-clock milliseconds since ExecutionTimer's start time.
            long tempEstimatedTimeInMilliseconds = System.currentTimeMillis() - ExecutionTimer.startTimeMillis;
            long editTextTotalCount = 0;
            long touchTotalCount = 0;
            if (cyfManager.editTextTracker != null) {
                editTextTotalCount = cyfManager.editTextTracker.getEditTextCount();
            }

            if (cyfManager.touchTracker != null) {
                touchTotalCount = cyfManager.touchTracker.getTouchCount();
            }

            int orientationEventCount = 0;
            if (resultT != null && resultT.c != null){
                orientationEventCount = ((Long) resultT.c).intValue();
            }

            int motionEventCount = 0;
            if (resultT1 != null && resultT1.c != null){
                motionEventCount = ((Long) resultT1.c).intValue();
            }

            // Total of touch, key and both sensor event counts, cut to int.
            int eventCount = (int)(touchTotalCount + editTextTotalCount + orientationEventCount + motionEventCount);
            int seed = (int) tempEstimatedTimeInMilliseconds;
            // Both the summed time and the elapsed-time seed are cut to int before
            // CYFManager.feistelEncrypt combines them with the event count, so bits above 32 are
            // lost.
            long encodedProcessTime = CYFManager.feistelEncrypt((int)processTimeSum, eventCount, seed);

            // Each figure becomes its String.valueOf text, or the fallback when its source or
            // field is null.
            String keyboardTimestampSum = keyboardResult != null && keyboardResult.second != null ? String.valueOf(keyboardResult.second) : emptyFallback.intern();
            String touchTimestampSum = eventResult != null && eventResult.second != null ? String.valueOf(eventResult.second) : emptyFallback.intern();
            String orientationData = resultT != null && resultT.a != null ? String.valueOf(resultT.a) : emptyFallback.intern();
            String motionData = resultT1 != null && resultT1.a != null ? String.valueOf(resultT1.a) : emptyFallback.intern();
            String orientationMetadata = resultT != null && resultT.c != null ? String.valueOf(resultT.c) : emptyFallback.intern();
            String motionMetadata = resultT1 != null && resultT1.c != null ? String.valueOf(resultT1.c) : emptyFallback.intern();


            // Numeric payload: timings, counts, sensor values and the manager's retry count, error
            // code and sample count, in a fixed order that a reader of the payload must match.
            String sensorData2 = keyboardTimestampSum + "".intern()
                    + touchTimestampSum + "".intern()
                    + orientationData + "".intern()
                    + motionData + "".intern()
                    + processTimeSum + "".intern()
                    + tempEstimatedTimeInMilliseconds + "".intern()
                    + editTextTotalCount + "".intern()
                    + touchTotalCount + "".intern()
                    + orientationMetadata + "".intern()
                    + motionMetadata + "".intern()
                    + (ExecutionTimer.durationMillis * 1000L) + "".intern()
                    + processTimeInMicroseconds + "".intern()
                    + ExecutionTimer.counter + "".intern()
                    + encodedProcessTime + "".intern()
                    + ExecutionTimer.startTimeMillis + "".intern()
                    + cyfManager.getRetryCount() + "".intern()
                    + cyfManager.getErrorCode() + "".intern()
                    + cyfManager.getSampleCount();

            // The suffix is appended after all the figures, so it always comes last in the sensor
            // entry.
            sensorData2 = sensorData2 + payloadSuffix.intern();
            // state is reused here: the signature above already holds the fixed state value, while
            // the state entry now carries the thread flag followed by the hook flag.
            state = isThread + "".intern() + isHooked;

            String resultData = null;
            String resultStartSensor = null;
            // Unpacks the Pair in b into a data string and a start string; they stay null when b
            // is null and are stored as null values.
            if (resultT != null && resultT.b != null) {
                resultData = (String) ((Pair) resultT.b).first;
                resultStartSensor = (String) ((Pair) resultT.b).second;
            }
            String resultData1 = null;
            String resultStartSensor1 = null;
            if (resultT1 != null && resultT1.b != null) {
                resultData1 = (String) ((Pair) resultT1.b).first;
                resultStartSensor1 = (String) ((Pair) resultT1.b).second;
            }

            // This list is filled but not read again in run.
            ArrayList keyValuePairs = new ArrayList<>();
            keyValuePairs.add(new Pair<>("".intern(), fixedTag.intern()));
            if (cyfManager.dscManager != null && cyfManager.dscManager.getDeviceName() != null) {
                keyValuePairs.add(new Pair<>(deviceNameKey.intern(), cyfManager.dscManager.getDeviceName()));
            }

            String trustData = "".intern();
            if (cyfManager.dscManager != null && cyfManager.dscManager.getTrustData() != null) {
                trustData = cyfManager.dscManager.getTrustData();
                String hash = StringEncoder.hash(trustData);
                String trustToken = SensorDataCache.getInstance().getTrustToken();
                // On a hash mismatch the retry count becomes 12; sensorData2 was built earlier, so
                // the new count shows only in a later round.
                if (!hash.equals(trustToken)) {
                    cyfManager.setRetryCount(12);
                }
            }

            userAgent = cyfManager.systemInfoCollector != null && cyfManager.systemInfoCollector.getUserAgent() != null ? cyfManager.systemInfoCollector.getUserAgent() : userAgent;
            String sensorDataValue = cyfManager.getSensorDataValue();

            // The LinkedHashMap keeps insertion order; if two keys are equal, the later put
            // replaces the value but keeps the first position.
            AbstractMap<String, Pair> iterator = new LinkedHashMap<>();
            iterator.put(emptyKeyA.intern(), new Pair<>(emptyKeyA.intern(), "".intern()));
            iterator.put(emptyKeyB.intern(), new Pair<>(emptyKeyB.intern(), "".intern()));
            iterator.put(emptyKeyC.intern(), new Pair<>(emptyKeyC.intern(), "".intern()));
            iterator.put(sessionKey.intern(), new Pair<>(sessionKey.intern(), sessionStr));
            iterator.put(signatureKey.intern(), new Pair<>(signatureKey.intern(), sig));
            iterator.put(focusKey.intern(), new Pair<>(focusKey.intern(), focus));
            iterator.put(lifecycleKey.intern(), new Pair<>(lifecycleKey.intern(), lifecycleEvents));
            iterator.put(systemInfoKey.intern(), new Pair<>(systemInfoKey.intern(), x));
            iterator.put(editTextKey.intern(), new Pair<>(editTextKey.intern(), keyboard));
            iterator.put(errorMessageKey.intern(), new Pair<>(errorMessageKey.intern(), ErrorMessageStore.getErrorMessage()));
            iterator.put(touchKey.intern(), new Pair<>(touchKey.intern(), touch));
            iterator.put(detailMessageKey.intern(), new Pair<>(detailMessageKey.intern(), ErrorMessageStore.getDetailMessage()));
            iterator.put(tripletSecond.intern(), new Pair<>(tripletSecond.intern(), resultStartSensor));
            iterator.put(orientationKey.intern(), new Pair<>(orientationKey.intern(), orientationValue));
            iterator.put(tripletFirst.intern(), new Pair<>(tripletFirst.intern(), resultData));
            iterator.put(triplet1Second.intern(), new Pair<>(triplet1Second.intern(), resultStartSensor1));
            iterator.put(motionKey.intern(), new Pair<>(motionKey.intern(), motionValue));
            iterator.put(triplet1First.intern(), new Pair<>(triplet1First.intern(), resultData1));
            iterator.put(stateKey.intern(), new Pair<>(stateKey.intern(), state));
            iterator.put(collectorKey.intern(), new Pair<>(collectorKey.intern(), c));
            iterator.put(extraInfoKey.intern(), new Pair<>(extraInfoKey.intern(), h));
            iterator.put(deviceInfoKey.intern(), new Pair<>(deviceInfoKey.intern(), v));
            iterator.put(customDataKey.intern(), new Pair<>(customDataKey.intern(), cyfManager.customData != null ? cyfManager.customData : "".intern()));
            iterator.put(screenKey.intern(), new Pair<>(screenKey.intern(), screen));
            iterator.put(appiumKey.intern(), new Pair<>(appiumKey.intern(), CYFAppiumManager.getInstance().getAppiumInfo()));
            iterator.put(sessionKeyEntry.intern(), new Pair<>(sessionKeyEntry.intern(), cyfManager.sessionKey));
            iterator.put(screenStateKey.intern(), new Pair<>(screenStateKey.intern(), cyfManager.screenTracker.getScreenState()));
            iterator.put(baseUrlKey.intern(), new Pair<>(baseUrlKey.intern(), cyfManager.baseUrl));
            iterator.put(userAgentKey.intern(), new Pair<>(userAgentKey.intern(), userAgent));

            // Copies the map in the same order and adds the sensor entry last, so it follows every
            // other entry when no key order is given.
            LinkedHashMap<String, Pair> pairs = new LinkedHashMap<>(iterator);

            pairs.put(sensorKey.intern(), new Pair<String, String>(sensorKey.intern(), sensorData2));

            // An optional key order from dscManager decides which entries go into the payload and
            // in what order.
            String[] finalSensorSequence = null;
            if (cyfManager.dscManager != null) {
                if (cyfManager.dscManager.getKeyOrder() != null) {
                    finalSensorSequence = cyfManager.dscManager.getKeyOrder();
                }
            }

            int sensorSequenceLimit;

            // Low sample mode lowers the needed sensor event count from 32 to 16.
            if (CYFMonitor.getInstance().isLowSampleMode())
                sensorSequenceLimit = 16;
            else
                sensorSequenceLimit = 32;

            // Stops without storing unless at least one sensor reached the limit: with limit 16,
            // counts 10 and 20 continue, while counts 10 and 12 return; unboxing c throws if it is
            // null.
            if (resultT == null || resultT1 == null
                    || ((Long) resultT.c < sensorSequenceLimit && (Long) resultT1.c < sensorSequenceLimit)){
                return;
            } else {
                // Final list: fixed tag first, then device name when known, then the sensor data
                // value, then the chosen entries.
                ArrayList finalosvof = new ArrayList<>();
                finalosvof.add(new Pair<>("".intern(), fixedTag.intern()));
                if (cyfManager.dscManager != null){
                    if (cyfManager.dscManager.getDeviceName() != null)
                        finalosvof.add(new Pair<>(deviceNameKey.intern(), cyfManager.dscManager.getDeviceName()));
                }

                finalosvof.add(new Pair<>(sensorDataKey.intern(), sensorDataValue));
                if (finalSensorSequence != null) {
                    int finalsos = finalSensorSequence.length;
                    // Keys absent from the map or mapped to null are skipped; a key listed twice
                    // adds its pair twice.
                    for (int i = 0; i < finalsos; i++) {
                        String key = finalSensorSequence[i];
                        if (pairs.containsKey(key)) {
                            if (pairs.get(key) != null)
                                finalosvof.add(pairs.get(key));
                        }
                    }
                } else {
                    for (Pair value : pairs.values()) {
                        finalosvof.add(value);
                    }
                }

                // When SensorDataBuilder is disabled, sensorData is null and that null is still
                // passed to the cache.
                String sensorData = (!SensorDataBuilder.disabled) ? SensorDataBuilder.getInstance().buildN(finalosvof) : null;

                String dscUuid;
                // Takes the uuid from dscManager when it exists, else keeps the one already
                // cached.
                if (cyfManager.dscManager != null) {
                    dscUuid = cyfManager.dscManager.getUuid();
                } else {
                    dscUuid = SensorDataCache.getInstance().getUuid();
                }

                SensorDataCache.getInstance().update(sensorData, trustData, dscUuid, sensorDataValue);
            }
        } catch(Exception e) {
            Log.e(logTag.intern(), errorPrefix.intern() + e.getMessage());
            ExceptionReporter.recordException(e);
        }
    }
}
