/*
 * Turns broadcasts of one action into calls on the CYFDSCManager held by the monitor's manager.
 * onReceive checks the context, intent and action, then fetches CYFMonitor.getManager() and its
 * DSC manager, logging and returning at each null or failure. A session-key or base-URL extra is
 * applied to the manager and ends handling. Otherwise a stopped DSC manager is skipped unless the
 * force extra is set. Force triggers finish alone; without it, flags and string extras are read
 * and each resulting call runs through runSafely, so a failing call doesn't stop the rest.
 */
package com.lormeto.cyfsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormeto.cyfsecurity.util.Log;

    public class CYFWebViewBroadCastReceiver extends BroadcastReceiver {
    /**
     * Log texts and extra keys below are computed once at class load from seeds; the extra keys
     * must match the names the sender puts on the intent.
     */
    static String extraSeparator = StringDecoder.decodeValue("", 572);
    static  String runnableErrorPrefix = StringDecoder.decodeString("", 774);
    static String emptyExtrasPrefix = StringDecoder.decodeText("",
            CYFIntegrityChecker.extrasKeySeed >>> 16 & 0xFFFF ^ 0x3c04);
    static String managerNullMessage = StringDecoder.decodeLiteral("",
            CYFIntegrityChecker.managerMessageSeed & 0xFFFF ^ 0x4990);

    static String logTag = StringDecoder.decodeValue("",
            CYFIntegrityChecker.logTagSeed >>> 16 & 0xFFFF ^ 0x8e96);
    static String conflictMessageOne = StringDecoder.decodeString("", 0);
    static String conflictMessageTwo = StringDecoder.decodeText("",
            CYFIntegrityChecker.sdkLevelSeed >>> 16 & 0xFFFF ^ 0x62ea);
    static String nullContextMessage = StringDecoder.decodeLiteral("",
            CYFIntegrityChecker.receiverContextSeed & 0xFFFF ^ 0x1d4f);
    static String dscNullMessage = StringDecoder.decodeValue("",
            CYFIntegrityChecker.dscMessageSeed & 0xFFFF ^ 0x9ff6);
    static String managerErrorPrefix = StringDecoder.decodeString("", 64);
    static String dscErrorPrefix = StringDecoder.decodeText("", 250);
    static String checkErrorPrefix = StringDecoder.decodeLiteral("",
            CYFIntegrityChecker.checkErrorSeed >>> 16 & 0xFFFF ^ 0xb58e);
    static String nullIntentMessage = StringDecoder.decodeValue("",
            CYFIntegrityChecker.intentMessageSeed >>> 16 & 0xFFFF ^ 0xc6d6);
    static String outerErrorPrefix = StringDecoder.decodeString("",
            CYFIntegrityChecker.receiverErrorSeed >>> 16 & 0xFFFF ^ 0x9bb5);
    /**
     * Key of the only boolean extra read with a default of true, so a broadcast without it sets
     * the DSC manager enabled.
     */
    static String extraDefaultTrue = StringDecoder.decodeText("",
            CYFIntegrityChecker.enabledExtraSeed >>> 16 & 0xFFFF ^ 0x3940);
    static String extraFlagE = StringDecoder.decodeLiteral("", 451);
    static String extraFlagF = StringDecoder.decodeLiteral("", 482);
    static String extraFlagG = StringDecoder.decodeValue("",
            CYFIntegrityChecker.algorithmKeySeed >>> 16 & 0xFFFF ^ 0x917c);
    static String stringExtraKey = StringDecoder.decodeString("", 130);
    static String extraFlagC = StringDecoder.decodeText("",
            CYFIntegrityChecker.reportExtraSeed & 0xFFFF ^ 0x3a75);
    static String stringArrayExtraKey = StringDecoder.decodeLiteral("",
            CYFIntegrityChecker.extrasKeySeed & 0xFFFF ^ 0xaadd);
    static String intExtraKey = StringDecoder.decodeValue("",
            CYFIntegrityChecker.statusExtraSeed >>> 16 & 0xFFFF ^ 0x98e1);
    /**
     * Only broadcasts whose action equals this string are handled; others fall through onReceive
     * without effect.
     */
    static String wakeAction = StringDecoder.decodeString("",
            CYFIntegrityChecker.actionSeed >>> 16 & 0xFFFF ^ 0xa23b);
    static String extraFlagH = StringDecoder.decodeText("",
            CYFIntegrityChecker.checkExtraSeed & 0xFFFF ^ 0x7193);
    static String extraTaskFlag = StringDecoder.decodeString("", 200);
    static String pairKeyFirst = StringDecoder.decodeValue("", 0);
    static String extraFlagD = StringDecoder.decodeString("",
            CYFIntegrityChecker.auxReportExtraSeed & 0xFFFF ^ 0x46e2);
    static String pairKeySecond = StringDecoder.decodeText("",
            CYFIntegrityChecker.pairExtraSeed & 0xFFFF ^ 0x3627);
    static String extraStringKeyOne = StringDecoder.decodeLiteral("", 503);
    /**
     * Read twice in onReceive: once to let a stopped manager through, and once to choose finish
     * over all other calls.
     */
    static String extraForceFlag = StringDecoder.decodeValue("", 13);
    static String extraStringKeyTwo = StringDecoder.decodeText("",
            CYFIntegrityChecker.baseUrlExtraSeed & 0xFFFF ^ 0xce80);
    /**
     * Runs one DSC call and logs any Exception with its message, so later calls in onReceive still
     * run; a null task is ignored, and Errors are not caught here.
     */
    private void runSafely(Runnable task) {
      if (task == null) return;
      try {
        task.run();
      } catch (Exception e) {
        Log.e(logTag, runnableErrorPrefix + e.getMessage());
      }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null context or intent is logged and ignored rather than thrown.
            if (context == null) {
                Log.e(logTag, nullContextMessage);
                return;
            }
            if (intent == null) {
                Log.e(logTag, nullIntentMessage);
                return;
            }
            final String action = intent.getAction();
            if (wakeAction.equals(action)) {
                CYFManager manager;
                // The manager lookup has its own try, so its failure is logged with a specific
                // prefix and ends handling.
                try {
                    manager = CYFMonitor.getManager();
                } catch (Exception e) {
                    Log.e(logTag, managerErrorPrefix + e.getMessage());
                    return;
                }
                if (manager == null) {
                    Log.e(logTag, managerNullMessage);
                    return;
                }
                // The session key extra is checked before the base URL, so a broadcast carrying
                // both sets only the session key; either one ends handling before any DSC call.
                if (intent.getStringExtra(extraStringKeyOne) != null) {
                    manager.setSessionKey(intent.getStringExtra(extraStringKeyOne));
                    return;
                } else if (intent.getStringExtra(extraStringKeyTwo) != null) {
                    manager.setBaseUrl(intent.getStringExtra(extraStringKeyTwo));
                    return;
                }
                CYFDSCManager dscManager;
                // Same pattern as the manager lookup: a throw or a null result is logged and ends
                // handling.
                try {
                    dscManager = manager.getDscManager();
                } catch (Exception e) {
                    Log.e(logTag, dscErrorPrefix + e.getMessage());
                    return;
                }
                if (dscManager == null) {
                    Log.e(logTag, dscNullMessage);
                    return;
                }
                // If the stopped check itself throws, the error is logged and handling goes on as
                // if the manager were running.
                try {
                    if (dscManager.isStopped()) {
                      boolean force = intent.getBooleanExtra(extraForceFlag, false);
                      if (!force) return;
                    }
                } catch (Exception e) {
                  Log.e(logTag, checkErrorPrefix + e.getMessage());
                }
                final CYFDSCManager dsc = dscManager;
                // Read again here; when the manager was stopped this is always true, since a false
                // value returned above.
                final boolean force = intent.getBooleanExtra(extraForceFlag, false);
                final boolean cancel = intent.getBooleanExtra(extraTaskFlag, false);
                final boolean report = intent.getBooleanExtra(extraFlagC, false);
                final boolean auxReport = intent.getBooleanExtra(extraFlagD, false);
                boolean firstCheck = intent.getBooleanExtra(extraFlagE, false);
                final boolean thirdCheck = intent.getBooleanExtra(extraFlagH, false);
                boolean secondCheck = intent.getBooleanExtra(extraFlagG, false);
                boolean fourthCheck = intent.getBooleanExtra(extraFlagF, false);

                // The first and second checks exclude each other, as do the third and fourth; when
                // both of a pair are set, a warning is logged and the first of the pair wins, so E
                // and G both true runs only requestFirstCheck.
                if (firstCheck && secondCheck) {
                  Log.warn(logTag, conflictMessageOne);
                  secondCheck = false;
                }

                if (thirdCheck && fourthCheck) {
                  Log.warn(logTag, conflictMessageTwo);
                  fourthCheck = false;
                }

                // Force makes finish the only call, and every other extra in the broadcast is
                // ignored.
                if (force) {
                  runSafely(new Runnable() {
                    @Override
                    public void run() {
                      dsc.finish();
                    }
                  });
                } else {
                  if (cancel) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.cancel();
                      }
                    });
                  }
                  if (report) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.reportStatusCode();
                      }
                    });
                  }
                  if (auxReport) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.reportAuxStatus();
                      }
                    });
                  }
                  // A null string extra means absent; an empty string is still passed to setToken.
                  final String token = intent.getStringExtra(stringExtraKey);
                  if (token != null) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.setToken(token);
                      }
                    });
                  }
                  final String first = intent.getStringExtra(pairKeyFirst);
                  final String second = intent.getStringExtra(pairKeySecond);
                  // onResult needs both pair values to be non-blank; when only some are present or
                  // blank, the warning records which are blank, so first "a" with second "  " logs
                  // the prefix, false, the separator and true.
                  if (first != null && !first.trim().isEmpty() &&
                          second != null && !second.trim().isEmpty()) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.onResult(first, second);
                      }
                    });
                  } else if (first != null || second != null) {

                      boolean arg1 = first == null || first.trim().isEmpty();
                      boolean arg2 = second == null || second.trim().isEmpty();
                      String msg = emptyExtrasPrefix + arg1 + extraSeparator + arg2;
                      Log.warn(logTag, msg);
                  }
                  final String[] tokens = intent.getStringArrayExtra(stringArrayExtraKey);
                  // A null array means the extra is absent; an empty array is still passed to
                  // setTokens.
                  if (tokens != null) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.setTokens(tokens);
                      }
                    });
                  }
                  // setEnabled and setStatus run on every non-force broadcast that gets this far,
                  // so a broadcast sent only for a token also sets enabled to true and status to 0
                  // unless those extras are given.
                  final boolean enabled = intent.getBooleanExtra(extraDefaultTrue, true);
                  runSafely(new Runnable() {
                    @Override
                    public void run() {
                      dsc.setEnabled(enabled);
                    }
                  });
                  // A missing int extra gives 0.
                  final int status = intent.getIntExtra(intExtraKey, 0);
                  runSafely(new Runnable() {
                    @Override
                    public void run() {
                      dsc.setStatus(status);
                    }
                  });
                  // The check requests run last, after the state setters, in the order first,
                  // third, second, fourth.
                  if (firstCheck) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.requestFirstCheck();
                      }
                    });
                  }
                  if (thirdCheck) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.requestThirdCheck();
                      }
                    });
                  }
                  if (secondCheck) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.requestSecondCheck();
                      }
                    });
                  }
                  if (fourthCheck) {
                    runSafely(new Runnable() {
                      @Override
                      public void run() {
                        dsc.requestFourthCheck();
                      }
                    });
                  }
                }
            }
        } catch (Exception e) {
          // Any Exception thrown outside the inner handlers is logged and passed to
          // ExceptionReporter, so the broadcast never fails with an Exception.
          Log.e(logTag, outerErrorPrefix + e.getMessage());
          ExceptionReporter.recordException(e);
        }
    }
}
