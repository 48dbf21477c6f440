/*
 * Coordinates a two-part check, tracked by the bmpDone and cprDone flags, and stores the tokens,
 * nonce and session data that each part yields. Construction or restart records the credentials,
 * starts CYFWebViewService when the app process looks visible, and arms a 10-second main-thread
 * timeout that either notes the service as running or fails over. Stopping can come from the
 * timeout, from finish or from the request methods; it runs once per cycle and then hands over to
 * restartCheck, which posts creation of an in-process CYFWebViewRunner onto the main thread.
 * Runner results come back through setToken, onResult and the report methods, which push retry
 * counts and error codes to CYFMonitor's manager and set CYFIntegrityChecker's results. Once
 * shouldStop sees both parts settled, the runner is destroyed and CYFMonitor is marked finished,
 * while the getters fall back to SensorDataCache when local fields are empty.
 */
package com.lormeto.cyfsecurity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CYFDSCManager - Manages monitoring service lifecycle and WebView runner
 */
public class CYFDSCManager {

    // State
    private volatile boolean enabled = true;
    /**
     * The four configuration values. apiKey holds the secret argument, hasPrimaryKey needs appId
     * and apiKey non-blank, and hasCredentials needs deviceId and userId non-blank. All four are
     * copied into the service intent and the runner, so changing one here changes what both paths
     * receive.
     */
    volatile String apiKey, appId, deviceId, userId;
    /**
     * Set only by setToken once isValidPayload accepts the value, and cleared by disable.
     * getVerifiedToken hides it while enabled is false.
     */
    private volatile String verifiedToken;

    /**
     * Written from a BMP COMPLETE result through setTokens. disable resets it to null, together
     * with status to 0.
     */
    private volatile String[] tokens;
    private volatile int status = 0;
    /**
     * A copy of apiKey made by loadSessionData. It stays null until reportSuccess, reportFailure
     * or finish has run, and isDataReady requires it to be non-null.
     */
    private volatile String sessionData;
    /**
     * cachedData, cachedNonce and fallbackToken are written together by onResult on success.
     * clearSession and reset clear only the nonce and fallback token, so cachedData can outlive
     * them.
     */
    private volatile String cachedData;
    private volatile String cachedNonce;
    private volatile String fallbackToken;
    /**
     * Filled only when CYFMonitor.isExtendedTokenEnabled() is true and the nonce has a non-blank
     * fourth delimited field.
     */
    private volatile String cachedId;

    /**
     * True only after onResult has accepted a nonce. clearSession, restart and reset set it back
     * to false.
     */
    private volatile boolean completed = false;

    /**
     * The last arguments accepted by initialize or restart. restart compares a new call against
     * them and does nothing further when all four match.
     */
    private volatile String lastAppId, lastSecret, lastDeviceId, lastUserId;
    /**
     * A public, mutable static that the guarded blocks in resetFlags, hasPrimaryKey, shouldStop
     * and equalsSafe test and rewrite. At 8479, (8479 ^ 0x211f) is 0 and 8479 is above 8478, so
     * each of those blocks is skipped.
     */
    public static int stateCode=8479;

    Application application = null;
    /**
     * bmpDone and cprDone become true once their part has settled, whether it succeeded, failed or
     * timed out. shouldStop reads them, and restart, restartCheck and the setup paths clear them
     * for a new cycle.
     */
    final AtomicBoolean bmpDone = new AtomicBoolean(false);
    final AtomicBoolean cprDone = new AtomicBoolean(false);
    /**
     * Set by cancel when the timeout finds the service already running. While it is set, the
     * timeout task returns at once and stopMonitoring leaves the service running instead of
     * stopping it.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Gate for stopMonitoring: only the caller that flips it from false to true runs the stop
     * sequence. restart and reset clear it so that a later stop can run again.
     */
    private final AtomicBoolean stopping = new AtomicBoolean(false);
    /**
     * Set by stopMonitoring and by the runner callback when shouldStop passes. Nothing in this
     * class clears it, so isStopped stays true after the first stop.
     */
    final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Each of the four request flags is set at most once per cycle by a compareAndSet in one
     * request method. resetFlags and the setup paths clear them.
     */
    private final AtomicBoolean firstCheckRequested = new AtomicBoolean(false);
    private final AtomicBoolean secondCheckRequested = new AtomicBoolean(false);
    private final AtomicBoolean thirdCheckRequested = new AtomicBoolean(false);
    private final AtomicBoolean fourthCheckRequested = new AtomicBoolean(false);
    /**
     * Every posted task here runs on the main thread: the timeout check and the creation and start
     * of the runner.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the current timeout runnable so that cancelTimeout can remove it from mainHandler
     * before a new one is scheduled.
     */
    private Runnable pendingTask;
    /**
     * Holds the posted runner-creation task. compareAndSet from null means that at most one such
     * task is posted until cancelPendingCallback empties the slot.
     */
    private final AtomicReference<Runnable> pendingCallback = new AtomicReference<>(null);

    // WebView runner - created on main thread, cleaned up by stopRunner()
    CYFWebViewRunner webViewRunner = null;
    /**
     * Guards webViewRunner between the posted task that installs it and stopRunner, which destroys
     * and clears it.
     */
    final Object runnerLock = new Object();

    /**
     * All setup is delegated to initialize. A null Application only logs, leaving fields unset and
     * nothing started.
     */
    public CYFDSCManager(Application application, String appId, String secret, String deviceId, String userId) {
        initialize(application, appId, secret, deviceId, userId);
    }

    // Public API
    public String getVerifiedToken() { return enabled ? verifiedToken : null; }
    public String[] getTokens() { return tokens; }
    public int getStatus() { return status; }
    public String getSessionData() { return sessionData; }
    /**
     * Returns the first non-empty value among the local cachedData and SensorDataCache's data, and
     * otherwise the empty string. It never returns null.
     */
    public String getCachedData() {
        if (cachedData != null && !cachedData.isEmpty() && !"".equals(cachedData)) { return cachedData; }
        String sdkData = SensorDataCache.getInstance().getData();
        if (sdkData != null && !sdkData.isEmpty() && !"".equals(sdkData)) { return sdkData; }
        return "";
    }

    /**
     * Has no SensorDataCache fallback, unlike the other cached getters, and maps an empty nonce to
     * null.
     */
    public String getCachedNonce() {
        if (cachedNonce != null && !cachedNonce.isEmpty()) { return cachedNonce; }
        return null;
    }

    /**
     * Same lookup order as getCachedData: the local fallbackToken, then SensorDataCache's token,
     * then the empty string.
     */
    public String getFallbackToken() {
        if (fallbackToken != null && !fallbackToken.isEmpty() && !"".equals(fallbackToken)) { return fallbackToken; }
        String sdkToken = SensorDataCache.getInstance().getToken();
        if (sdkToken != null && !sdkToken.isEmpty() && !"".equals(sdkToken)) { return sdkToken; }
        return "";
    }

    /**
     * Local cachedId first, then SensorDataCache's token id, then the empty string.
     */
    public String getCachedId() {
        if (cachedId != null && !cachedId.isEmpty()) { return cachedId; }
        String sdkId = SensorDataCache.getInstance().getTokenId();
        if (sdkId != null && !sdkId.isEmpty()) { return sdkId; }
        return "";
    }

    /**
     * True only after loadSessionData has copied a non-null apiKey and a token is stored while
     * enabled. Any exception is logged and reported as false.
     */
    public Boolean isDataReady() {
        try {
            return sessionData != null && getVerifiedToken() != null;
        } catch (Exception e) {
            Log.e(logTag, boolCheckErrorTag + e.getMessage());
            return false;
        }
    }
    public boolean isCompleted() { return completed; }
    public boolean isStopped() { return stopped.get(); }

    /**
     * Used by the timeout when the service is found running. It marks the cycle cancelled and
     * removes the pending timeout, so stopMonitoring will not stop that service later.
     */
    public void cancel() {
        try {
            cancelled.set(true);
            cancelTimeout();
        } catch (Exception e) {
            Log.e(logTag, cancelAlarmErrorTag + e.getMessage());
        }
    }

    /**
     * Sets secondCheckRequested, not firstCheckRequested, and only the first call per cycle
     * re-evaluates. In updateMonitorState that flag can lead to a full stop when a primary key is
     * configured.
     */
    public void requestFirstCheck() {
        if (secondCheckRequested.compareAndSet(false, true)) { updateMonitorState(); }
    }

    /**
     * Sets firstCheckRequested. In updateMonitorState this flag can only satisfy the first half of
     * the test, so on its own it leads to CYFMonitor.setFinished rather than a stop.
     */
    public void requestSecondCheck() {
        if (firstCheckRequested.compareAndSet(false, true)) { updateMonitorState(); }
    }

    /**
     * Sets fourthCheckRequested. With credentials configured, this flag is the one in
     * updateMonitorState that can trigger stopMonitoring.
     */
    public void requestThirdCheck() {
        if (fourthCheckRequested.compareAndSet(false, true)) { updateMonitorState(); }
    }

    /**
     * Sets thirdCheckRequested. This flag only contributes to the cancel test in
     * updateMonitorState and never to the stop test.
     */
    public void requestFourthCheck() {
        if (thirdCheckRequested.compareAndSet(false, true)) { updateMonitorState(); }
    }

    /**
     * A stop without retry codes. stopMonitoring still runs restartCheck afterwards if this call
     * wins the stopping gate.
     */
    public void stopMonitoringNow() {
        stopMonitoring(false);
    }

    /**
     * Only getVerifiedToken reads this flag. Stored tokens are kept either way.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * A rejected payload goes through disable, which reports a BMP failure and clears the token
     * data. An accepted one is stored and then reported through reportSuccess. A null token counts
     * as accepted, so null is stored and reported as a success.
     */
    public void setToken(String deviceToken) {
        try {
            if (!isValidPayload(deviceToken)) {
                disable();
                return;
            }
            this.verifiedToken = deviceToken;
            reportSuccess();
        } catch (Exception e) {
            Log.e(logTag, setTokenErrorTag + e.getMessage());
        }
    }

    public void setTokens(String[] metaData) { this.tokens = metaData; }

    /**
     * The parameter shadows the static stateCode, so this writes only the instance status field.
     */
    public void setStatus(int stateCode) { this.status = stateCode; }
    /**
     * Reports the CPR part as failed first, which sets cprDone and an error code, and then drops
     * the nonce and fallback token. cachedData and cachedId are left as they were.
     */
    public void clearSession() {
        try {
            reportCprError();
            cachedNonce = null;
            fallbackToken = null;
            completed = false;
        } catch (Exception e) {
            Log.e(logTag, stopRequestErrorTag + e.getMessage());
        }
    }
    /**
     * Reports the BMP part as failed first, which sets bmpDone and a retry count and reloads
     * session data, and then clears the token, tokens and status.
     */
    public void disable() {
        try {
            reportFailure();
            verifiedToken = null;
            tokens = null;
            status = 0;
        } catch (Exception e) {
            Log.e(logTag, resetStateErrorTag + e.getMessage());
        }
    }
    /**
     * seed fits in 16 bits, so 255 - (seed | 0xff) + seed equals seed & 0xff, and ^ binds after +.
     * For example, seed 0x1234 gives 0x34 ^ 0x54 = 0x60. Every exception, including a missing
     * manager, is swallowed.
     */
    public void reportAuxStatus() {
        try {
            CYFManager manager = CYFMonitor.getManager();
            int seed = CYFIntegrityChecker.seedNu >>> 16;
            manager.setErrorCode(255 - (seed | 0xff) + seed ^ 0x54);
        } catch (Exception e) {
        }
    }
    /**
     * seed | 0xffffff00 is the int (seed & 0xff) - 256, so adding 256 leaves the low byte of
     * seedSigma >>> 16, which is then XORed with 0x6e. For example, a low byte of 0x10 gives 0x7e.
     */
    public void reportStatusCode() {
        try {
            CYFMonitor.getManager().setRetryCount(256 + (CYFIntegrityChecker.seedSigma >>> 16 | 0xffffff00) ^ 0x6e);
        } catch (Exception e) {
        }
    }
    /**
     * Checks run in this order: the nonce passes isValidPayload (null passes), the fallback token
     * is non-blank, and the nonce is non-blank. The first failing check logs a warning and falls
     * through to clearSession, so any rejection is reported as a CPR error. A null nonce therefore
     * fails only at the third check.
     */
    public void onResult(String nonce, String fallbackToken) {
        try {
            if (!isValidPayload(nonce)) {
                Log.w(logTag, invalidInputWarning);
            } else if ((fallbackToken == null || fallbackToken.trim().isEmpty())) {
                Log.w(logTag, missingSecretWarning);
            } else if ((nonce == null || nonce.trim().isEmpty())) {
                Log.w(logTag, missingMetaWarning);
            } else {
                // The id is the trimmed fourth delimited field of the nonce. It is stored locally
                // and in SensorDataCache only when that field is non-blank.
                if (CYFMonitor.isExtendedTokenEnabled()) {
                    String id = extractToken(nonce);
                    if (id != null && !id.isEmpty()) {
                        this.cachedId = id;
                        SensorDataCache.getInstance().setTokenId(id);
                    }
                }

                // The data value is the nonce cut to its first three delimited fields, or the
                // unchanged nonce when it has fewer than four fields.
                String data = trimToken(nonce);
                this.cachedNonce = nonce;
                this.cachedData = data;
                this.fallbackToken = fallbackToken;
                this.completed = true;

                // Mirrors the token and data into SensorDataCache, which is where getCachedData
                // and getFallbackToken fall back to.
                SensorDataCache.getInstance().setTokenAndData(fallbackToken, data);
                // Marks the CPR part done, sets error code 1 and triggers an upload, after the
                // fields above are in place.
                markCprReady();
                return;
            }

            clearSession();
        } catch (Exception e) {
            Log.e(logTag, onResultErrorTag + e.getMessage());
        }
    }

    /**
     * A null Application aborts. stopping is cleared before the duplicate test, so even a call
     * that repeats the last arguments re-arms stopMonitoring. Any differing argument resets
     * progress, stores the new values and tries to start the service again.
     */
    public void restart(Application app, String appId, String secret, String deviceId, String userId) {
        try {
            if (app == null) { Log.e(logTag, nullAppWarning); return; }
            this.stopping.set(false);
            // equalsSafe treats two nulls as equal. After reset has cleared lastUserId, a restart
            // that passes the same appId, secret and deviceId with a null userId still counts as a
            // duplicate and returns here.
            if (equalsSafe(this.lastAppId, appId) && equalsSafe(this.lastSecret, secret)
                    && equalsSafe(this.lastDeviceId, deviceId) && equalsSafe(this.lastUserId, userId)) {
                return;
            }
            // Progress and cancellation are cleared before the new configuration is stored, so
            // shouldStop and the timeout judge only the new cycle.
            bmpDone.set(false);
            cprDone.set(false);
            completed = false;
            cancelled.set(false);
            this.application = app;
            this.appId = appId;
            this.apiKey = secret;
            this.deviceId = deviceId;
            this.userId = userId;
            lastAppId = appId;
            lastSecret = secret;
            lastDeviceId = deviceId;
            lastUserId = userId;
            resetFlags();
            thirdCheckRequested.set(false);
            fourthCheckRequested.set(false);
            // Starting again also re-arms the timeout, because scheduleTimeout removes any earlier
            // pending task first.
            startServiceIfNeeded();
        } catch (Exception e) {
            Log.e(logTag, updateErrorTag + e.getMessage());
            ExceptionReporter.recordException(e);
        }
    }

    /**
     * Tears down in this order: timeout, pending runner task, live runner, then every remaining
     * message on mainHandler. It then clears the session and user fields. bmpDone, appId, apiKey
     * and deviceId are kept.
     */
    public void reset() {
        try {
            this.stopping.set(false);
            cancelTimeout();
            cancelPendingCallback();
            stopRunner();
            mainHandler.removeCallbacksAndMessages(null);
            this.cachedNonce = null;
            this.fallbackToken = null;
            // Clearing lastUserId along with userId makes the next restart that supplies a
            // non-null userId count as a change and start again.
            this.userId = null; this.lastUserId = null; this.completed = false;
            cprDone.set(false);
            cancelled.set(false);
            thirdCheckRequested.set(false);
            fourthCheckRequested.set(false);
        } catch (Exception e) {
            Log.e(logTag, resetErrorTag + e.getMessage());
        }
    }

    /**
     * Reloads session data, sets code 15 for each configured part (retry count for the primary
     * key, error code for credentials), marks both parts done and destroys the runner. Its
     * stopMonitoringNow call still ends in restartCheck when it wins the stopping gate, which
     * clears both done flags and posts a new runner if appId is non-blank.
     */
    public void finish() {
        try {
            loadSessionData();
            if (hasPrimaryKey()) {
                CYFMonitor.getManager().setRetryCount(15);
            }
            if (hasCredentials()) {
                CYFMonitor.getManager().setErrorCode(15);
            }
            bmpDone.set(true);
            cprDone.set(true);
            stopRunner();
            stopMonitoringNow();
        } catch (Exception e) {
            Log.e(logTag, stopAllErrorTag + e.getMessage());
        }
    }

    /**
     * Shares the setup steps with restart, without the duplicate check and without clearing the
     * done or cancelled flags, which start out false.
     */
    private void initialize(Application app, String appId, String secret, String deviceId, String userId) {
        try {
            if (app == null) {
                Log.e(logTag, nullAppErrorMsg);
                return;
            }

            this.application = app;
            this.appId = appId;
            this.apiKey = secret;
            this.deviceId = deviceId;
            this.userId = userId;
            this.lastAppId = appId;
            this.lastSecret = secret;
            this.lastDeviceId = deviceId;
            this.lastUserId = userId;
            resetFlags();
            thirdCheckRequested.set(false);
            fourthCheckRequested.set(false);
            startServiceIfNeeded();
        } catch (Exception e) {
            Log.e(logTag, initErrorTag + e.getMessage());
            ExceptionReporter.recordException(e);
        }
    }

    /**
     * Example with only appId and apiKey set: requestFirstCheck sets secondCheckRequested, so the
     * first half holds and !hasCredentials() satisfies the second. stopMonitoring is then true
     * because of hasPrimaryKey() && secondCheckRequested, and the stop runs. Had
     * requestSecondCheck set firstCheckRequested instead, stopMonitoring would be false and only
     * CYFMonitor.setFinished(true) would run.
     */
    private void updateMonitorState() {
        try {
            boolean cancelMonitor = (firstCheckRequested.get() || secondCheckRequested.get() || !hasPrimaryKey())
                    && (thirdCheckRequested.get() || fourthCheckRequested.get() || !hasCredentials());
            if (cancelMonitor) {
                boolean stopMonitoring = (hasPrimaryKey() && secondCheckRequested.get())
                        || (hasCredentials() && fourthCheckRequested.get());
                if (stopMonitoring) {
                    // Skips the call while a stop is already in progress. stopMonitoring would
                    // return on its own gate anyway.
                    if (!this.stopping.get()) {
                        stopMonitoring(false);
                    }
                } else {
                    CYFMonitor.setFinished(true);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, evalErrorTag + e.getMessage());
        }
    }

    /**
     * sessionData becomes apiKey even when that is null. The encoded copy reaches SensorDataCache
     * only when apiKey is non-null and StringEncoder.encode returns non-null.
     */
    private void loadSessionData() {
        try {
            this.sessionData = this.apiKey;
            if (apiKey != null) {
                String encodedSession = StringEncoder.encode(this.apiKey);
                if (encodedSession != null) SensorDataCache.getInstance().setSession(encodedSession);
            }
        } catch (Exception e) {
            Log.e(logTag, fetchSessionErrorTag + e.getMessage());
        }
    }

    /**
     * With stateCode at its initial 8479, the guarded block below is skipped, so this only clears
     * firstCheckRequested and secondCheckRequested. secondCheckRequested is cleared after the
     * block.
     */
    private void resetFlags() {
        firstCheckRequested.set(false);
        if ((stateCode ^ 0x211f) != 0) {
            while (true) {
                int state = stateCode;
                int probe = state + 13;
                if (probe != 80) {
                    if (probe != 246) {
                        if (probe != 421) {
                            continue;
                        }
                        stateCode = (state ^ 0x1430) % 101 % 15;
                        if (phaseValue <= 3068) {
                            int phase;
                            while (true) {
                                phase = phaseValue;
                                int phaseProbe = phase + 26;
                                if (phaseProbe != 95) {
                                    if (phaseProbe != 98) {
                                        if (phaseProbe != 283) {
                                            continue;
                                        }
                                        break;
                                    }
                                    phaseValue = phase % 95 % 64;
                                }
                                phaseValue = (phaseValue + phase) % 16;
                                break;
                            }
                            while (true) {
                                phaseValue = ((phaseValue ^ 0xfdf) >> 104) + phase;
                            }
                        }
                        continue;
                    }
                    stateCode = state + state + state + state;
                    if ((phaseValue ^ 0xbfd) != 0) {
                        while (true) {
                            int phase = phaseValue;
                            int phaseProbe = phase + 39;
                            if (phaseProbe != 33) {
                                if (phaseProbe != 111) {
                                    continue;
                                }
                                phaseValue = (phase * 45 >> 1) % 21;
                            }
                            while (true) {
                                phaseValue = (phaseValue % 119 ^ 0x4c1) + phase;
                            }
                        }
                    }
                }
                stateCode = stateCode + state + state + state;
                break;
            }
        }
        secondCheckRequested.set(false);
    }

    /**
     * Removes any earlier timeout first, so at most one timeout task is pending. The new task is
     * stored in pendingTask before it is posted, so that cancel can find it.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // By the time this runs, an earlier cancel may already have settled the cycle.
                    // Otherwise a running service is accepted through cancel, and a missing one
                    // leads to fail, which stops with retry codes and moves to the runner.
                    if (cancelled.get()) return;
                    if (isServiceRunning()) {
                        cancel();
                    } else {
                        Log.w(logTag, checkTimeoutTag);
                        fail();
                    }
                } catch (Exception e) {
                    Log.e(logTag, checkErrorTag + e.getMessage());
                }
            }
        };
        pendingTask = timeoutRunnable;
        // The delay is 10 * 1000 milliseconds, which is 10 seconds.
        mainHandler.postDelayed(timeoutRunnable, (long) 10 * 1000);
        // Immediate check: when the service is already running, cancel removes the task just
        // posted and sets cancelled straight away.
        if (isServiceRunning()) {
            cancel();
        }
    }

    /**
     * Without an Application this fails over at once. With the app in the background it returns
     * silently, with no timeout and no runner. When the service already runs it returns without a
     * timeout. Otherwise it starts the service and arms the timeout. Any exception is recorded and
     * also fails over.
     */
    private void startServiceIfNeeded() {
        try {
            if (application == null) {
                Log.e(logTag, missingServiceTag);
                fail();
                return;
            }
            // Returns without scheduling anything, so nothing in this path retries until restart
            // or another trigger runs.
            if (!isAppInForeground()) return;
            if (isServiceRunning()) return;
            application.startService(buildServiceIntent());
            scheduleTimeout();
        } catch (Exception e) {
            Log.e(logTag, startErrorTag + e.getMessage());
            ExceptionReporter.recordException(e);
            fail();
        }
    }

    /**
     * True only when appId and apiKey are both non-blank. The guarded block in between is skipped
     * while stateCode is 8479.
     */
    final boolean hasPrimaryKey() {
        if (appId != null && !appId.trim().isEmpty()) {
            if ((stateCode ^ 0x211f) != 0) {
                while (true) {
                    int state = stateCode;
                    int probe = state + 39;
                    int next;
                    if (probe != 14) {
                        if (probe != 31) {
                            if (probe != 212) {
                                if (probe != 391) {
                                    continue;
                                }
                                while (true) {
                                    stateCode = (stateCode >> 88) * 95;
                                    if (phaseValue <= 3068) {
                                        int phaseNext;
                                        while (true) {
                                            int phase = phaseValue;
                                            int phaseProbe = phase + 104;
                                            if (phaseProbe == 47) {
                                                phaseNext = phase ^ 0xb4b;
                                                break;
                                            }
                                            if (phaseProbe != 77) {
                                                if (phaseProbe != 157) {
                                                    if (phaseProbe != 218) {
                                                        continue;
                                                    }
                                                    phaseNext = (phase ^ 0x5c1) * 51;
                                                    break;
                                                }
                                            } else {
                                                phaseValue = (phase ^ 0xb82) + phase;
                                            }
                                            phaseValue = phaseValue * 10 ^ 0x12be;
                                        }
                                        phaseValue = phaseNext;
                                    }
                                }
                            }
                        } else {
                            stateCode = (state ^ 0xf2f) + state;
                        }
                        next = (stateCode >> 91) * 10;
                    } else {
                        next = state * 7 % 65 >> 42;
                    }
                    stateCode = next;
                }
            }
            if (apiKey != null && !apiKey.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both deviceId and userId must be non-blank. Whitespace-only values count as missing.
     */
    final boolean hasCredentials() { return deviceId != null && !deviceId.trim().isEmpty() && userId != null && !userId.trim().isEmpty(); }

    /**
     * With stateCode and phaseValue at their initial values, every guarded block is skipped. The
     * result is then bmp && cpr, where bmp means bmpDone or no primary key and cpr means cprDone
     * or no credentials. Example: only appId and apiKey are set and BMP has settled, so bmp is
     * true and cpr is true because credentials are absent, and the method returns true.
     */
    final boolean shouldStop() {
        boolean bmp;
        if (!bmpDone.get()) {
            int stateSnapshot = stateCode;
            if ((phaseValue ^ 0xbfd) != 0) {
                while (true) {
                    int phase = phaseValue;
                    int probe = phase + 26;
                    int next;
                    if (probe != 85) {
                        if (probe == 153) {
                            while (true) {
                                phaseValue = (phaseValue % 82 ^ 0x141a) + phase;
                            }
                        }
                        if (probe == 297) {
                            phaseValue = (phase + phase) * 99 + phase;
                            break;
                        }
                        if (probe != 468) {
                            continue;
                        }
                        next = (phase ^ 0x1402) >> 63;
                    } else {
                        next = phase % 92 ^ 0x104d;
                    }
                    phaseValue = next;
                }
            }
            if (stateSnapshot <= 8478) {
                if (phaseValue <= 3068) {
                    while (true) {
                        int phase = phaseValue;
                        int probe = phase + 273;
                        int next;
                        if (probe != 24) {
                            if (probe != 140) {
                                if (probe != 319) {
                                    continue;
                                }
                                phaseValue = (phase >> 112) + phase;
                            }
                            next = (phaseValue + phase ^ 0x1180) >> 43;
                        } else {
                            next = (phase + phase ^ 0xc5f) * 77;
                        }
                        phaseValue = next;
                    }
                }
                while (true) {
                    int state = stateCode;
                    if (state + 117 != 8) {
                        continue;
                    }
                    stateCode = state + state >> 10;
                }
            }
            // A configuration without a primary key never waits for the BMP part.
            bmp = !hasPrimaryKey();
        } else {
            bmp = true;
        }
        // cprDone is read once here, so a concurrent change after this point does not affect this
        // evaluation.
        boolean cprFlag = cprDone.get();
        if (stateCode <= 8478) {
            int state;
            while (true) {
                state = stateCode;
                int probe = state + 130;
                if (probe == 69) {
                    break;
                }
                if (probe != 135) {
                    continue;
                }
                do {
                    stateCode = stateCode * 774 ^ 0xfc4;
                } while (phaseValue > 3068);
                while (true) {
                    int phase = phaseValue;
                    int phaseProbe = phase + 312;
                    if (phaseProbe != 32) {
                        if (phaseProbe != 76) {
                            if (phaseProbe != 101) {
                                continue;
                            }
                            phaseValue = (phase * 76 + phase) % 27;
                        }
                        while (true) {
                            phaseValue = phaseValue % 21 % 126;
                        }
                    }
                    while (true) {
                        phaseValue = (phaseValue ^ 0x120d) + phase;
                    }
                }
            }
            if (phaseValue <= 3068) {
                while (true) {
                    int phase = phaseValue;
                    int probe = phase + 325;
                    if (probe != 85) {
                        if (probe == 139) {
                            while (true) {
                                phaseValue = phaseValue * 39 ^ 0x1254;
                            }
                        }
                        if (probe != 324) {
                            continue;
                        }
                    } else {
                        phaseValue = phase >> 30 >> 63;
                    }
                    phaseValue = (phaseValue % 103 >> 69) % 31;
                    break;
                }
            }
            int scaled = state * 5751;
            if ((phaseValue ^ 0xbfd) != 0) {
                int phase;
                do {
                    phase = phaseValue;
                } while (phase + 377 != 50);
                phaseValue = (phase ^ 0x676) >> 35 ^ 0x3f2;
            }
            stateCode = scaled >> 53;
        }
        boolean cpr;
        // cpr is false only while the CPR part is still open and credentials are configured.
        if (!cprFlag && hasCredentials()) {
            cpr = false;
        } else {
            if ((stateCode ^ 0x211f) != 0) {
                if ((phaseValue ^ 0xbfd) != 0) {
                    while (true) {
                        int phase = phaseValue;
                        if (phase + 169 != 90) {
                            continue;
                        }
                        phaseValue = (phase >> 24) + phase >> 34;
                    }
                }
                while (true) {
                    int state = stateCode;
                    int probe = state + 78;
                    if (probe != 37) {
                        if (probe != 155) {
                            continue;
                        }
                        stateCode = state * 40 >> 27;
                    }
                    stateCode = (stateCode + state ^ 0x480) % 61;
                }
            }
            cpr = true;
        }
        if (bmp && cpr) {
            if (stateCode <= 8478) {
                while (true) {
                    int state = stateCode;
                    int probe = state + 104;
                    if (probe != 44) {
                        if (probe != 131) {
                            if (probe != 214) {
                                if (probe != 279) {
                                    continue;
                                }
                                stateCode = state % 78 >> 64;
                                if (phaseValue <= 3068) {
                                    while (true) {
                                        int phase = phaseValue;
                                        int phaseProbe = phase + 78;
                                        if (phaseProbe != 20) {
                                            if (phaseProbe != 64) {
                                                int next;
                                                if (phaseProbe != 173) {
                                                    if (phaseProbe != 305) {
                                                        continue;
                                                    }
                                                    next = phase * 29 % 20;
                                                } else {
                                                    next = (phase % 12 ^ 0x90e) >> 2;
                                                }
                                                phaseValue = next;
                                                return true;
                                            }
                                            phaseValue = phase ^ 0x170b;
                                        }
                                        while (true) {
                                            phaseValue = phaseValue + phase + phase;
                                        }
                                    }
                                }
                                return true;
                            }
                            stateCode = state * 126 ^ 0x85e;
                            if (phaseValue > 3068) {
                                continue;
                            }
                        } else {
                            int scaled = state * 105;
                            int phaseSnapshot = phaseValue;
                            if (phaseSnapshot <= 3068) {
                                while (true) {
                                    int current = phaseValue;
                                    int phaseProbe = current + 260;
                                    if (phaseProbe != 29) {
                                        if (phaseProbe != 113) {
                                            if (phaseProbe != 261) {
                                                if (phaseProbe != 408) {
                                                    continue;
                                                }
                                                while (true) {
                                                    phaseValue = phaseValue + current >> 110;
                                                }
                                            }
                                        } else {
                                            phaseValue = current * 53 % 18 >> 6;
                                            phaseValue = (phaseValue ^ 0x105b) * 34;
                                        }
                                    } else {
                                        phaseValue = (phaseValue ^ 0x105b) * 34;
                                    }
                                    phaseValue = phaseValue * 3008 % 38;
                                }
                            }
                            stateCode = scaled % 11 ^ 0x5a9;
                            if ((phaseSnapshot ^ 0xbfd) == 0) {
                                continue;
                            }
                        }
                        while (true) {
                            int phase = phaseValue;
                            int phaseProbe = phase + 91;
                            if (phaseProbe != 77) {
                                if (phaseProbe != 251) {
                                    if (phaseProbe != 365) {
                                        continue;
                                    }
                                    while (true) {
                                        phaseValue = (phaseValue + phase ^ 0x8dc) >> 91;
                                    }
                                }
                            } else {
                                phaseValue = (phaseValue + phase ^ 0xba0) >> 60;
                            }
                            while (true) {
                                phaseValue = phaseValue % 71 % 44 ^ 0x10f9;
                                phaseValue = (phaseValue + phase ^ 0xba0) >> 60;
                            }
                        }
                    }
                    while (true) {
                        stateCode = (stateCode + state) * 6 % 95;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Marks BMP done and passed, then reloads session data. Retry count 3 or 2 is replaced by a
     * value built from the low byte of a seed. A null apiKey gets another seed-derived value. Only
     * the remaining case sets 1 and triggers an upload. The early returns skip the upload.
     */
    private void reportSuccess() {
        bmpDone.set(true);
        try { CYFIntegrityChecker.getInstance().setBmpResult(true); } catch (Exception ignored) {}
        loadSessionData();
        try {
            int rc = CYFMonitor.getManager().getRetryCount();
            if (rc == 3) {
                CYFMonitor.getManager().setRetryCount(CYFIntegrityChecker.seedKappa >>> 24 & 0xff ^ 0xcf);
                return;
            }
            if (rc == 2) {
                CYFManager manager = CYFMonitor.getManager();
                int seed = CYFIntegrityChecker.seedRho >>> 16;
                // As in reportAuxStatus, seed + 255 - (seed | 0xff) is seed & 0xff before the XOR
                // with 0x41.
                manager.setRetryCount(seed + 255 - (seed | 0xff) ^ 0x41);
                return;
            }
            if (apiKey == null) {
                CYFMonitor.getManager().setRetryCount(CYFIntegrityChecker.seedKappa >>> 24 & 0xff ^ 0xcd);
                return;
            }
            CYFMonitor.getManager().setRetryCount(1);
        } catch (Exception e) {
            Log.e(logTag, dispatchErrorTag + e.getMessage());
            return;
        }
        try {
            CYFMonitor.getManager().triggerDataUpload();
        } catch (Exception ignored) {}
    }

    /**
     * Finds this app's process by package name and treats an importance of IMPORTANCE_VISIBLE or
     * lower as foreground, since lower values mean more important. A missing service or process
     * list gives false. An exception gives true, so the service start is still attempted.
     */
    private boolean isAppInForeground() {
        try {
            if (application == null) return false;
            ActivityManager am = (ActivityManager) application.getSystemService(activityServiceName);
            if (am == null) return false;
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses == null) return false;
            String packageName = application.getPackageName();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(packageName)) {
                    return processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(logTag, processCheckErrorTag + e.getMessage());
            return true;
        }
    }

    /**
     * Scans the running services for CYFWebViewService's class name. An exception, including a
     * null list, returns true, so callers treat the service as running and skip starting it or
     * failing over.
     */
    final boolean isServiceRunning() {
        try {
            if (application == null) return false;
            ActivityManager manager = (ActivityManager) application.getSystemService(activityServiceName);
            if (manager == null) return false;
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : services) {
                if (CYFWebViewService.class.getName().equals(service.service.getClassName())) return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(logTag, runningServiceErrorTag + e.getMessage());
            return true;
        }
    }

    /**
     * The intent carries appId, apiKey, deviceId and userId under their extra keys, plus the start
     * time as a string. The sensor info is added only when SensorDataCache has a non-empty value.
     * stopMonitoring also uses a fresh intent from here, because stopService matches the service
     * component.
     */
    private Intent buildServiceIntent() {
        Intent intent = new Intent(application, CYFWebViewService.class);
        intent.putExtra(tokenExtraKey, appId);
        intent.putExtra(sessionExtraKey, apiKey);
        intent.putExtra(secretExtraKey, deviceId);
        intent.putExtra(appIdExtraKey, userId);
        intent.putExtra(timestampExtraKey, Long.toString(ExecutionTimer.startTime));
        String sdkData = SensorDataCache.getInstance().getSensorInfo();
        if (sdkData != null && !sdkData.isEmpty()) {
            intent.putExtra(sdkInfoExtraKey, sdkData);
        }
        return intent;
    }

    /**
     * Marks the CPR part done and passed, then sets error code 1 and triggers an upload. An
     * exception from the manager is logged, and cprDone stays set.
     */
    private void markCprReady() {
        cprDone.set(true);
        try {
            CYFIntegrityChecker.getInstance().setCprResult(true);
        } catch (Exception ignored) {}
        try {
            CYFMonitor.getManager().setErrorCode(1);
            CYFMonitor.getManager().triggerDataUpload();
        } catch (Exception e) {
            Log.e(logTag, bindErrorTag + e.getMessage());
        }
    }

    /**
     * Marks BMP done and failed and reloads session data. When connected, retry count 2 becomes 5,
     * 4 becomes 7 and any other value becomes 8. When offline it becomes 6.
     */
    final void reportFailure() {
        bmpDone.set(true);
        try { CYFIntegrityChecker.getInstance().setBmpResult(false); } catch (Exception ignored) {}
        loadSessionData();
        try {
            if (CYFDSCNetworkUtil.isConnected()) {
                int rc = CYFMonitor.getManager().getRetryCount();
                if (rc == 2) CYFMonitor.getManager().setRetryCount(5);
                else if (rc == 4) CYFMonitor.getManager().setRetryCount(7);
                else CYFMonitor.getManager().setRetryCount(8);
            } else {
                CYFMonitor.getManager().setRetryCount(6);
            }
        } catch (Exception e) {
            Log.e(logTag, abortErrorTag + e.getMessage());
        }
    }

    /**
     * Marks CPR done and failed. The error code is 8 when CYFDSCNetworkUtil reports a connection
     * and 6 otherwise.
     */
    final void reportCprError() {
        cprDone.set(true);
        try { CYFIntegrityChecker.getInstance().setCprResult(false); } catch (Exception ignored) {}
        try {
            if (CYFDSCNetworkUtil.isConnected()) {
                CYFMonitor.getManager().setErrorCode(8);
            } else {
                CYFMonitor.getManager().setErrorCode(6);
            }
        } catch (Exception e) {
            Log.e(logTag, disableErrorTag + e.getMessage());
        }
    }

    /**
     * A null payload counts as valid. A payload containing any of the four reject substrings is
     * invalid. Otherwise the length limit is seed ^ 0x1f4a, because for a 16-bit seed, 65535 -
     * (seed | 0xffff) + seed equals seed. For example, seed 0 allows up to 0x1f4a characters. Any
     * exception counts as invalid.
     */
    private boolean isValidPayload(String payload) {
        if (payload == null) return true;
        try {
            if (payload.contains(rejectTokenA) || payload.contains(rejectTokenB) || payload.contains(rejectTokenC) || payload.contains(rejectTokenD)) {
                return false;
            }
            int length = payload.length();
            int seed = CYFIntegrityChecker.seedNu >>> 16;
            return length <= (65535 - (seed | 0xffff) + seed ^ 0x1f4a);
        } catch (Exception e) {
            Log.e(logTag, validateErrorTag + e.getMessage());
            return false;
        }
    }

    /**
     * delimiter is used as a regular expression, and String.split drops trailing empty fields.
     * With at least four fields, the first three are joined with no separator, so fields a, b, c,
     * d give "abc". With fewer, the nonce is returned unchanged, including when a trailing empty
     * fourth field is dropped.
     */
    private String trimToken(String nonce) {
        try {
            if (nonce == null || nonce.isEmpty() || "".equals(nonce)) return nonce;
            String[] parts = nonce.split(delimiter);
            if (parts.length >= 4) {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < 3 && i < parts.length; i++) {
                    if (i > 0) result.append("");
                    result.append(parts[i]);
                }
                return result.toString();
            }
            return nonce;
        } catch (Exception e) {
            Log.e(logTag, cleanErrorTag + e.getMessage());
            return nonce;
        }
    }

    /**
     * Returns only the trimmed fourth field. Fields after the fourth are ignored, and a blank
     * fourth field gives null.
     */
    private String extractToken(String nonce) {
        try {
            if (nonce == null || nonce.isEmpty() || "".equals(nonce)) return null;
            String[] parts = nonce.split(delimiter);
            if (parts.length >= 4 && !parts[3].trim().isEmpty()) {
                return parts[3].trim();
            }
            return null;
        } catch (Exception e) {
            Log.e(logTag, splitErrorTag + e.getMessage());
            return null;
        }
    }

    /**
     * Two nulls count as equal and a single null as unequal. When a is non-null, String.equals
     * handles a null b by returning false. The guarded block is skipped while stateCode is 8479.
     */
    private boolean equalsSafe(String a, String b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            if (stateCode <= 8478) {
                if ((phaseValue ^ 0xbfd) == 0) {
                    while (true) {
                        int state = stateCode;
                        int probe = state + 39;
                        if (probe != 51) {
                            if (probe != 119) {
                                if (probe == 297) {
                                    while (true) {
                                        stateCode = stateCode + state >> 80 ^ 0xfaf;
                                    }
                                }
                                if (probe != 346) {
                                    continue;
                                }
                                stateCode = stateCode * 28 % 56;
                            }
                        } else {
                            stateCode = state * 97 % 93;
                            if (phaseValue <= 3068) {
                                while (true) {
                                    int phase = phaseValue;
                                    int phaseProbe = phase + 104;
                                    if (phaseProbe != 3) {
                                        if (phaseProbe == 156) {
                                            break;
                                        }
                                        if (phaseProbe != 331) {
                                            continue;
                                        }
                                    } else {
                                        phaseValue = (phase ^ 0x1347) + phase;
                                    }
                                    phaseValue = (phaseValue ^ 0xdcb) * 93 >> 106;
                                    break;
                                }
                                while (true) {
                                    phaseValue = phaseValue % 48 ^ 0x8b3;
                                }
                            }
                            stateCode = stateCode * 28 % 56;
                        }
                        stateCode = (stateCode ^ 0x12c0) * 19;
                        if ((phaseValue ^ 0xbfd) != 0) {
                            break;
                        }
                    }
                }
                while (true) {
                    int phase = phaseValue;
                    int phaseProbe = phase + 52;
                    if (phaseProbe != 6) {
                        if (phaseProbe != 186) {
                            continue;
                        }
                        while (true) {
                            phaseValue = (phaseValue ^ 0xd95) + phase;
                        }
                    }
                    phaseValue = phase % 47 * 59;
                }
            }
            return false;
        }
        return a.equals(b);
    }

    /**
     * getAndSet clears the slot before removal, so the next restartCheck can post its own task
     * even if removal throws.
     */
    private void cancelPendingCallback() {
        try {
            Runnable callback = pendingCallback.getAndSet(null);
            if (callback != null) {
                mainHandler.removeCallbacks(callback);
            }
        } catch (Exception e) {
            Log.e(logTag, cancelErrorTag + e.getMessage());
        }
    }

    /**
     * Reads the field once so that the removed task and the cleared field match. Removing a task
     * that has already run has no effect.
     */
    private void cancelTimeout() {
        try {
            Runnable task = pendingTask;
            if (task != null) {
                mainHandler.removeCallbacks(task);
                pendingTask = null;
            }
        } catch (Exception e) {
            Log.e(logTag, clearTaskErrorTag + e.getMessage());
        }
    }

    /**
     * A stop with retry codes, used when the service cannot be started or does not show up before
     * the timeout.
     */
    final void fail() { stopMonitoring(true); }

    /**
     * Only the first caller per cycle passes the stopping gate. That caller removes the timeout,
     * marks the cycle stopped, stops the service unless it was accepted through cancel, and sets
     * retry codes when asked to. It always ends in restartCheck, which switches to the in-process
     * runner.
     */
    private void stopMonitoring(boolean retry) {
        if (!stopping.compareAndSet(false, true)) return;
        cancelTimeout();
        stopped.compareAndSet(false, true);
        try {
            if (!cancelled.get() && isServiceRunning() && application != null) {
                application.stopService(buildServiceIntent());
            }
        } catch (Exception e) {
            Log.e(logTag, stopServiceErrorTag + e.getMessage());
        }
        // Code 16 is written only where no 15 or 16 is already present, so the 15 set by finish is
        // not overwritten here.
        if (retry) {
            try {
                if (hasPrimaryKey()) {
                    int retryCount = CYFMonitor.getManager().getRetryCount();
                    if (15 != retryCount && 16 != retryCount) {
                        CYFMonitor.getManager().setRetryCount(16);
                    }
                }
                if (hasCredentials()) {
                    int errorCode = CYFMonitor.getManager().getErrorCode();
                    if (15 != errorCode && 16 != errorCode) {
                        CYFMonitor.getManager().setErrorCode(16);
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, stopMonitorErrorTag + e.getMessage());
            }
        }
        restartCheck();
    }

    /**
     * Clears the timeout and any pending task first. The runner is started only with an
     * Application and a non-blank appId, and apiKey is not required here. Both done flags are
     * cleared and any old runner destroyed before the new task is posted.
     */
    private void restartCheck() {
        try {
            cancelTimeout();
            cancelPendingCallback();
            if (application != null && appId != null && !appId.trim().isEmpty()) {
                bmpDone.set(false);
                cprDone.set(false);
                stopRunner();
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CYFWebViewRunner runner = new CYFWebViewRunner(
                                    application, appId, apiKey, deviceId, userId,
                                    Long.toString(ExecutionTimer.startTime),
                                    SensorDataCache.getInstance().getSensorInfo(),
                                    new CYFWebViewRunner.Callback() {
                                        @Override
                                        public void onResult(CYFWebViewRunner.Result r) {
                                            // Results are routed by platform and outcome, and each
                                            // part is handled at most once per cycle because its
                                            // done flag is checked or swapped first. After every
                                            // handled result, shouldStop decides whether to
                                            // finish.
                                            if (r == null) return;
                                            try {
                                                switch (r.outcome) {
                                                    case COMPLETE:
                                                        // setToken runs last, so reportSuccess and its
                                                        // upload see the status, tokens and enabled flag
                                                        // from this result. A null status becomes 0 and a
                                                        // null enabled becomes true. Each setter has its own
                                                        // try block, so one failure does not skip the rest.
                                                        if (r.platform == CYFWebViewRunner.Result.Platform.BMP && !bmpDone.get()) {
                                                            bmpDone.set(true);
                                                            try { setStatus(r.status != null ? r.status : 0); } catch (Exception e) { Log.w(logTag, metaErrorTag.intern() + e.getMessage()); }
                                                            try { setTokens(r.tokens); } catch (Exception e) { Log.w(logTag, resultErrorTag.intern() + e.getMessage()); }
                                                            try { setEnabled(r.enabled != null ? r.enabled : true); } catch (Exception e) { Log.w(logTag, completeErrorTag.intern() + e.getMessage()); }
                                                            try { setToken(r.token); } catch (Exception e) { Log.w(logTag, tokenErrorTag.intern() + e.getMessage()); }
                                                        } else if (r.platform == CYFWebViewRunner.Result.Platform.CPR && !cprDone.get()) {
                                                            cprDone.set(true);
                                                            try {
                                                                CYFDSCManager.this.onResult(r.token, r.fallbackToken);
                                                            } catch (Exception e) {
                                                                Log.w(logTag, cprErrorTag.intern() + e.getMessage());
                                                            }
                                                        }
                                                        break;
                                                    case ERROR:
                                                        if (r.platform == CYFWebViewRunner.Result.Platform.BMP && !bmpDone.get()) {
                                                            bmpDone.set(true);
                                                            reportFailure();
                                                        } else if (r.platform == CYFWebViewRunner.Result.Platform.CPR && !cprDone.get()) {
                                                            cprDone.set(true);
                                                            reportCprError();
                                                        }
                                                        break;
                                                    // compareAndSet claims the part. The BMP failure is
                                                    // reported only when a primary key is configured,
                                                    // and a missing credential set closes the CPR part
                                                    // as well. Example: with only appId and apiKey set,
                                                    // a BMP timeout reports a failure and sets cprDone,
                                                    // so shouldStop returns true.
                                                    case TIMEOUT:
                                                        if (r.platform == CYFWebViewRunner.Result.Platform.BMP && bmpDone.compareAndSet(false, true)) {
                                                            if (hasPrimaryKey()) reportFailure();
                                                            if (!hasCredentials()) cprDone.set(true);
                                                        } else if (r.platform == CYFWebViewRunner.Result.Platform.CPR && cprDone.compareAndSet(false, true)) {
                                                            if (hasCredentials()) reportCprError();
                                                            if (!hasPrimaryKey()) bmpDone.set(true);
                                                        }
                                                        break;
                                                }

                                                // Marks the cycle stopped, destroys this runner and
                                                // tells CYFMonitor the run is finished.
                                                if (shouldStop()) {
                                                    stopped.set(true);
                                                    stopRunner();
                                                    CYFMonitor.setFinished(true);
                                                }
                                            } catch (Exception e) {
                                                // Any exception while handling a result closes both
                                                // parts and reports failure for each configured one.
                                                // It then destroys the runner and signals
                                                // CYFMonitor.onError(5).
                                                Log.e(logTag, exceptionErrorTag.intern() + e.getMessage());
                                                bmpDone.set(true);
                                                cprDone.set(true);
                                                if (hasPrimaryKey()) reportFailure();
                                                if (hasCredentials()) reportCprError();
                                                stopRunner();
                                                CYFMonitor.onError(5);
                                            }
                                        }
                                    }
                            );
                            // The runner is published under the lock before it starts, so a
                            // stopRunner call from its callback or from reset can find and destroy
                            // it.
                            synchronized (runnerLock) {
                                webViewRunner = runner;
                            }

                            // The status values for each configured part are sent before the
                            // runner starts.
                            if (hasPrimaryKey()) {
                                try {
                                    reportStatusCode();
                                } catch (Exception e) {Log.w(logTag, runnerErrorTag + e.getMessage());}
                            }

                            if (hasCredentials()) {
                                try {
                                    reportAuxStatus();
                                } catch (Exception e) {Log.w(logTag, scheduleErrorTag + e.getMessage());}
                            }

                            runner.start();
                        } catch (Exception e) {
                            // A failure to build or start the runner closes both parts and reports
                            // failure for each configured one. It then clears any runner and
                            // signals CYFMonitor.onError(6).
                            Log.e(logTag, runErrorTag + e.getMessage());
                            ExceptionReporter.recordException(e);
                            bmpDone.set(true);
                            cprDone.set(true);
                            if (hasPrimaryKey()) reportFailure();
                            if (hasCredentials()) reportCprError();
                            stopRunner();
                            CYFMonitor.onError(6);
                        }
                    }
                };
                // Posts only when no other runner task is pending. cancelPendingCallback at the
                // start of this method normally leaves the slot empty.
                if (pendingCallback.compareAndSet(null, callback)) {
                    mainHandler.post(callback);
                }
            } else {
                Log.e(logTag, noKeyWarning);
            }
        } catch (Exception e) {
            Log.e(logTag, restartErrorTag + e.getMessage());
        }
    }

    /**
     * Destruction happens inside runnerLock, so a runner being installed at the same time is
     * either destroyed here or installed afterwards, never half-cleared. Exceptions from destroy
     * are logged.
     */
    final void stopRunner() {
        try {
            CYFWebViewRunner runner;
            synchronized (runnerLock) {
                runner = webViewRunner;
                if (runner != null) {
                    runner.destroy();
                    webViewRunner = null;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, clearRunnerErrorTag + e.getMessage());
        }
    }

    static final String logTag = CYFDSCManager.class.toString();
    /**
     * These statics are produced by StringDecoder calls when the class loads, some keyed by
     * CYFIntegrityChecker seeds. Most serve as log text. The others serve as intent extra keys,
     * the split delimiter, the system service name and isValidPayload's reject substrings.
     */
    static String rejectTokenB = StringDecoder.unmask("", 124);
    static String missingServiceTag = StringDecoder.unscramble("", 500);
    static String nullAppWarning = StringDecoder.decipher("", -1 - ~(CYFIntegrityChecker.seedAlpha >>> 16 & 0xffff ^ 0x832d));
    static String nullAppErrorMsg = StringDecoder.decode("", CYFIntegrityChecker.seedBeta >>> 16 & 0xffff ^ 0x4309);
    static String invalidInputWarning = StringDecoder.unmask("", CYFIntegrityChecker.seedGamma & 0xffff ^ 0x2803);
    static String missingMetaWarning = StringDecoder.unscramble("", CYFIntegrityChecker.seedDelta & 0xffff ^ 0x1efd);
    static String missingSecretWarning = StringDecoder.decipher("", CYFIntegrityChecker.seedEpsilon & 0xffff ^ 0x729c);
    static String noKeyWarning = StringDecoder.decode("", CYFIntegrityChecker.seedZeta >>> 16 & 0xffff ^ 0xa1ea);
    static String stopServiceErrorTag = StringDecoder.unmask("", CYFIntegrityChecker.seedEta & 0xffff ^ 0xbed1);
    static String rejectTokenC = StringDecoder.decipher("", 44);
    static String rejectTokenD = StringDecoder.unscramble("", 624);
    static String abortErrorTag = StringDecoder.decipher("", CYFIntegrityChecker.seedAlpha >>> 16 & 0xffff ^ 0x8340);
    static String dispatchErrorTag = StringDecoder.decode("", 636);
    static String disableErrorTag = StringDecoder.unmask("", 0);
    static String stopMonitorErrorTag = StringDecoder.decipher("", CYFIntegrityChecker.seedIota >>> 16 & 0xffff ^ 0xdbbf);
    static String bindErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedTheta >>> 16 & 0xffff ^ 0x9ce3);
    /**
     * Used as a regular expression by both trimToken and extractToken, so both split the nonce the
     * same way.
     */
    static String delimiter = StringDecoder.decode("", CYFIntegrityChecker.seedKappa & 0xffff ^ 0xa8eb);
    /**
     * Passed to getSystemService, and the result is cast to ActivityManager in both process
     * checks.
     */
    static String activityServiceName = StringDecoder.unmask("", 38);
    static String evalErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedZeta & 0xffff ^ 0x39c7);
    static String sessionExtraKey = StringDecoder.decipher("", CYFIntegrityChecker.seedLambda >>> 16 & 0xffff ^ 0x8e13);
    static String cancelErrorTag = StringDecoder.decode("", CYFIntegrityChecker.seedGamma >>> 16 & 0xffff ^ 0xda0);
    static String clearTaskErrorTag = StringDecoder.unmask("", 47);
    static String resetErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedMu >>> 16 & 0xffff ^ 0x1e7c);
    static String clearRunnerErrorTag = StringDecoder.decipher("", 0);
    static String updateErrorTag = StringDecoder.decode("", CYFIntegrityChecker.seedNu >>> 16 & 0xffff ^ 0x3a8e);
    static String appIdExtraKey = StringDecoder.unmask("", CYFIntegrityChecker.seedXi >>> 16 & 0xffff ^ 0xb474);
    static String secretExtraKey = StringDecoder.unscramble("", CYFIntegrityChecker.seedXi >>> 16 & 0xffff ^ 0xb6f4);
    static String cancelAlarmErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedTheta >>> 16 & 0xffff ^ 0x9d90);
    static String splitErrorTag = StringDecoder.decode("", 752);
    static String initErrorTag = StringDecoder.unmask("", 100);
    static String processCheckErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedXi & 0xffff ^ 0x1f);
    static String boolCheckErrorTag = StringDecoder.decipher("", 49);
    static String runningServiceErrorTag = StringDecoder.decode("", CYFIntegrityChecker.seedOmicron >>> 16 & 0xffff ^ 0xf4d);
    static String rejectTokenA = StringDecoder.unmask("", 540);
    static String fetchSessionErrorTag = StringDecoder.decipher("", CYFIntegrityChecker.seedDelta & 0xffff ^ 0x1c83);
    static String resetStateErrorTag = StringDecoder.decode("", 0);
    static String setTokenErrorTag = StringDecoder.unmask("", 144);
    static String stopRequestErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedIota & 0xffff ^ 0x5c90);
    static String onResultErrorTag = StringDecoder.decipher("", 122);
    static String stopAllErrorTag = StringDecoder.decode("", 32);
    static String timestampExtraKey = StringDecoder.unmask("", CYFIntegrityChecker.seedEta >>> 16 & 0xffff ^ 0x9b40);
    static String startErrorTag = StringDecoder.unscramble("", CYFIntegrityChecker.seedPi & 0xffff ^ 0x7d43);
    static String restartErrorTag = StringDecoder.decipher("", CYFIntegrityChecker.seedKappa & 0xffff ^ 0xaad6);
    static String cleanErrorTag = StringDecoder.decode("", 61);
    static String sdkInfoExtraKey = StringDecoder.unmask("", CYFIntegrityChecker.seedZeta >>> 16 & 0xffff ^ 0xa36e);
    static String tokenExtraKey = StringDecoder.unscramble("", CYFIntegrityChecker.seedEpsilon & 0xffff ^ 0x73c6);
    static String validateErrorTag = StringDecoder.decipher("", CYFIntegrityChecker.seedEta & 0xffff ^ 0xbc29);

    // Messages used by the timeout task, the runner task and the runner callback
    static String checkTimeoutTag = StringDecoder.decode("", 95);
    /**
     * checkErrorTag, scheduleErrorTag and completeErrorTag get their values in the static block
     * below, after the fields above are initialized.
     */
    static String checkErrorTag;
    static String runErrorTag = StringDecoder.unscramble("", 0);
    static String runnerErrorTag = StringDecoder.decipher("", 222);
    static String scheduleErrorTag;
    static String exceptionErrorTag = StringDecoder.unmask("", CYFIntegrityChecker.seedNu >>> 16 & 0xffff ^ 0x38b1);
    static String completeErrorTag;
    static String tokenErrorTag = StringDecoder.decipher("", 253);
    static String resultErrorTag = StringDecoder.decode("", CYFIntegrityChecker.seedNu >>> 16 & 0xffff ^ 0x38f0);
    static String metaErrorTag = StringDecoder.unmask("", 272);
    static String cprErrorTag = StringDecoder.unscramble("", 68);

    static {
        // For checkErrorTag the key is (seedZeta & 0xffff) ^ 0x3b92, because 65535 - (s | 0xffff)
        // + s keeps the low 16 bits of s. For scheduleErrorTag, (x | m) - (x & m) equals x ^ m, so
        // the key is (seedLambda >>> 16) ^ 0x8c4b.
        int timeoutSeed = CYFIntegrityChecker.seedZeta;
        checkErrorTag = StringDecoder.unmask("", 65535 - (timeoutSeed | 0xffff) + timeoutSeed ^ 0x3b92);
        int runnerSeed = CYFIntegrityChecker.seedLambda >>> 16;
        scheduleErrorTag = StringDecoder.decode("", (0xffff & runnerSeed | 0x8c4b) - (runnerSeed & 0x8c4b));
        int callbackSeed = CYFIntegrityChecker.seedDelta & 0xffff;
        completeErrorTag = StringDecoder.unscramble("", -2 - (~callbackSeed | 0x1cff) - (callbackSeed | 0xffffe300));
    }

    /**
     * A public, mutable static that the guarded blocks test through (phaseValue ^ 0xbfd) != 0 or
     * phaseValue <= 3068. At 3069 (0xbfd) both tests are false, and those blocks are skipped.
     */
    public static int phaseValue=3069;
}
