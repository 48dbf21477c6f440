/*
 * Gathers device, sensor, touch, text-input, focus, activity and screen signals from a set of
 * collectors and turns them into one payload string. The init methods create each collector once
 * and report readiness or failure to CYFMonitor.initCallback through onComponentInitialized and
 * onInitFailed. collectSensorData reads every collector, builds an ordered map of labelled pairs,
 * filters it by the DSC manager's token list, passes it to SensorDataBuilder.buildN, and appends
 * challenge tokens and the buildDeviceInfo string. When too few motion and orientation samples
 * exist it returns the lighter collectSensorFallback string instead, which also schedules a
 * delayed refreshSensorSession. All labels and log texts are static strings assigned by
 * initStrings when the class loads.
 */
package com.lormeto.cyfsecurity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;

import com.lormeto.cyfsecurity.crypto.FeistelCipher;
import com.lormeto.cyfsecurity.util.Log;
import com.lormeto.cyfsecurity.util.Triplet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Many members are synchronized on the instance; collectSensorData is not, but it runs under that
 * lock when reached through refreshSensorSession, and the lock is reentrant, so its calls to
 * synchronized helpers do not block.
 */
public class CYFManager implements ManagerInitCallback {

    // Decoded at class load by initStrings.
    static String separator;
    static String tailSeparator;
    static String fallbackSuffix;
    static String dscStateLabel;
    static String dscManagerLabel;
    static String detailSuffix;
    static String altDetailSuffix;
    /**
     * Default for several collector values in collectSensorData, and treated by buildDeviceInfo as
     * an absent advertising id just like null or empty.
     */
    static String emptyMarker;
    /**
     * Initial value of sessionKey for every new instance, readable because the static initializer
     * runs before any constructor; setSessionKey replaces it.
     */
    static String defaultSessionKey;
    static String keyDeviceInfo;
    static String keySensorState;
    static String keyFocus;
    static String keyActivity;
    static String keyAppInfo;
    static String keyEditTextData;
    static String keyErrorMessage;
    static String keyDetail;
    static String keyTouchData;
    static String keyErrorDetail;
    static String emptyEntryKeyThird;
    static String keyOrientationFirst;
    static String keyMotionFirst;
    static String keyOrientationSecond;
    static String keyMotionSecond;
    static String keyRuntimeFlags;
    static String keyOrientationData;
    static String keyMotionData;
    static String keyBuildInfo;
    static String keyExtraInfo;
    static String keyCommonDeviceInfo;
    static String keyCustomData;
    static String keyAppium;
    static String keySessionKey;
    static String keyScreen;
    static String keyBaseUrl;
    static String keyPackage;
    static String keyCallbackState;
    static String emptyEntryKeyFirst;
    static String emptyEntryKeySecond;
    static String keyVerifiedToken;
    static String keyCachedData;
    static String prefix;
    static String nullFallback;
    /**
     * Initial value of baseUrl for every instance until setBaseUrl is called.
     */
    static String defaultBaseUrl;
    static String payloadHeader;
    static String notReadyWarning;
    static String threadLogPrefix;
    static String logTag;
    static String initLogPrefix;
    static String throwableTag;
    static String exceptionLogTag;
    static String screenErrorTag;
    static String focusErrorTag;
    static String attachErrorTag;
    static String touchErrorTag;
    static String motionErrorTag;
    static String orientationErrorTag;
    static String stopMotionErrorTag;
    static String stopOrientationErrorTag;
    static String spareMessage;
    static String spareLabel;
    static String fallbackErrorTag;
    static String retryErrorTag;
    static String refreshErrorTag;
    static String collectErrorTag;
    static String backgroundErrorTag;
    static String asyncErrorTag;
    static String focusWarning;
    static String refreshStartMessage;
    static String constructorErrorTag;
    static String motionSamplesWarning;
    static String sampleWarning;
    static String orientationSamplesWarning;
    static String oomLogTag;
    static String batchTimingPrefix;
    static String resultLogPrefix;
    static String throwableLogTag;
    static String errorPrefix;
    /**
     * Returned by every collection path that cannot produce a payload: builder disabled,
     * unrecoverable errors, or an empty refresh result.
     */
    static String fallbackResult;
    /**
     * collectSensorData compares ErrorMessageHolder's message against this and fills it from
     * MessageProvider only while they are equal.
     */
    static String initialMessageValue;
    static String motionInactiveState;
    static String motionDefaultState;
    static String motionFailedState;
    static String orientationInactiveState;
    static String orientationDefaultState;
    static String orientationFailedState;
    static String extraInfoLabel;
    static String fetchErrorTag;
    static String sensorErrorPrefix;
    static String editTextPrefix;
    static String batchTimingSuffix;
    static String extraFlagLabel;
    static String stateSuffix;
    static String triggerErrorPrefix;

    /**
     * Records the hash code of the given window. Returns true if it was
     * already recorded, false if it has been recorded now.
     */
    static boolean hasSeenWindow(Window window) throws Exception {
        // The class lock makes the check-then-add atomic across instances and threads. Example:
        // the first call for a window whose hash is 7 appends 7 and returns false; every later
        // call for it returns true. Two different windows with equal hash codes are treated as the
        // same window.
        synchronized (CYFManager.class) {
            int id = window.hashCode();
            for (int i = 0; i < seenWindows.size(); i++) {
                if (id == ((Integer) seenWindows.get(i)).intValue()) {
                    return true;
                }
            }
            // Autoboxing stores an Integer, which matches the cast the lookup loop performs.
            seenWindows.add(id);
            return false;
        }
    }

    /**
     * Substituted in collectSensorData when a sensor returns no samples; it carries a pair of
     * empty strings and two zero counts, so the totals built from it add nothing and the pair
     * casts still succeed.
     */
    static final Triplet emptyTriplet = new Triplet<>(new Pair<>("", ""), 0L, 0L);
    /**
     * Runs a CYFManager$4 task after each collection, including the fallback paths.
     */
    private final CYFSequentialExecutor sequentialExecutor = new CYFSequentialExecutor();
    EditTextTracker editTextTracker = null;
    CYFFocusChangeManager focusChangeManager = null;
    MotionSensorManager motionSensor = null;
    OrientationCollector orientationSensor = null;
    WindowTouchTracker touchTracker = null;
    ScreenInfoCollector screenTracker = null;
    ActivityLifecycleTracker lifecycleTracker = null;
    CYFCommonAdditionalDeviceInfoManager commonDeviceInfo = null;
    CYFDSCManager dscManager = null;
    DeviceInfoCollector2 systemInfoCollector = null;
    /**
     * Set while a delayed refreshSensorSession is queued on the main thread, so at most one such
     * refresh is pending at any time.
     */
    private final AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * Created in the constructor; collectSensorFallback and collectSensorData recreate it if that
     * creation failed and left it null.
     */
    private Handler mainHandler = null;
    String customData = null;
    /**
     * Raw list of Integer window hash codes shared by all instances, filled by hasSeenWindow and
     * emptied by unregisterWindow.
     */
    private static final ArrayList seenWindows;
    /**
     * Starts at -1 so the first onSampleTick raises it to 0, which is divisible by 5 and so
     * triggers an update on the very first tick.
     */
    private int sampleTicks = -1;

    static {
        // Must run before anything reads the static labels, including the instance field defaults
        // sessionKey and baseUrl.
        initStrings(false);
        seenWindows = new ArrayList();
    }

    /**
     * Volatile because the setters and collectSensorData may run on different threads, such as the
     * main handler thread and worker threads.
     */
    private volatile int sampleCount;
    private volatile int retryCount;
    private volatile int errorCode;
    /**
     * Set when the DSC manager is created or restarted; isDataStale measures elapsed time from it
     * and reports false while it is null.
     */
    public Date lastUpdate = null;

    /**
     * Set when a motion sensor failure arrives; together with orientationFailed it decides when
     * onInitFailed reports sensor failures.
     */
    private boolean initNotified;
    private boolean orientationFailed;
    /**
     * Once true, neither onInitFailed nor onComponentInitialized calls the init callback again; it
     * is set after a failure or a success is reported.
     */
    private boolean failureReported;
    private boolean editTextsInitialized = false;
    /**
     * These flags are static, so they hold for every instance: once one instance has initialized a
     * component, the matching init method on any later instance does nothing and that instance's
     * field stays null.
     */
    private static boolean activityInitialized = false;
    private static boolean systemInfoInitialized = false;
    private static boolean commonInfoInitialized = false;
    private static boolean dscInitialized = false;
    String sessionKey = defaultSessionKey;
    private boolean monitoringEnabled = false;
    String baseUrl = defaultBaseUrl;

    /**
     * A single worker thread, so CYFManager$5 tasks queued by triggerDataUpload run one at a time
     * in submission order.
     */
    private final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();
    /**
     * Public and mutable; the guard in the out-of-memory path of collectSensorData is entered only
     * if this drops to 2801 or below.
     */
    public static int retryLimit = 2802;
    public static int sensorSeed = 4503;

    /**
     * Package-private; the handler is bound to the main looper, so runnables posted through it
     * execute on the UI thread.
     */
    CYFManager() {
        try {
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Exception ex) {
            Log.e(logTag, constructorErrorTag, ex);
        }
    }

    /**
     * Prefers the DSC manager's cached data and uses the SensorDataCache singleton only when no
     * DSC manager exists; any exception is logged and yields an empty string.
     */
    final String getSensorDataString() {
        try {
            if (dscManager != null) {
                return dscManager.getCachedData();
            } else {
                return SensorDataCache.getInstance().getCachedData();
            }
        } catch (Exception ex) {
            Log.e(logTag, sensorErrorPrefix + ex.getMessage());
            return "";
        }
    }

    /**
     * Not synchronized on the class lock that hasSeenWindow uses; exceptions during removal are
     * swallowed.
     */
    public static void unregisterWindow(Window window) {
        int id = window.hashCode();
        try {
            for (int i = 0; i < seenWindows.size(); i++) {
                if (id == ((Integer) seenWindows.get(i)).intValue()) {
                    // Integer.valueOf selects remove(Object), which removes by value; passing the
                    // bare int would call remove(int) and remove by index instead. The loop keeps
                    // scanning the shortened list after a removal.
                    seenWindows.remove(Integer.valueOf(id));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Called by collectSensorData once a payload string is built, so the counts read for that
     * payload are taken before the touch, edit-text and focus trackers and the shared
     * ErrorMessageHolder and ExecutionTimer state are reset. Failures are reported, not rethrown.
     */
    private void releaseResources() {
        try {
            if (touchTracker != null) {
                touchTracker.reset();
            }
            if (editTextTracker != null) {
                editTextTracker.reset();
            }
            if (focusChangeManager != null) {
                focusChangeManager.reset();
            }
            ErrorMessageHolder.reset();
            ExecutionTimer.reset();
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }
    }

    /**
     * Assigns every static label and log text through StringDecoder, each keyed either by a
     * literal or by a value derived from a CYFIntegrityChecker seed masked to 16 bits and combined
     * with a constant. It runs from the static initializer, so the values exist before any
     * instance is built.
     */
    static void initStrings(boolean flag) {
        int seed = CYFIntegrityChecker.keySeedAlpha;
        separator = StringDecoder.decodeDelta("", 0xe3b4 ^ 65535 - (seed ^ 0xffff) + (seed & ~0xffff));
        tailSeparator = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedBeta & 0xffff ^ 0x5ef1);
        fallbackSuffix = StringDecoder.decodeAlpha("", 128);
        dscStateLabel = StringDecoder.decodeBeta("", 386);
        dscManagerLabel = StringDecoder.decodeDelta("",
                CYFIntegrityChecker.keySeedGamma & 0xffff ^ 0xa6e1);
        detailSuffix = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedDelta & 0xffff ^ 0xce8c);
        altDetailSuffix = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedAlpha >>> 16 & 0xffff ^ 0xa4c0);
        emptyMarker = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedBeta >>> 16 & 0xffff ^ 0xd88e);
        defaultSessionKey = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedEpsilon >>> 16 & 0xffff ^ 0x3fcf);
        keyDeviceInfo = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedZeta & 0xffff ^ 0x1f67);
        keySensorState = StringDecoder.decodeAlpha("", 143);
        keyFocus = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedEta & 0xffff ^ 0x2bbd);
        keyActivity = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedTheta & 0xffff ^ 0x1406);
        keyAppInfo = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedIota & 0xffff ^ 0x328e);
        keyEditTextData = StringDecoder.decodeAlpha("", 152);
        keyErrorMessage = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedKappa & 0xffff ^ 0x5b69);
        keyDetail = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedLambda & 0xffff ^ 0x6020);
        keyTouchData = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedGamma >>> 16 & 0xffff ^ 0xa3a7);
        keyErrorDetail = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedMu & 0xffff ^ 0x1c74);
        emptyEntryKeyThird = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedMu >>> 16 & 0xffff ^ 0xab06);
        keyOrientationFirst = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1fd2);
        keyMotionFirst = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedNu & 0xffff ^ 0x72f8);
        keyOrientationSecond = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedIota & 0xffff ^ 0x334c);
        keyMotionSecond = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedBeta & 0xffff ^ 0x5e03);
        keyRuntimeFlags = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1fcd);
        keyOrientationData = StringDecoder.decodeGamma("", 390);
        keyMotionData = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedMu & 0xffff ^ 0x1c66);
        keyBuildInfo = StringDecoder.decodeBeta("", 447);
        keyExtraInfo = StringDecoder.decodeDelta("", 888);
        keyCommonDeviceInfo = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedXi & 0xffff ^ 0x3a00);
        keyCustomData = StringDecoder.decodeAlpha("", 190);
        keyAppium = StringDecoder.decodeBeta("", 451);
        keySessionKey = StringDecoder.decodeDelta("", 897);
        keyScreen = StringDecoder.decodeGamma("", 400);
        keyBaseUrl = StringDecoder.decodeAlpha("", 195);
        keyPackage = StringDecoder.decodeBeta("", 464);
        keyCallbackState = StringDecoder.decodeDelta("", 0);
        emptyEntryKeyFirst = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedKappa >>> 16 & 0xffff ^ 0x8d53);
        emptyEntryKeySecond = StringDecoder.decodeAlpha("", 208);
        keyVerifiedToken = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedTheta >>> 16 & 0xffff ^ 0xa37a);
        keyCachedData = StringDecoder.decodeDelta("", 12);
        prefix = StringDecoder.decodeGamma("", 412);
        nullFallback = StringDecoder.decodeAlpha("",
                CYFIntegrityChecker.keySeedOmicron & 0xffff ^ 0x6e83);
        defaultBaseUrl = StringDecoder.decodeBeta("",
                CYFIntegrityChecker.keySeedPi & 0xffff ^ 0x31d);
        payloadHeader = StringDecoder.decodeDelta("", 19);
        notReadyWarning = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedRho & 0xffff ^ 0x4948);
        threadLogPrefix = StringDecoder.decodeAlpha("",
                242);
        logTag = StringDecoder.decodeBeta("",
                CYFIntegrityChecker.keySeedSigma >>> 16 & 0xffff ^ 0x9ccf);
        initLogPrefix = StringDecoder.decodeDelta("",
                29);
        throwableTag = StringDecoder.decodeGamma("",
                454);
        exceptionLogTag = StringDecoder.decodeAlpha("",
                271);
        screenErrorTag = StringDecoder.decodeBeta("",
                CYFIntegrityChecker.keySeedLambda & 0xffff ^ 0x6127);
        focusErrorTag = StringDecoder.decodeDelta("",
                67);
        attachErrorTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedAlpha >>> 16 & 0xffff ^ 0xa5a5);
        touchErrorTag = StringDecoder.decodeAlpha("",
                CYFIntegrityChecker.keySeedBeta >>> 16 & 0xffff ^ 0xd836);
        motionErrorTag = StringDecoder.decodeBeta("",
                0);
        orientationErrorTag = StringDecoder.decodeDelta("",
                104);
        stopMotionErrorTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedTau & 0xffff ^ 0xa85e);
        stopOrientationErrorTag = StringDecoder.decodeAlpha("",
                CYFIntegrityChecker.keySeedUpsilon & 0xffff ^ 0x71e0);
        spareMessage = StringDecoder.decodeBeta("",
                36);
        spareLabel = StringDecoder.decodeDelta("",
                CYFIntegrityChecker.keySeedNu & 0xffff ^ 0x7311);
        fallbackErrorTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedOmicron & 0xffff ^ 0x6c6c);
        retryErrorTag = StringDecoder.decodeAlpha("",
                383);
        refreshErrorTag = StringDecoder.decodeBeta("", 67);
        collectErrorTag = StringDecoder.decodeDelta("",
                CYFIntegrityChecker.keySeedIota >>> 16 & 0xffff ^ 0x41ab);
        backgroundErrorTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedSigma & 0xffff ^ 0x3533);
        asyncErrorTag = StringDecoder.decodeAlpha("",
                CYFIntegrityChecker.keySeedPi & 0xffff ^ 0x36a);
        focusWarning = StringDecoder.decodeBeta("",
                92);
        refreshStartMessage = StringDecoder.decodeDelta("", 226);
        constructorErrorTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedPhi >>> 16 & 0xffff ^ 0x3a21);
        motionSamplesWarning = StringDecoder.decodeAlpha("",
                460);
        sampleWarning = StringDecoder.decodeBeta("",
                CYFIntegrityChecker.keySeedSigma & 0xffff ^ 0x37f8);
        orientationSamplesWarning = StringDecoder.decodeDelta("",
                251);
        oomLogTag = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedChi >>> 16 & 0xffff ^ 0xa14f);
        batchTimingPrefix = StringDecoder.decodeAlpha("",
                516);
        resultLogPrefix = StringDecoder.decodeBeta("",
                CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1c65);
        throwableLogTag = StringDecoder.decodeDelta("",
                CYFIntegrityChecker.keySeedUpsilon & 0xffff ^ 0x719b);
        errorPrefix = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedPsi & 0xffff ^ 0xbe23);
        fallbackResult = StringDecoder.decodeAlpha("",
                CYFIntegrityChecker.keySeedEpsilon >>> 16 & 0xffff ^ 0x3ea5);
        initialMessageValue = StringDecoder.decodeBeta("", 238);
        motionInactiveState = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedSigma >>> 16 & 0xffff ^ 0x9fc1);
        motionDefaultState = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedPi >>> 16 & 0xffff ^ 0xb6ff);
        motionFailedState = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedAlpha >>> 16 & 0xffff ^ 0xa67d);
        orientationInactiveState = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedOmega >>> 16 & 0xffff ^ 0x5b4f);
        orientationDefaultState = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1dd9);
        orientationFailedState = StringDecoder.decodeGamma("", CYFIntegrityChecker.keySeedOmicron & 0xffff ^ 0x6cb7);
        extraInfoLabel = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1e83);
        fetchErrorTag = StringDecoder.decodeBeta("",
                280);
        sensorErrorPrefix = StringDecoder.decodeDelta("",
                CYFIntegrityChecker.keySeedChi >>> 16 & 0xffff ^ 0xa2b8);
        editTextPrefix = StringDecoder.decodeGamma("",
                0);
        batchTimingSuffix = StringDecoder.decodeAlpha("", CYFIntegrityChecker.keySeedPsi & 0xffff ^ 0xbedc);
        extraFlagLabel = StringDecoder.decodeBeta("", CYFIntegrityChecker.keySeedZeta >>> 16 & 0xffff ^ 0x1d8a);
        stateSuffix = StringDecoder.decodeDelta("", CYFIntegrityChecker.keySeedTheta >>> 16 & 0xffff ^ 0xa33a);
        triggerErrorPrefix = StringDecoder.decodeGamma("",
                CYFIntegrityChecker.keySeedChi & 0xffff ^ 0x3b7c);
    }

    /**
     * Packs uuid into the high 32 bits and serial into the low 32 bits before encryption. The mask
     * keeps a negative serial from sign-extending: with uuid 1 and serial -1 the input is
     * 0x00000001FFFFFFFF, whereas without the mask the OR would set the high word to all ones.
     */
    static long feistelEncrypt(int uuid, int serial, int timestamp) {
        return FeistelCipher.encrypt(((long) uuid << 32) | (serial & 0xFFFFFFFFL), timestamp);
    }

    /**
     * Returns true only when both sensors hold fewer samples than the threshold (16 under reduced
     * mode, otherwise 32) and SensorDataCache reports itself available. Example: threshold 32,
     * motion 10, orientation 40 gives false. Both sensor fields must be non-null;
     * collectSensorData catches the resulting exception, and refreshSensorSession checks them
     * first.
     */
    private boolean checkSensorThreshold() {
        int threshold = CYFMonitor.getInstance().useReducedThreshold() ? 16 : 32;
        long motionSamples = motionSensor.getSampleCount();
        long limit = threshold;
        if (motionSamples < limit) {
            // Opaque guard; skipped while sensorSeed keeps its initial value.
            if ((sensorSeed ^ 0x1197) != 0) {
                while (true) {
                    int seed = sensorSeed;
                    int next = seed + 52;
                    if (next == 95) {
                        break;
                    }
                    if (next != 267) {
                        continue;
                    }
                    sensorSeed = (seed >> 76) * 36;
                }
                while (true) {
                    sensorSeed = (sensorSeed ^ 0x447) >> 75;
                }
            }
            // Reached only when the motion count is already below the limit, so the orientation
            // count is read only in that case.
            if (orientationSensor.getSampleCount() < limit && SensorDataCache.getInstance().isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins six parts with separator: cached data, advertising id, cached secret, payloadHeader,
     * cached id and extra data. The first, third and fifth come from the DSC manager when present
     * and from SensorDataCache otherwise. If any step throws, it returns a shorter string built
     * from prefix, the advertising id, tailSeparator, payloadHeader and fallbackSuffix.
     */
    private String buildDeviceInfo() {
        try {
            String sensorData, tokens, deviceId, proofData;
            if (dscManager != null) {
                sensorData = dscManager.getCachedData();
                tokens = dscManager.getCachedSecret();
                deviceId = dscManager.getCachedId();
            } else {
                sensorData = SensorDataCache.getInstance().getCachedData();
                tokens = SensorDataCache.getInstance().getCachedSecret();
                deviceId = SensorDataCache.getInstance().getCachedId();
            }
            // Extra data is optional; null, empty or a failed read all become an empty part, so
            // the joined string keeps its six positions.
            try {
                proofData = SensorDataCache.getInstance().getExtraData();
                if (proofData == null || proofData.isEmpty()) proofData = "";
            } catch (Exception ignored) {
                proofData = "";
            }

            // A null or empty device id becomes an empty part; null sensor data or secret are not
            // replaced and would appear as the text null through string concatenation.
            String idValue = deviceId;
            if (deviceId == null || deviceId.isEmpty()) idValue = "";
            String adId;

            try {
                adId = systemInfoCollector != null ? systemInfoCollector.getAdId() : null;
                // The collector's advertising id is used only when it is non-empty and differs
                // from emptyMarker; otherwise the previously cached value is used. A valid id is
                // written back to the cache so later calls can reuse it when the collector has
                // none.
                if (adId == null || adId.isEmpty() || emptyMarker.equals(adId) || "".equals(adId)) {
                    adId = SensorDataCache.getInstance().getAdId();

                } else {
                    try {
                        SensorDataCache.getInstance().setAdId(adId);
                    } catch (Throwable ignore) {
                    }
                }
            } catch (Throwable ignore) {
                adId = "";
            }

            return sensorData + separator + adId + separator + tokens
                    + separator + payloadHeader + separator + idValue + separator + proofData;
        } catch (Exception ex) {
            // The advertising id is looked up again here because the exception may have been
            // thrown before adId was assigned in the try block.
            Log.e(logTag, errorPrefix + ex.getMessage());
            String adId;

            try {
                adId = systemInfoCollector != null ? systemInfoCollector.getAdId() : null;
                if (adId == null || adId.isEmpty() || emptyMarker.equals(adId)
                        || "".equals(adId)) {
                    adId = SensorDataCache.getInstance().getAdId();
                } else {
                    try {
                        SensorDataCache.getInstance().setAdId(adId);
                    } catch (Throwable ignore) {
                    }
                }
            } catch (Throwable ignore) {
                adId = "";
            }
            return prefix + adId + tailSeparator + payloadHeader + fallbackSuffix;
        }
    }

    /**
     * Builds the reduced payload used while sensors lack samples or after a collection error. It
     * concatenates SensorDataCache's header, the two challenge tokens, the cached session value
     * and buildDeviceInfo, with nulls replaced by empty strings or nullFallback. It also schedules
     * a full refreshSensorSession five seconds later on the main thread.
     */
    private String collectSensorFallback() {
        try {
            String header = SensorDataCache.getInstance().getHeader();
            if (header == null || header.isEmpty()) {
                header = "";
            }

            try {
                // compareAndSet lets only the caller that flips the flag from false to true post a
                // refresh; the runnable clears it in finally, so a later fallback may schedule
                // again.
                if (refreshPending.compareAndSet(false, true)) {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // The refresh runs on the main looper after 5000 ms; refreshSensorSession is
                    // synchronized, so it waits for any collection already holding the instance
                    // lock.
                    mainHandler.postDelayed(new Runnable() {
                        private static final String tag = StringDecoder.decodeAlpha("",
                                -1 - ~(CYFIntegrityChecker.keySeedPi >>> 16 & 0xffff ^ 0xb67b));
                        private static final String message = StringDecoder.decodeBeta("",
                                CYFIntegrityChecker.keySeedBeta & 0xffff ^ 0x5ee7);

                        @Override
                        public void run() {

                            try {
                                refreshSensorSession();
                            } catch (Exception ex) {
                                Log.e(tag, message, ex);
                            } finally {
                                refreshPending.compareAndSet(true, false);
                            }
                        }
                    }, 5000);
                }
            } catch (Exception ex) {
                Log.e(logTag, collectErrorTag, ex);
                // If posting fails the flag is cleared here, because no runnable will exist to
                // clear it and every later fallback would otherwise skip scheduling.
                refreshPending.set(false);
            }

            // buildDeviceInfo catches its own exceptions, so a null result is not expected, but
            // nullFallback is still used if it occurs.
            String deviceKey = buildDeviceInfo();
            String sessionValue = SensorDataCache.getInstance().getSessionValue();
            String challengeToken = ChallengeBase.getInstance().getToken();
            if (challengeToken == null) challengeToken = "";
            String actionToken = CryptoChallengeAction.getInstance().getToken();
            if (actionToken == null) actionToken = "";

            // The empty string literals contribute nothing, so the parts are concatenated back to
            // back in the order header, challenge token, action token, session value, device
            // string.
            return header + "" + challengeToken
                    + "" + actionToken + "" + (sessionValue != null ? sessionValue : "")
                    + "" + (deviceKey != null ? deviceKey : nullFallback);
        } catch (Exception ex) {
            // Any failure above yields fallbackResult after being logged and reported.
            Log.e(logTag, fetchErrorTag, ex);
            ExceptionReporter.report(ex);
            return fallbackResult;
        }
    }

    /**
     * Resets orientation before motion inside one try block, so if the orientation reset throws,
     * the motion sensor is not reset.
     */
    private void stopSensors() {
        try {
            orientationSensor.reset();
            motionSensor.reset();
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }

    }

    /**
     * Restarts only when both the application and an existing manager are present. lastUpdate is
     * refreshed before restart, so isDataStale restarts its clock even if restart throws.
     */
    private synchronized void updateDscManager(Application app, String customerId, String siteJs, String pageJs, String scriptId) {
        try {
            if (app != null && dscManager != null) {
                lastUpdate = new Date();
                dscManager.restart(app, customerId, siteJs, pageJs, scriptId);
            }
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }
    }

    /**
     * 0 - ~x equals x + 1, because ~x is -x - 1. Starting from -1, the first tick gives 0 and
     * starts an update, ticks two to five give 1 to 4 and return, and the sixth gives 5 and starts
     * the next update.
     */
    final void onSampleTick() {
        // Starts an async update on every fifth tick.
        if ((sampleTicks = 0 - ~sampleTicks) % 5 != 0) {
            return;
        }
        startAsyncUpdate();
    }

    /**
     * Full collection pass. It reads every collector, builds the keyed signal list and the
     * payload, optionally stores a second salted payload in SensorDataCache, resets tracker state
     * and queues CYFManager$4. It declares Exception but catches every Throwable itself: an
     * out-of-memory error retries via the fallback only when the sample check passes, other
     * exceptions always try the fallback, and anything else returns fallbackResult.
     */
    String collectSensorData() throws Exception {
        try {
            Log.trace(logTag.intern(), threadLogPrefix.intern() + Thread.currentThread());
            long startTime = SystemClock.uptimeMillis();

            // Fills the shared error message only while it still holds its initial value, so a
            // message set elsewhere is not overwritten.
            if (ErrorMessageHolder.getMessage().equals(initialMessageValue)) {
                ErrorMessageHolder.setMessage(MessageProvider.getMessage());
            }
            // The constructor may have failed to create the handler; collectSensorFallback posts
            // through it.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // These defaults remain in the payload for any collector that is absent, so every
            // keyed entry below always has a non-null value from this method.
            String deviceId = emptyMarker.intern();
            String appInfo = "".intern();
            String buildInfo = emptyMarker.intern();
            String extraInfo = emptyMarker.intern();
            String commonInfo = emptyMarker.intern();
            String noCallbackState = "".intern();
            String packageDefault = emptyMarker.intern();
            // Both branches of the callback-state choice produce the same empty string.
            com.akamai.botman.CYFMonitor.CYFSDKInitCallback callback = CYFMonitor.initCallback;
            String callbackState = (callback != null) ? "".intern() : noCallbackState;

            // With too few samples on both sensors, the lighter fallback string is returned at
            // once and none of the collectors below are read.
            boolean os = checkSensorThreshold();
            if (os) {
                String fallback = collectSensorFallback();
                sequentialExecutor.execute(new CYFManager$4(this));
                return fallback;
            }

            if (systemInfoCollector != null) {
                deviceId = systemInfoCollector.getDeviceId();
                buildInfo = systemInfoCollector.getBuildInfo();
                appInfo = systemInfoCollector.getAppInfo();
            }

            // Each getter sits in its own try block, so a failure in one keeps the other's value.
            // A null result becomes an empty string, while a thrown exception leaves emptyMarker.
            if (commonDeviceInfo != null) {
                try {
                    if (commonDeviceInfo.getExtraInfo() != null) {
                        extraInfo = commonDeviceInfo.getExtraInfo();
                    } else {
                        extraInfo = "".intern();
                    }
                } catch (Exception ignore) {
                }
                try {
                    if (commonDeviceInfo.getDeviceInfo(true) != null) {
                        commonInfo = commonDeviceInfo.getDeviceInfo(true);
                    } else {
                        commonInfo = "".intern();
                    }
                } catch (Exception ignore) {
                }
            }
            // railData concatenates device id, its StringEncoder hash, a fresh random int and half
            // of ExecutionTimer.startTime. Integer division truncates: a start time of 1001 gives
            // the text 500.
            int key = StringEncoder.hash(deviceId);
            String nonce = String.valueOf(new Random().nextInt());
            long timerValue = ExecutionTimer.startTime;
            String secret = String.valueOf((timerValue / 2));
            String railData = deviceId + "".intern() + key + "".intern() + nonce
                    + "".intern() + secret;
            // Both sensor fields must be non-null here; otherwise the exception goes to the
            // Exception handler, which returns the fallback string.
            Triplet zValue = orientationSensor.getSamples();
            Triplet motionTriplet = motionSensor.getSamples();
            if (zValue == null) {
                Log.warn(logTag.intern(), orientationSamplesWarning.intern());
                zValue = emptyTriplet;
            }
            if (motionTriplet == null) {
                Log.warn(logTag.intern(), motionSamplesWarning.intern());
                motionTriplet = emptyTriplet;
            }
            String sensorData = orientationSensor.getEncodedData();
            String movement = motionSensor.getEncodedData();
            // Defaults of an empty string and 0L keep the later Long casts and sums valid when the
            // touch or edit-text tracker is absent.
            Pair scrollData = new Pair<>("".intern(), 0L);
            if (touchTracker != null) {
                scrollData = touchTracker.getEventData();
            }
            Pair inputData = new Pair<>("".intern(), 0L);
            if (editTextTracker != null) {
                inputData = editTextTracker.getEventData();
            }
            String primaryId = (String) inputData.first;
            String userToken = (String) scrollData.first;
            String focusId = emptyMarker.intern();
            if (focusChangeManager != null) {
                focusId = focusChangeManager.getFocusData();
            }
            String tabId = "".intern();
            if (lifecycleTracker != null) {
                tabId = lifecycleTracker.getActivityData();
            }
            // Each status label starts at the default, becomes the failed label if the sensor
            // reports failure, or the inactive label if it is not registered; an exception while
            // checking also counts as failed.
            String network = orientationDefaultState.intern();
            try {
                if (orientationSensor.hasFailed()) {
                    network = orientationFailedState.intern();
                } else if (!orientationSensor.isRegistered()) {
                    network = orientationInactiveState.intern();
                }
            } catch (Exception ignore) {
                network = orientationFailedState.intern();
            }

            String dataStatus = motionDefaultState.intern();
            try {
                if (motionSensor.hasFailed()) {
                    dataStatus = motionFailedState.intern();
                } else if (!motionSensor.isRegistered()) {
                    dataStatus = motionInactiveState.intern();
                }
            } catch (Exception ignore) {
                dataStatus = motionFailedState.intern();
            }
            String extra = stateSuffix.intern();
            String op = extraInfoLabel.intern();
            String fl = extraFlagLabel.intern();
            boolean hasOp = false;
            boolean hasFlag = false;
            if (systemInfoCollector != null) {

                hasOp = systemInfoCollector.hasExtraInfo();
                hasFlag = systemInfoCollector.hasExtraFlag();
            }
            // The status string holds both sensor labels and stateSuffix, and op and fl are
            // appended only when the system info collector reports the matching flag.
            String batteryMetrics = network + "" + dataStatus + "" + extra;
            if (hasOp) {
                batteryMetrics += "" + op;
            }
            if (hasFlag) {
                batteryMetrics += "" + fl;
            }
            long endTime = SystemClock.uptimeMillis();
            // Converts the milliseconds spent so far into microseconds: 3 ms becomes 3000. It
            // covers collection up to this point only, not the map building below.
            long durationMicros = (endTime - startTime) * 1000;
            // 1 when running on any thread other than the main thread, 0 on the main thread.
            int isBackgroundThread = Looper.myLooper() != Looper.getMainLooper() ? 1 : 0;
            int rooted = NativeMonitor.isDetected() ? 1 : 0;
            // Sums edit-text and touch event counts with the two sensors' first counts. Example: 4
            // + 10 + 50 + 60 gives 124.
            long totalEvents = (Long) inputData.second + (Long) scrollData.second
                    + (Long) zValue.first + (Long) motionTriplet.first;
            // Wall-clock time since ExecutionTimer.startTime, unlike the uptime-based duration
            // above.
            long timeSinceLastUpdate = System.currentTimeMillis() - ExecutionTimer.startTime;
            long editTextCount = 0L;
            if (editTextTracker != null) {
                editTextCount = editTextTracker.getEventCount();
            }
            long touchCount = 0L;
            if (touchTracker != null) {
                touchCount = touchTracker.getEventCount();
            }
            // Adds the two sensors' sample counts, the same values compared against the thresholds
            // further down.
            long tabCount = (Long) zValue.mutableTabInformation
                    + (Long) motionTriplet.mutableTabInformation;
            // Each argument is narrowed to int, so counts or elapsed times beyond the int range
            // wrap before being packed into the cipher input.
            long encrypted = feistelEncrypt(
                    (int) totalEvents,
                    (int) (touchCount + editTextCount + tabCount),
                    (int) timeSinceLastUpdate
            );
            // Joins the counters in a fixed order; this same string opens both detail and
            // altDetail. getRetryCount is read here, so a retry count changed later in this pass
            // appears only in a later payload.
            String context = inputData.second + "" + scrollData.second
                    + "" + zValue.first + "" + motionTriplet.first + "" + totalEvents + ""
                    + timeSinceLastUpdate + "" + editTextCount + "" + touchCount + ""
                    + zValue.mutableTabInformation + "" + motionTriplet.mutableTabInformation
                    + "" + (ExecutionTimer.duration * 1000L) + ""
                    + durationMicros + "" + ExecutionTimer.runCount + ""
                    + encrypted + "" + ExecutionTimer.startTime
                    + "" + getRetryCount() + "" + getErrorCode()
                    + "" + getSampleCount();
            // Two flags joined with no separator, for example 10 when called off the main thread
            // without a native detection.
            String action = isBackgroundThread + "" + rooted;
            // Each sensor's repository is cast to a pair of strings; these four values fill the
            // orientation and motion first and second entries below.
            String orientationMatrix = (String) ((Pair) motionTriplet.repository).first;
            String rotationMatrix = (String) ((Pair) motionTriplet.repository).second;
            String quaternionValues = (String) ((Pair) zValue.repository).first;
            String secondaryInput = (String) ((Pair) zValue.repository).second;
            // These header entries always come first in the list, before any keyed entry selected
            // from the map.
            ArrayList signalData = new ArrayList<>();
            signalData.add(new Pair("".intern(), payloadHeader.intern()));
            if (dscManager != null && dscManager.getVerifiedToken() != null) {
                signalData.add(new Pair(keyVerifiedToken.intern(), dscManager.getVerifiedToken()));
            }
            String completionFlag = dscManager != null && dscManager.isCompleted() ? "".intern() : "".intern();
            String sensorString = getSensorDataString();
            signalData.add(new Pair(keyCachedData.intern(), sensorString));
            // Computed now but used only at the end, where it is appended after the challenge and
            // session tokens.
            String systemDetails = buildDeviceInfo();
            // detail carries completionFlag and detailSuffix and goes into the main map; altDetail
            // uses altDetailSuffix and replaces the detail entry only in the salt copy.
            String detail = context + "".intern() + completionFlag + detailSuffix.intern();
            String altDetail = context + altDetailSuffix.intern();
            String token = "".intern();
            // When the DSC manager has session data, its digest is compared with the hash stored
            // in SensorDataCache, and a mismatch sets the retry count to 12.
            CYFDSCManager mgr = getDscManagerInternal();
            if (mgr != null && mgr.getSessionData() != null) {
                token = mgr.getSessionData();
                String hashed = StringEncoder.digest(token);
                String storedHash = SensorDataCache.getInstance().getSessionHash();
                if (!hashed.equals(storedHash)) {
                    setRetryCount(12);
                }
            }
            // The package info getter is called twice, once to test for null and once to read;
            // null falls back to emptyMarker.
            String packageInfo = systemInfoCollector != null && systemInfoCollector.getPackageInfo() != null ? systemInfoCollector.getPackageInfo() : packageDefault;
            // Insertion order fixes the entry order used when the DSC manager supplies no token
            // list. If two labels were equal, the later put would replace the value but keep the
            // first position.
            LinkedHashMap sensor = new LinkedHashMap<>();
            sensor.put(emptyEntryKeyFirst.intern(), new Pair<>(emptyEntryKeyFirst.intern(), "".intern()));
            sensor.put(emptyEntryKeySecond.intern(), new Pair<>(emptyEntryKeySecond.intern(), "".intern()));
            sensor.put(emptyEntryKeyThird.intern(), new Pair<>(emptyEntryKeyThird.intern(), "".intern()));
            sensor.put(keyDeviceInfo.intern(), new Pair<>(keyDeviceInfo.intern(), railData));
            sensor.put(keySensorState.intern(), new Pair<>(keySensorState.intern(), batteryMetrics));
            sensor.put(keyFocus.intern(), new Pair<>(keyFocus.intern(), focusId));
            sensor.put(keyActivity.intern(), new Pair<>(keyActivity.intern(), tabId));
            sensor.put(keyAppInfo.intern(), new Pair<>(keyAppInfo.intern(), appInfo));
            sensor.put(keyEditTextData.intern(), new Pair<>(keyEditTextData.intern(), primaryId));
            sensor.put(keyErrorMessage.intern(), new Pair<>(keyErrorMessage.intern(), ErrorMessageHolder.getMessage()));
            sensor.put(keyDetail.intern(), new Pair<>(keyDetail.intern(), detail));
            sensor.put(keyTouchData.intern(), new Pair<>(keyTouchData.intern(), userToken));
            sensor.put(keyErrorDetail.intern(), new Pair<>(keyErrorDetail.intern(), ErrorMessageHolder.getDetails()));
            sensor.put(keyOrientationSecond.intern(), new Pair<>(keyOrientationSecond.intern(), secondaryInput));
            sensor.put(keyOrientationData.intern(), new Pair<>(keyOrientationData.intern(), sensorData));
            sensor.put(keyOrientationFirst.intern(), new Pair<>(keyOrientationFirst.intern(), quaternionValues));
            sensor.put(keyMotionSecond.intern(), new Pair<>(keyMotionSecond.intern(), rotationMatrix));
            sensor.put(keyMotionData.intern(), new Pair<>(keyMotionData.intern(), movement));
            sensor.put(keyMotionFirst.intern(), new Pair<>(keyMotionFirst.intern(), orientationMatrix));
            sensor.put(keyRuntimeFlags.intern(), new Pair<>(keyRuntimeFlags.intern(), action));
            sensor.put(keyBuildInfo.intern(), new Pair<>(keyBuildInfo.intern(), buildInfo));
            sensor.put(keyExtraInfo.intern(), new Pair<>(keyExtraInfo.intern(), extraInfo));
            sensor.put(keyCommonDeviceInfo.intern(), new Pair<>(keyCommonDeviceInfo.intern(), commonInfo));
            sensor.put(keyCustomData.intern(), new Pair<>(keyCustomData.intern(), (customData == null ? "".intern() : customData)));
            sensor.put(keyCallbackState.intern(), new Pair<>(keyCallbackState.intern(), callbackState));
            sensor.put(keyAppium.intern(), new Pair<>(keyAppium.intern(), CYFAppiumManager.getInstance().getResult()));
            sensor.put(keySessionKey.intern(), new Pair<>(keySessionKey.intern(), sessionKey));
            // screenTracker is not null-checked; startScreenTracker must have run first, or the
            // exception sends this pass to the fallback path.
            sensor.put(keyScreen.intern(), new Pair<>(keyScreen.intern(), screenTracker.getScreenInfo()));
            sensor.put(keyBaseUrl.intern(), new Pair<>(keyBaseUrl.intern(), baseUrl));
            sensor.put(keyPackage.intern(), new Pair<>(keyPackage.intern(), packageInfo));
            // Two copies of the same map; putting an existing key into salt replaces only its
            // value and keeps its position, so the two differ only in the detail entry.
            LinkedHashMap<String, Pair<String, String>> sensorHMap = new LinkedHashMap<>(sensor);
            LinkedHashMap salt = new LinkedHashMap<>(sensor);
            salt.put(keyDetail.intern(), new Pair<>(keyDetail.intern(), altDetail));
            // A token list from the DSC manager selects and orders the entries: names not in the
            // map are skipped, and a repeated name adds its pair twice. Example: tokens of
            // keyFocus, an unknown name and keyScreen add just the focus and screen pairs after
            // the header entries.
            String[] proofKeys = null;
            if (dscManager != null && dscManager.getTokens() != null) {
                proofKeys = dscManager.getTokens();
            }
            int i6;
            int length;
            if (proofKeys != null) {
                length = proofKeys.length;
                for (i6 = 0; length > i6; i6++) {
                    String key2 = proofKeys[i6];
                    if (sensorHMap.containsKey(key2) &&
                            sensorHMap.get(key2) != null) {
                        signalData.add((Pair) sensorHMap.get(key2));
                    }
                }
            } else {
                // Without a token list every entry is added in insertion order.
                signalData.addAll(sensorHMap.values());
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            Log.trace(logTag.intern(), batchTimingPrefix.intern() + elapsed + batchTimingSuffix.intern());
            // When the builder is disabled this returns before storing, releasing tracker state or
            // queueing CYFManager$4.
            if (SensorDataBuilder.disabled) {
                return fallbackResult.intern();
            }
            String railOut = SensorDataBuilder.getInstance().buildN(signalData);

            // The second payload is built and stored only when either sensor has at least the
            // threshold (16 or 32) samples. Example: with threshold 32, an orientation count of 40
            // stores it even if motion has 5.
            boolean isRooted = CYFMonitor.getInstance().useReducedThreshold();
            int rootThreshold = isRooted ? 16 : 32;
            if ((Long) zValue.mutableTabInformation >= (long) rootThreshold || (Long) motionTriplet.mutableTabInformation >= (long) rootThreshold) {
                ArrayList rooted1 = new ArrayList();
                rooted1.add(new Pair("".intern(), payloadHeader.intern()));
                if (dscManager != null && dscManager.getVerifiedToken() != null) {
                    rooted1.add(new Pair(keyVerifiedToken.intern(), dscManager.getVerifiedToken()));
                }
                // Same header entries as the main list, so the two payloads differ only in the
                // keyed detail entry.
                rooted1.add(new Pair(keyCachedData.intern(), sensorString));

                if (proofKeys != null) {
                    length = proofKeys.length;
                    for (int i7 = 0; length > i7; i7++) {
                        String key2 = proofKeys[i7];
                        if (salt.containsKey(key2) &&
                                salt.get(key2) != null) {
                            rooted1.add((Pair) salt.get(key2));
                        }
                    }
                } else {
                    for (Pair v61 : (Collection<Pair>) salt.values()) {
                        rooted1.add(v61);
                    }
                }
                String emptySignalData = null;
                if (!SensorDataBuilder.disabled) {
                    emptySignalData = SensorDataBuilder.getInstance().buildN(rooted1);
                }
                // The stored payload is saved with the session token, the cached secret from the
                // DSC manager or the cache, and the cached sensor string.
                String pre = "";
                CYFDSCManager localDscManager = dscManager;
                if (localDscManager != null) {
                    pre = localDscManager.getCachedSecret();
                } else {
                    pre = SensorDataCache.getInstance().getCachedSecret();
                }
                SensorDataCache.getInstance().store(emptySignalData, token, pre, sensorString);
            }

            // Empty separators again; the payload is the built string followed by both challenge
            // tokens, the session token and the device string.
            String base = railOut + "" + ChallengeBase.getInstance().getToken() + ""
                    + CryptoChallengeAction.getInstance().getToken() + ""
                    + token + "" + systemDetails;

            // Runs after every count above has been read into the payload, so the reset does not
            // change this result.
            releaseResources();

            // Reset the sensors once either has collected 128 samples.
            if ((Long) zValue.mutableTabInformation >= 128L ||
                    (Long) motionTriplet.mutableTabInformation >= 128L) {
                // Uses the sample counts read at the start of this pass; stopSensors resets
                // orientation before motion.
                stopSensors();
            }

            // Queued on every successful pass, matching the fallback paths.
            sequentialExecutor.execute(new CYFManager$4(this));
            return base;
        } catch (OutOfMemoryError ex1) {
            // The fallback is attempted only when the sample check passes; otherwise, or if it
            // throws, fallbackResult is returned.
            Log.e(logTag.intern(), oomLogTag.intern(), ex1);
            try {
                if (checkSensorThreshold()) {
                    String pre = collectSensorFallback();
                    sequentialExecutor.execute(new CYFManager$4(this));
                    return pre;
                }
            } catch (Exception ex) {
                Log.e(logTag.intern(), retryErrorTag.intern(), ex);
            }
            // Opaque guard; skipped while retryLimit keeps its initial value.
            if (retryLimit <= 2801) {
                while (true) {
                    int current = retryLimit;
                    if (current + 819 != 42) {
                        continue;
                    }
                    retryLimit = (current ^ 0xf94) * 41 >> 45;
                }
            }

            return fallbackResult.intern();
        } catch (Exception ex1) {
            // Any ordinary exception is reported and then the fallback string is tried;
            // fallbackResult is returned if that also throws.
            Log.e(logTag.intern(), exceptionLogTag.intern(), ex1);
            ExceptionReporter.report(ex1);
            try {
                String pre = collectSensorFallback();
                sequentialExecutor.execute(new CYFManager$4(this));
                return pre;
            } catch (Exception ex) {
                Log.e(logTag.intern(), fallbackErrorTag.intern(), ex);
                return fallbackResult.intern();
            }

        } catch (Throwable ex1) {
            // Errors other than out-of-memory skip the fallback and return fallbackResult
            // directly.
            Log.e(logTag.intern(), throwableLogTag.intern(), ex1);
            return fallbackResult.intern();
        }
    }

    /**
     * False until lastUpdate has been set. Seconds are truncated and compared strictly: with the
     * default limit of 3600, 4000 s elapsed gives true, while 3600.9 s truncates to 3600 and gives
     * false. A positive DSC status of 7200 would make 4000 s give false.
     */
    public synchronized Boolean isDataStale() {
        if (lastUpdate == null) {
            return false;
        }
        Date date = new Date();
        long elapsedSeconds = (date.getTime() - lastUpdate.getTime()) / 1000;
        // The DSC manager may supply the idle limit in seconds; 3600 otherwise
        int maxIdleSeconds = (dscManager == null || dscManager.getStatus() <= 0) ? 3600 : dscManager.getStatus();
        return elapsedSeconds > maxIdleSeconds;
    }

    public void removeFocusListener(Activity activity) {
        try {
            if (focusChangeManager != null) {
                // A null activity or window throws here and is reported rather than propagated.
                ViewTreeObserver observer = activity.getWindow().getDecorView().getRootView().getViewTreeObserver();
                CYFFocusChangeListener listener = focusChangeManager.getListener();
                // The listener is removed only from a live observer, but release is called in
                // either case.
                if (listener != null && observer.isAlive()) {
                    observer.removeOnGlobalFocusChangeListener(listener);
                }
                focusChangeManager.release();
            }
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }

    }

    /**
     * Reuses the collector's shared instance and calls start on every invocation. A failure marks
     * the collector status false in CYFIntegrityChecker.
     */
    public void startScreenTracker(Application app) {
        try {
            if (screenTracker == null) {

                screenTracker = ScreenInfoCollector.getInstance(app);
            }

            screenTracker.start();
        } catch (Exception ex) {
            Log.e(logTag, screenErrorTag, ex);
            ExceptionReporter.report(ex);
            CYFIntegrityChecker.getInstance().setCollectorStatus(false);
        }
    }

    /**
     * Idempotent: the first call creates the sensor and later calls return. The manager passes
     * itself, which implements ManagerInitCallback.
     */
    public synchronized void initMotionSensor(Application app) {
        if (motionSensor != null) {
            return;
        }
        motionSensor = new MotionSensorManager(app, this);
    }

    /**
     * Same create-once rule as initMotionSensor, for the orientation collector.
     */
    public synchronized void initOrientationSensor(Application application) {
        if (orientationSensor != null) {
            return;
        }
        orientationSensor = new OrientationCollector(application, this);
    }

    /**
     * Each call starts a new thread running CYFManager$2; repeated calls are not merged.
     */
    public void startBackgroundTask() {
        try {
            Thread thread = new Thread(new CYFManager$2(this));
            thread.start();
        } catch (Exception ex) {
            Log.e(logTag, backgroundErrorTag, ex);
        }
    }

    public void stopNativeMonitor() {
        NativeMonitor.stop();

    }

    /**
     * Each call starts a new thread running CYFManager$1; onSampleTick calls it on every fifth
     * tick.
     */
    public void startAsyncUpdate() {
        try {
            Thread thread = new Thread(new CYFManager$1(this));
            thread.start();
        } catch (Exception ex) {
            Log.e(logTag, asyncErrorTag, ex);
        }
    }

    int getErrorCode() {
        return errorCode;
    }

    /**
     * Synchronized accessor for outside callers.
     */
    public synchronized CYFDSCManager getDscManager() {
        return dscManager;
    }

    /**
     * Reads the same field without taking the instance lock; collectSensorData uses this one.
     */
    CYFDSCManager getDscManagerInternal() {
        return dscManager;
    }

    int getRetryCount() {
        return retryCount;
    }

    /**
     * Synchronized, so passes entered through here never overlap on one instance. It starts from
     * the last cached result and replaces it only with a non-empty new payload, so a failed or
     * empty pass keeps returning the previous one. Null becomes fallbackResult.
     */
    synchronized String refreshSensorSession() {
        try {
            Log.trace(logTag, refreshStartMessage);
            String result = SensorDataCache.getInstance().getLastResult();

            // Both sensors must exist before a full collection; otherwise the cached result is
            // returned unchanged.
            if (motionSensor == null || orientationSensor == null) {
                Log.e(logTag, notReadyWarning);
                return result == null ? fallbackResult : result;
            }

            try {

                String data = collectSensorData();
                if (data != null && !data.isEmpty()) {
                    result = data;
                }


                // Reached only when collectSensorData returns without throwing, whether or not its
                // result was used.
                CYFIntegrityChecker.getInstance().markSensorDataBuilt();

            } catch (Exception ex) {
                Log.e(logTag, refreshErrorTag, ex);
                ExceptionReporter.report(ex);
                CYFIntegrityChecker.getInstance().setSensorDataStatus(false);
            }

            Log.trace(logTag, resultLogPrefix + result);
            return result == null ? fallbackResult : result;
        } catch (Throwable ex) {
            Log.e(logTag, throwableTag, new Throwable[]{ex});

            return fallbackResult;
        }
    }

    DeviceInfoCollector2 getSystemInfoCollector() {
        return systemInfoCollector;
    }



    int getSampleCount() {
        return sampleCount;
    }

    /**
     * The static flag is set only after successful construction with a non-null application, so a
     * null application or a failed constructor leaves it false and a later call may try again. A
     * failure is reported immediately, since onInitFailed treats this failure type through its
     * default branch.
     */
    public synchronized void initCommonDeviceInfo(Application application) {
        try {
            if (!commonInfoInitialized) {
                if (application != null) {
                    commonDeviceInfo = new CYFCommonAdditionalDeviceInfoManager(application);
                    commonInfoInitialized = true;
                    onComponentInitialized();
                }
            }
        } catch (Exception ex) {
            CYFIntegrityChecker.getInstance().setCollectorStatus(false);
            ExceptionReporter.report(ex);
            onInitFailed(ex.getMessage(), SDKInitFailure.COMMON_ADDITIONAL_DEVICE_INFO_FAILURE);
        }
    }

    /**
     * The application must be non-null; the exception is not caught here. Lifecycle callbacks are
     * registered once per process because the flag is static.
     */
    public synchronized void initActivityTracking(Application application) {
        if (!activityInitialized) {
            lifecycleTracker = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
            activityInitialized = true;
            onComponentInitialized();
        }
    }

    /**
     * Three outcomes. A null application before any initialization, or an instance whose own
     * dscManager is null after another instance initialized, only logs a warning. An instance that
     * already holds a manager restarts it. The first call with an application creates the manager.
     */
    public synchronized void initDscManager(Application app, String customerId, String siteJsPath, String pageJsPath, String packageName) {
        /*
         * Initialize or update DSC manager instance.
         * If already initialized, subsequent calls only restart it.
         */
        if (app == null || dscInitialized) {
            if (!dscInitialized || dscManager == null) {
                Log.warn(logTag, initLogPrefix + (app != null) + dscStateLabel + dscInitialized
                        + dscManagerLabel + (dscManager != null));
                return;
            }
            updateDscManager(app, customerId, siteJsPath, pageJsPath, packageName);
            return;
        }


        if (dscManager != null) {
            return;
        }
        // Set before construction, so isDataStale's clock starts at creation even though the
        // constructor runs afterwards.
        lastUpdate = new Date();

        dscManager = new CYFDSCManager(app, customerId, siteJsPath, pageJsPath, packageName);


        dscInitialized = true;
        onComponentInitialized();
    }

    public synchronized void initSystemInfoCollector(Application application) {
        /*
         * Initialize the system information collector safely.
         */
        if (!systemInfoInitialized && application != null) {
            // The flag and the readiness notice follow startCollectionSafely; if it throws, the
            // flag stays false and a later call builds a new collector.
            try {
                systemInfoCollector = new DeviceInfoCollector2();
                systemInfoCollector.startCollectionSafely(application);
                systemInfoInitialized = true;
                onComponentInitialized();

            } catch (Exception ex) {
                ExceptionReporter.report(ex);
                onInitFailed(ex.getMessage(), SDKInitFailure.SYSTEM_INFO_FAILURE);
                CYFIntegrityChecker.getInstance().setCollectorStatus(false);
            }
        }
    }

    /**
     * False whenever no DSC manager exists.
     */
    public synchronized Boolean isSensorDataEnabled() {
        boolean isReady;

        if (dscManager != null) {
            isReady = dscManager.isDataReady();
        } else {
            isReady = false;
        }
        return isReady;
    }

    public boolean isActive() {
        return monitoringEnabled;
    }

    /**
     * Sensor failures are reported only when both sensors have failed, in either order. Motion
     * first sets initNotified and breaks; a later orientation failure falls through to the default
     * branch. Orientation first sets orientationFailed and breaks; a later motion failure falls
     * through both cases. Any other failure type is reported immediately, and only one failure is
     * ever reported.
     */
    @Override
    public synchronized void onInitFailed(String reason, SDKInitFailure failureType) {
        if (CYFMonitor.initCallback == null || failureReported) {
            return;
        }
        switch (failureType) {
            case MOTION_SENSOR_FAILURE:
                initNotified = true;
                if (!orientationFailed) {
                    break;
                }
                // Intentional fallthrough to ORIENTATION_SENSOR_FAILURE
            case ORIENTATION_SENSOR_FAILURE:
                orientationFailed = true;
                if (!initNotified) {
                    break;
                }
                // Intentional fallthrough
            default:
                failureReported = true;
                CYFMonitor.initCallback.onFailure(reason);
                break;
        }
    }

    /**
     * Success needs at least one initialized sensor plus the activity, system info and common info
     * flags; the DSC manager is not required. Example: a motion sensor that is not initialized
     * with an initialized orientation sensor still passes.
     */
    @Override
    public synchronized void onComponentInitialized() {
        if (CYFMonitor.initCallback == null || failureReported) {
            return;
        }
        if (motionSensor == null || !motionSensor.isInitialized()) {
            if (orientationSensor == null || !orientationSensor.isInitialized()) {
                return;
            }
        }
        if (!activityInitialized || !systemInfoInitialized || !commonInfoInitialized) {
            return;
        }
        CYFMonitor.initCallback.onSuccess();
        // Setting this after success also blocks any later failure report.
        failureReported = true;
    }

    /**
     * editTextTracker must already exist, created by attachEditTexts; otherwise the first EditText
     * found throws, the loop stops and the error is reported.
     */
    public void registerEditTexts(ViewGroup container) {


        try {
            List<View> list = ViewUtils.collectViews(container);
            for (int i = 0; i < list.size(); i++) {
                View view = list.get(i);
                if (view instanceof EditText) {
                    editTextTracker.registerView(view);
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
            ExceptionReporter.report(ex);
        }
    }

    /**
     * Delegates to attachTouchTracker.
     */
    public void onActivityWindow(Activity activity, Window window) {
        attachTouchTracker(window);
    }

    /**
     * Does nothing until initTouchTracker has created the tracker.
     */
    public void attachTouchTracker(Window window) {
        try {
            if (touchTracker != null) {
                touchTracker.onWindowChanged(window);
            }
        } catch (Exception ex) {
            ExceptionReporter.report(ex);
        }
    }

    public void setCustomData(String data) {
        customData = data;
    }

    void setErrorCode(int value) {
        errorCode = value;
    }

    void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Runs only after attachEditTexts has created the edit-text tracker. The same listener is
     * added to the root view's observer and given to the tracker, so removeFocusListener can later
     * detach it. A dead observer does nothing, and a manager without a listener only logs a
     * warning.
     */
    public void registerFocusListener(Activity activity) {
        try {
            if (editTextTracker != null) {
                if (focusChangeManager == null) {
                    focusChangeManager = new CYFFocusChangeManager();
                }
                ViewTreeObserver observer = activity.getWindow().getDecorView().getRootView().getViewTreeObserver();
                if (observer.isAlive()) {
                    CYFFocusChangeListener listener = focusChangeManager.getListener();
                    if (listener != null) {
                        observer.addOnGlobalFocusChangeListener(listener);
                        editTextTracker.setFocusListener(listener);
                        return;
                    }
                    Log.warn(logTag, focusWarning);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, focusErrorTag, e);
            ExceptionReporter.report(e);
            CYFIntegrityChecker.getInstance().setCollectorStatus(false);
        }
    }

    public void setSessionKey(String key) {
        sessionKey = key;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * isActive reports this flag, and nothing in this class sets it back to false.
     */
    public void enableMonitoring() {
        monitoringEnabled = true;
    }

    /**
     * The tracker is created on the first EditText found and reused on later calls, so a root with
     * no EditText leaves it null. Any failure marks the collector status false.
     */
    public void attachEditTexts(ViewGroup root, Context context) {
        try {
            for (View view : ViewUtils.collectViews(root)) {
                if (view instanceof EditText) {
                    if (!editTextsInitialized) {
                        editTextTracker = new EditTextTracker(context);
                        editTextsInitialized = true;
                    }
                    Log.d(logTag, editTextPrefix + view);
                    editTextTracker.addEditText((EditText) view);
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, attachErrorTag, ex);
            ExceptionReporter.report(ex);
            CYFIntegrityChecker.getInstance().setCollectorStatus(false);
        }
    }

    /**
     * Creates the tracker once and attaches the given window on every call.
     */
    public void initTouchTracker(Window window) {

        try {
            if (touchTracker == null) {
                touchTracker = new WindowTouchTracker();
            }
            touchTracker.attachWindow(window);
        } catch (Exception ex) {
            Log.e(logTag, touchErrorTag, ex);
            ExceptionReporter.report(ex);
            CYFIntegrityChecker.getInstance().setCollectorStatus(false);
        }
    }

    void setSampleCount(int count) {
        sampleCount = count;
    }

    /**
     * The status is set true only after start returns. A failure is passed to onInitFailed, which
     * reports it only once the orientation sensor has failed too.
     */
    public synchronized void startMotionSensing() {
        MotionSensorManager sensor = motionSensor;
        if (sensor == null) {
            return;
        }
        try {
            sensor.start();
            CYFIntegrityChecker.getInstance().setMotionSensorStatus(true);
        } catch (Exception ex) {
            onInitFailed(ex.getMessage(), SDKInitFailure.MOTION_SENSOR_FAILURE);
            Log.e(logTag, motionErrorTag, ex);
            ExceptionReporter.report(ex);
            CYFIntegrityChecker.getInstance().setMotionSensorStatus(false);
        }
    }

    /**
     * Mirrors startMotionSensing for the orientation collector, reporting
     * ORIENTATION_SENSOR_FAILURE.
     */
    public synchronized void startOrientationSensing() {
        OrientationCollector sensor = orientationSensor;
        if (sensor == null) {
            return;
        }
        try {
            sensor.start();
            CYFIntegrityChecker.getInstance().setOrientationSensorStatus(true);
        } catch (Exception ex) {
            onInitFailed(ex.getMessage(), SDKInitFailure.ORIENTATION_SENSOR_FAILURE);
            CYFIntegrityChecker.getInstance().setOrientationSensorStatus(false);
            Log.e(logTag, orientationErrorTag, ex);
            ExceptionReporter.report(ex);
        }
    }

    /**
     * Stop failures are logged and reported, never propagated.
     */
    public synchronized void stopMotionSensing() {
        MotionSensorManager sensor = motionSensor;
        if (sensor == null) {
            return;
        }
        try {
            sensor.stop();
        } catch (Exception ex) {
            Log.e(logTag, stopMotionErrorTag, ex);
            ExceptionReporter.report(ex);
        }
    }

    /**
     * Same handling as stopMotionSensing for the orientation collector.
     */
    public synchronized void stopOrientationSensing() {
        OrientationCollector sensor = orientationSensor;
        if (sensor == null) {
            return;
        }
        try {
            sensor.stop();
        } catch (Exception ex) {
            Log.e(logTag, stopOrientationErrorTag, ex);
            ExceptionReporter.report(ex);
        }
    }

    /**
     * The limit here is always 32, unlike checkSensorThreshold, which lowers it to 16 under
     * reduced mode. Example: motion 20 and orientation 35 queue a task, while 20 and 31 return.
     * Missing sensors only log a warning.
     */
    public synchronized void triggerDataUpload() {

        /*
         * Runs CYFManager$5 on the background executor once either sensor
         * has collected at least 32 samples.
         */
        try {
            MotionSensorManager motion = motionSensor;
            if (motion == null || orientationSensor == null) {
                Log.warn(logTag, sampleWarning);
                return;
            }
            if (motion.getSampleCount() < 32L && orientationSensor.getSampleCount() < 32L) {
                return;
            }

            backgroundExecutor.execute(new CYFManager$5(this));
        } catch (Exception ex) {
            Log.e(logTag, triggerErrorPrefix + ex.getMessage());
            ExceptionReporter.report(ex);
        }

    }
}
