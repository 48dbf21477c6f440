package com.lormeto.cyfsecurity;

import com.lormeto.cyfsecurity.util.Log;

class ServiceCallback implements CYFWebViewRunner.Callback {
    static String logTagTwo;
    static String nullResultMsg;
    static String stoppedMsg;
    static String exceptionMsgPrefix;
    static String exceptionStepKey;
    static String completeStepKey;
    static String errorStepKey;
    static String timeoutStepKey;
    final CYFWebViewService service;

    ServiceCallback(CYFWebViewService service) {
        this.service = service;
    }

    @Override
    public void onResult(CYFWebViewRunner.Result result) {
        try {
            if (service.stopped.get()) {
                Log.d(logTagTwo.intern(), stoppedMsg.intern());
                return;
            }
            if (result == null) {
                Log.j(logTagTwo.intern(), nullResultMsg.intern());
                return;
            }
            switch (result.status) {
                case COMPLETE:
                    switch (result.platform) {
                        case BMP:
                            if (service.bmpStarted.compareAndSet(false, true)
                                    && service.isNonEmpty(result.value)) {
                                service.bmpSucceeded = true;
                                service.bmpId = result.value;
                                service.hosts = result.hosts;
                                service.score = result.score;
                                service.fresh = Boolean.TRUE.equals(result.fresh);
                                service.sendBmpBroadcast();
                            }
                            break;
                        case CPR:
                            if (service.cprStarted.compareAndSet(false, true)
                                    && service.isNonEmpty(result.value)) {
                                service.cprSucceeded = true;
                                service.token = result.value;
                                service.url = result.url;
                                service.broadcastCprResult();
                            }
                            break;
                    }
                    service.noteProgress(completeStepKey.intern());
                    break;

                case ERROR:
                    switch (result.platform) {
                        case BMP:
                            if (service.bmpStarted.compareAndSet(false, true)
                                    && service.isNonEmpty(result.value)) {
                                service.bmpSucceeded = true;
                                service.reportPlatform(CYFWebViewRunner.Result.Platform.BMP);
                            }
                            break;
                        case CPR:
                            if (service.cprStarted.compareAndSet(false, true)
                                    && service.isNonEmpty(result.value)) {
                                service.cprSucceeded = true;
                                service.reportPlatform(CYFWebViewRunner.Result.Platform.CPR);
                            }
                            break;
                    }
                    service.noteProgress(errorStepKey.intern());
                    break;

                case TIMEOUT:
                    if (result.platform == CYFWebViewRunner.Result.Platform.BMP) {
                        if (service.bmpStarted.compareAndSet(false, true) && service.isBmpReady()) {
                            service.reportPlatform(CYFWebViewRunner.Result.Platform.BMP);
                        }
                    } else if (result.platform == CYFWebViewRunner.Result.Platform.CPR) {
                        if (service.cprStarted.compareAndSet(false, true) && service.isCprReady()) {
                            service.reportPlatform(CYFWebViewRunner.Result.Platform.CPR);
                        }
                    }
                    service.noteProgress(timeoutStepKey.intern());
                    break;

                default:
                    return;
            }
            service.dispatchPending();
        } catch (Exception e) {
            Log.e(logTagTwo.intern(), exceptionMsgPrefix.intern() + e.getMessage());
            ExceptionReporter.recordException(e);
            if (service.bmpStarted.compareAndSet(false, true) && service.bmpSucceeded) {
                service.reportPlatform(CYFWebViewRunner.Result.Platform.BMP);
            }
            if (service.cprStarted.compareAndSet(false, true) && service.cprSucceeded) {
                service.reportPlatform(CYFWebViewRunner.Result.Platform.CPR);
            }
            service.noteProgress(exceptionStepKey.intern());
            service.dispatchPending();
        }
    }

    static {
        int dx = CYFIntegrityChecker.iotaSeed >>> 16 & 0xffff;
        logTagTwo = StringDecoder.unmask("",
                (0xffff61d0 | dx) + (~dx | 0x9e2f) - ~(dx ^ 0x9e2f) * 2);
        nullResultMsg = StringDecoder.decode("",
                CYFIntegrityChecker.deltaSeed >>> 16 & 0xffff ^ 0xa3bb);
        stoppedMsg = StringDecoder.decrypt("",
                CYFIntegrityChecker.upsilonSeed >>> 16 & 0xffff ^ 0xdb32);
        exceptionMsgPrefix = StringDecoder.unscramble("",
                CYFIntegrityChecker.lambdaSeed & 0xffff ^ 0x6198);
        exceptionStepKey = StringDecoder.unmask("",
                CYFIntegrityChecker.omicronSeed >>> 16 & 0xffff ^ 0x930f);
        completeStepKey = StringDecoder.decode("", 390);
        errorStepKey = StringDecoder.decrypt("", CYFIntegrityChecker.piSeed >>> 16 & 0xffff ^ 0x99b1);
        timeoutStepKey = StringDecoder.unscramble("",
                CYFIntegrityChecker.phiSeed >>> 16 & 0xffff ^ 0xc685);
    }
}
