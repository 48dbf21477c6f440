package com.lormeto.cyfsecurity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lormeto.cyfsecurity.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Headless service hosting {@link CYFWebViewRunner}.
 */
public class CYFWebViewService extends Service {
    static String logSeparator;
    static String createKey;
    static String createFailMsg;
    static String skipMsg;
    static String alreadyStoppedMsg;
    static String stateFailMsg;
    static String runnerMissingMsg;
    static String startStepKey;
    static String sessionExtraKey;
    static String bmpIdExtraKey;
    static String cprIdExtraKey;
    static String urlExtraKey;
    static String extraIdExtraKey;
    static String nonceExtraKey;
    static String sessionFailMsg;
    static String stopFailMsg;
    static String checkFailMsg;
    static String cprBroadcastFailMsg;
    static String sendFailPrefix;
    static String sendBmpFailMsg;
    static String retryExtraKey;
    static String bmpIdFailMsg;
    static String tokenFailMsg;
    static String clearFailMsg;
    static String freshExtraKey;
    static String bmpPlatform;
    static String bmpSuccessKey;
    static String bmpIdKey;
    static String hostsExtraKey;
    static String scoreExtraKey;
    static String fallbackKey;
    static String cprFailKey;
    static String platformFailMsg;
    static String releaseFailMsg;
    static String broadcastAction;
    static String cprReadyKey;
    static String cprSuccessKey;
    static String tokenExtraKey;
    static String tokenExtraKeyTwo;
    static String urlFailMsg;
    static String hostsFailMsg;
    static String scoreFailMsg;
    static String resetFailMsg;
    static String destroyFailMsg;
    static String runnerNullMsg;
    static String runFailMsg;
    static String logTag;
    static String startFailMsg;
    static String nullIntentMsg;
    static String handleFailMsg;
    public static int guardCounter = 2388;
    public static int guardLimit = 1792;
    final AtomicBoolean bmpStarted = new AtomicBoolean(false);
    final AtomicBoolean cprStarted = new AtomicBoolean(false);
    // Set once a platform's callback result was accepted; gates that platform's result broadcast.
    boolean bmpSucceeded = false;
    boolean cprSucceeded = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicReference<CYFWebViewRunner> runnerRef = new AtomicReference<>(null);
    final AtomicBoolean stopped = new AtomicBoolean(false);
    boolean fresh;
    String[] hosts;
    Integer score;
    private String sessionId;
    private String cprId;
    String url;
    String bmpId;
    private String extraId;
    private String nonce;
    String token;
    // Last intent identifiers — used to detect duplicate intents and skip re-running.
    private String lastSessionId;
    private String lastBmpId;
    private String lastCprId;
    private String lastUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            sendFlagBroadcast(createKey, true);
        } catch (Exception e) {
            Log.e(logTag, createFailMsg + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            if (intent == null) {
                Log.e(logTag, nullIntentMsg);
                sendFlagBroadcast(fallbackKey, true);
                shutdown();
                return START_NOT_STICKY;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleIntent(intent);
                }
            });
        } catch (Exception e) {
            Log.e(logTag, startFailMsg + e.getMessage());
            ExceptionReporter.recordException(e);
            sendFlagBroadcast(fallbackKey, true);
            shutdown();
        }
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        try {
            if (stopped.get()) {
                Log.j(logTag, skipMsg);
                return;
            }
            sessionId = intent.getStringExtra(sessionExtraKey);
            cprId = intent.getStringExtra(cprIdExtraKey);
            url = intent.getStringExtra(urlExtraKey);
            bmpId = intent.getStringExtra(bmpIdExtraKey);
            extraId = intent.getStringExtra(extraIdExtraKey);
            nonce = intent.getStringExtra(nonceExtraKey);

            // Skip if no new IDs — nothing changed so nothing to check or broadcast
            if (sameValue(lastSessionId, sessionId) && sameValue(lastBmpId, bmpId) && 
                sameValue(lastCprId, cprId) && sameValue(lastUrl, url)) {
                return;
            }

            // Save current IDs for next intent comparison
            String savedSessionId = sessionId;
            String savedBmpId = bmpId;
            String savedCprId = cprId;
            String savedUrl = url;

            lastSessionId = savedSessionId;
            lastBmpId = savedBmpId;
            lastCprId = savedCprId;
            lastUrl = savedUrl;

            if (startRunner()) {
                runPlatforms();
            } else {
                sendFlagBroadcast(fallbackKey, true);
                shutdown();
            }
        } catch (Exception e) {
            Log.e(logTag, handleFailMsg + e.getMessage());
            ExceptionReporter.recordException(e);
            sendFlagBroadcast(fallbackKey, true);
            shutdown();
        }
    }

    private boolean startRunner() {
        try {
            if (stopped.get()) {
                Log.j(logTag, alreadyStoppedMsg);
                return false;
            }
            Context appCtx = getApplicationContext();
            if (appCtx == null) {
                Log.e(logTag, runnerMissingMsg);
                return false;
            }
            CYFWebViewRunner runner = new CYFWebViewRunner(
                    appCtx, sessionId, bmpId, cprId, url, extraId, nonce, new ServiceCallback(this));
            runnerRef.set(runner);
            markStarted();
            noteProgress(startStepKey);
            dispatchPending();
            return true;
        } catch (Exception e) {
            Log.e(logTag, sessionFailMsg + e.getMessage());
            ExceptionReporter.recordException(e);
            return false;
        }
    }

    private boolean isFresh() {
        try {
            return fresh;
        } catch (Exception e) {
            Log.e(logTag, stateFailMsg + e.getMessage());
            return true;
        }
    }

    @Override
    public void onDestroy() {
        cleanup: {
            try {
                handler.removeCallbacksAndMessages(null);
                releaseRunner();
            } catch (Exception e) {
                Log.e(logTag, destroyFailMsg + e.getMessage());
                ExceptionReporter.recordException(e);
                break cleanup;
            } finally {
                stopped.set(true);
            }
            super.onDestroy();
            return;
        }
        if (guardCounter <= 2387) {
            while (true) {
                int value = guardCounter;
                int shifted = value + 13;
                int next;
                if (shifted != 59) {
                    if (shifted != 87) {
                        if (shifted != 267) {
                            if (shifted != 295) {
                                continue;
                            }
                            guardCounter = value * 110 ^ 0x26c;
                            continue;
                        }
                        break;
                    }
                    next = value * 35 ^ 0xf8b;
                } else {
                    next = (value + value) % 81;
                }
                guardCounter = next;
                break;
            }
            while (true) {
                guardCounter = (guardCounter >> 6 ^ 0x73b) * 80;
            }
        }
        super.onDestroy();
    }

    private void runPlatforms() {
        try {
            CYFWebViewRunner runner = runnerRef.get();

            if (runner == null) {
                Log.e(logTag, runnerNullMsg);
                sendFlagBroadcast(fallbackKey, true);
                return;
            }

            // Report which platforms have all of their identifiers.
            if (isBmpReady()) {
                sendFlagBroadcast(retryExtraKey, true);
            }

            if (isCprReady()) {
                sendFlagBroadcast(cprReadyKey, true);
            }

            runner.start();

        } catch (Exception e) {
            Log.e(logTag, runFailMsg + e.getMessage());
            ExceptionReporter.recordException(e);
        }
    }

    private void releaseRunner() {
        try {
            resetState();
            clearState();
            CYFWebViewRunner runner = runnerRef.getAndSet(null);
            if (runner != null && !runner.isDestroyed()) {
                runner.destroy();
            }
        } catch (Exception e) {
            Log.e(logTag, releaseFailMsg + e.getMessage());
            ExceptionReporter.recordException(e);
            runnerRef.set(null);
        }
    }

    private void clearState() {
        try {
            token = null;
            url = null;
            nonce = null;
        } catch (Exception e) {
            Log.e(logTag, clearFailMsg + e.getMessage());
        }
    }

    private void resetState() {
        try {
            hosts = null;
            score = null;
            fresh = true;
        } catch (Exception e) {
            Log.e(logTag, resetFailMsg + e.getMessage());
        }
    }

    private boolean sameValue(String a, String b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            if ((guardCounter ^ 0x954) != 0) {
                while (true) {
                    int value = guardCounter;
                    int shifted = value + 39;
                    if (shifted == 64) {
                        while (true) {
                            guardCounter = (guardCounter % 14 ^ 0x488) * 50;
                        }
                    }
                    if (shifted != 224) {
                        if (shifted != 322) {
                            if (shifted != 340) {
                                continue;
                            }
                        } else {
                            guardCounter = (value >> 84 ^ 0x5d1) * 95;
                        }
                        guardCounter = (guardCounter >> 1) + value + value;
                        if (guardLimit <= 1791) {
                            while (true) {
                                int limit = guardLimit;
                                int limitShifted = limit + 39;
                                if (limitShifted != 60) {
                                    if (limitShifted != 230) {
                                        if (limitShifted != 236) {
                                            continue;
                                        }
                                        guardLimit = limit * 26 + limit;
                                    }
                                    guardLimit = guardLimit * 47 + limit;
                                }
                                while (true) {
                                    guardLimit = guardLimit % 23 % 94 >> 63;
                                }
                            }
                        }
                        return false;
                    }
                    guardCounter = (value >> 61) % 32 * 26;
                    if (guardLimit <= 1791) {
                        while (true) {
                            int limit = guardLimit;
                            if (limit + 52 != 49) {
                                continue;
                            }
                            guardLimit = (limit + limit) * 86 + limit;
                        }
                    }
                }
            }
            return false;
        }
        return a.equals(b);
    }

    private void shutdown() {
        if (stopped.compareAndSet(false, true)) {
            releaseRunner();
            try {
                stopSelf();
            } catch (Exception e) {
                Log.e(logTag, stopFailMsg + e.getMessage());
            }
        }
    }

    private void markStarted() {
        try {
            // Platforms without their identifiers are marked as handled so their callbacks are ignored.
            if (!isBmpReady()) {
                bmpStarted.compareAndSet(false, true);
            }
            if (!isCprReady()) {
                cprStarted.compareAndSet(false, true);
            }
        } catch (Exception e) {
            Log.e(logTag, checkFailMsg + e.getMessage());
        }
    }

    /**
     * Shuts the service down once both platforms have been handled.
     */
    final void dispatchPending() {
        if (bmpStarted.get()) {
            if (guardLimit <= 1791) {
                int value;
                do {
                    value = guardLimit;
                } while (value + 26 != 33);
                guardLimit = value % 74 + value + value;
            }
            if (cprStarted.get()) {
                shutdown();
            }
        }
    }

    /**
     * Progress hook for runner events; does nothing.
     */
    final void noteProgress(String step) {}

    final boolean isBmpReady() {
        if (sessionId != null && !sessionId.trim().isEmpty()
                && bmpId != null && !bmpId.trim().isEmpty()) {
            if ((guardCounter ^ 0x954) != 0) {
                int value;
                do {
                    value = guardCounter;
                } while (value + 26 != 25);
                guardCounter = (value >> 59) % 59 ^ 0x1401;
                return true;
            }
            return true;
        }
        return false;
    }

    final boolean isCprReady() {
        if (cprId != null && !cprId.trim().isEmpty()
                && url != null && !url.trim().isEmpty()) {
            if ((guardLimit ^ 0x700) != 0) {
                while (true) {
                    int value = guardLimit;
                    if (value + 26 != 46) {
                        continue;
                    }
                    guardLimit = value * 17 + value;
                }
            }
            return true;
        }
        return false;
    }

    final boolean isNonEmpty(String v) {
        if (v != null && !v.isEmpty()) {
            if ((guardCounter ^ 0x954) != 0) {
                int value;
                do {
                    value = guardCounter;
                } while (value + 26 != 99);
                guardCounter = value * 104 % 72 >> 40;
                return true;
            }
            return true;
        }
        return false;
    }

    final void broadcastCprResult() {
        if (!cprSucceeded) return;
        try {
            Intent intent = new Intent(this, CYFWebViewBroadCastReceiver.class);
            intent.setAction(broadcastAction);
            if (getToken() != null && getUrl() != null) {
                intent.putExtra(cprSuccessKey, true);
                intent.putExtra(tokenExtraKeyTwo, getToken());
                intent.putExtra(tokenExtraKey, getUrl());
            } else {
                intent.putExtra(cprSuccessKey, false);
            }
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(logTag, cprBroadcastFailMsg + e.getMessage());
        }
    }

    private void sendFlagBroadcast(String key, boolean value) {
        try {
            Intent intent = new Intent(this, CYFWebViewBroadCastReceiver.class);
            intent.setAction(broadcastAction);
            intent.putExtra(key, value);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(logTag, sendFailPrefix + key + logSeparator + e.getMessage());
        }
    }

    final void sendBmpBroadcast() {
        if (!bmpSucceeded) return;
        try {
            String bId = getBmpId();
            Intent intent = new Intent(this, CYFWebViewBroadCastReceiver.class);
            intent.setAction(broadcastAction);
            if (bId != null) {
                intent.putExtra(bmpSuccessKey, true);
                intent.putExtra(bmpIdKey, bId);
            } else {
                intent.putExtra(bmpSuccessKey, false);
            }
            intent.putExtra(hostsExtraKey, getHosts());
            intent.putExtra(freshExtraKey, isFresh());
            intent.putExtra(scoreExtraKey, getScore());
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(logTag, sendBmpFailMsg + e.getMessage());
        }
    }

    final void reportPlatform(CYFWebViewRunner.Result.Platform platform) {
        try {
            String key;
            switch (platform) {
                case BMP: key = bmpPlatform; break;
                case CPR: key = cprFailKey; break;
                default: return;
            }
            sendFlagBroadcast(key, true);
        } catch (Exception e) {
            Log.e(logTag, platformFailMsg + e.getMessage());
        }
    }

    private String[] getHosts() {
        try {
            return hosts;
        } catch (Exception e) {
            Log.e(logTag, hostsFailMsg + e.getMessage());
            return null;
        }
    }

    private Integer getScore() {
        try {
            return score != null ? score : 0;
        } catch (Exception e) {
            Log.e(logTag, scoreFailMsg + e.getMessage());
            return 0;
        }
    }

    private String getBmpId() {
        try {
            return isFresh() && bmpId != null && !bmpId.isEmpty() ? bmpId : null;
        } catch (Exception e) {
            Log.e(logTag, bmpIdFailMsg + e.getMessage());
            return null;
        }
    }

    private String getToken() {
        try {
            return token != null && !token.isEmpty() ? token : null;
        } catch (Exception e) {
            Log.e(logTag, tokenFailMsg + e.getMessage());
            return null;
        }
    }

    private String getUrl() {
        try {
            return url != null && !url.isEmpty() ? url : null;
        } catch (Exception e) {
            Log.e(logTag, urlFailMsg + e.getMessage());
            return null;
        }
    }

    public static final class Broadcast {
        private Broadcast() {}
    }

    static {
        logSeparator = StringDecoder.decrypt("", 246);
        runnerMissingMsg = StringDecoder.unscramble("",
                CYFIntegrityChecker.alphaSeed & 0xffff ^ 0xaa6c);
        logTag = StringDecoder.unmask("",
                CYFIntegrityChecker.betaSeed >>> 16 & 0xffff ^ 0xa195);
        stateFailMsg = StringDecoder.decode("", 23);
        releaseFailMsg = StringDecoder.decrypt("", 254);
        int gamma = CYFIntegrityChecker.gammaSeed;
        resetFailMsg = StringDecoder.unscramble("",
                gamma + 65535 - (gamma | 0xffff) ^ 0x1f8f);
        clearFailMsg = StringDecoder.unmask("",
                CYFIntegrityChecker.deltaSeed >>> 16 & 0xffff ^ 0xa08b);
        bmpIdFailMsg = StringDecoder.decode("",
                CYFIntegrityChecker.epsilonSeed & 0xffff ^ 0x9dd8);
        hostsFailMsg = StringDecoder.decrypt("",
                CYFIntegrityChecker.zetaSeed >>> 16 & 0xffff ^ 0x801f);
        scoreFailMsg = StringDecoder.unscramble("",
                CYFIntegrityChecker.betaSeed >>> 16 & 0xffff ^ 0xa27f);
        tokenFailMsg = StringDecoder.unmask("", 632);
        urlFailMsg = StringDecoder.decode("", 103);
        destroyFailMsg = StringDecoder.decrypt("",
                CYFIntegrityChecker.etaSeed & 0xffff ^ 0x4713);
        startFailMsg = StringDecoder.unscramble("",
                CYFIntegrityChecker.thetaSeed >>> 16 & 0xffff ^ 0x9bfc);
        runFailMsg = StringDecoder.unmask("",
                CYFIntegrityChecker.zetaSeed & 0xffff ^ 0x4a70);
        handleFailMsg = StringDecoder.decode("",
                CYFIntegrityChecker.alphaSeed >>> 16 & 0xffff ^ 0x3c04);
        sendBmpFailMsg = StringDecoder.decrypt("",
                CYFIntegrityChecker.betaSeed >>> 16 & 0xffff ^ 0xa28b);
        cprBroadcastFailMsg = StringDecoder.unscramble("", 486);
        sendFailPrefix = StringDecoder.unmask("",
                CYFIntegrityChecker.iotaSeed >>> 16 & 0xffff ^ 0x9c2d);
        sessionFailMsg = StringDecoder.decode("",
                CYFIntegrityChecker.kappaSeed >>> 16 & 0xffff ^ 0x8c6c);
        createFailMsg = StringDecoder.decrypt("", 383);
        nullIntentMsg = StringDecoder.unscramble("", 518);
        skipMsg = StringDecoder.unmask("", 0);
        alreadyStoppedMsg = StringDecoder.decode("", 204);
        runnerNullMsg = StringDecoder.decrypt("",
                CYFIntegrityChecker.alphaSeed >>> 16 & 0xffff ^ 0x3d2c);
        startStepKey = StringDecoder.unscramble("",
                CYFIntegrityChecker.etaSeed & 0xffff ^ 0x447f);
        bmpIdExtraKey = StringDecoder.unmask("", 55);
        freshExtraKey = StringDecoder.decode("", 249);
        bmpPlatform = StringDecoder.decrypt("",
                CYFIntegrityChecker.iotaSeed >>> 16 & 0xffff ^ 0x9f50);
        bmpSuccessKey = StringDecoder.unscramble("",
                CYFIntegrityChecker.lambdaSeed >>> 16 & 0xffff ^ 0x6006);
        bmpIdKey = StringDecoder.unmask("", CYFIntegrityChecker.muSeed & 0xffff ^ 0xe0c1);
        retryExtraKey = StringDecoder.decode("",
                CYFIntegrityChecker.alphaSeed >>> 16 & 0xffff ^ 0x3d88);
        hostsExtraKey = StringDecoder.decrypt("", 480);
        scoreExtraKey = StringDecoder.unscramble("",
                CYFIntegrityChecker.nuSeed & 0xffff ^ 0x1eb8);
        platformFailMsg = StringDecoder.unmask("", 95);
        broadcastAction = StringDecoder.decode("",
                CYFIntegrityChecker.xiSeed >>> 16 & 0xffff ^ 0x1a2);
        urlExtraKey = StringDecoder.decrypt("", CYFIntegrityChecker.omicronSeed & 0xffff ^ 0x7fe2);
        cprIdExtraKey = StringDecoder.unscramble("", CYFIntegrityChecker.piSeed >>> 16 & 0xffff ^ 0x996e);
        cprFailKey = StringDecoder.unmask("", 129);
        cprSuccessKey = StringDecoder.decode("",
                CYFIntegrityChecker.alphaSeed & 0xffff ^ 0xaa38);
        tokenExtraKeyTwo = StringDecoder.decrypt("", 508);
        cprReadyKey = StringDecoder.unscramble("",
                CYFIntegrityChecker.thetaSeed >>> 16 & 0xffff ^ 0x98a7);
        tokenExtraKey = StringDecoder.unmask("",
                CYFIntegrityChecker.rhoSeed & 0xffff ^ 0x3371);
        fallbackKey = StringDecoder.decode("", CYFIntegrityChecker.betaSeed & 0xffff ^ 0x3a1b);
        createKey = StringDecoder.decrypt("",
                CYFIntegrityChecker.sigmaSeed >>> 16 & 0xffff ^ 0x61c9);
        checkFailMsg = StringDecoder.unscramble("",
                CYFIntegrityChecker.kappaSeed >>> 16 & 0xffff ^ 0x8e61);
        extraIdExtraKey = StringDecoder.unmask("", CYFIntegrityChecker.tauSeed & 0xffff ^ 0x267);
        stopFailMsg = StringDecoder.decode("",
                CYFIntegrityChecker.lambdaSeed & 0xffff ^ 0x6210);
        nonceExtraKey = StringDecoder.decrypt("", 544);
        sessionExtraKey = StringDecoder.unscramble("", CYFIntegrityChecker.kappaSeed & 0xffff ^ 0x5806);
    }
}
