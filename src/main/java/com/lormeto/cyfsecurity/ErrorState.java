/*
 * Holds two process-wide strings, an error message and a detail message, behind the class lock, so
 * every read and write takes that lock. Setters turn null into the defaults, defaultMessage and
 * the empty string, and reportAndReset logs a fixed message and then restores both defaults.
 */
package com.lormeto.cyfsecurity;

import com.lormeto.cyfsecurity.util.Log;

public final class ErrorState {
    private static volatile String errorMessage;
    private static volatile String detailMessage;
    static String logTag = StringDecoder.unmask("", 0x39fd ^ (CYFIntegrityChecker.logSeed >>> 16 & 0xffff));
    static String logMessage = StringDecoder.decode("", 52888 ^ (CYFIntegrityChecker.messageSeed & 0xffff));
    static String defaultMessage = StringDecoder.decrypt("", 388);

    static {
        errorMessage = defaultMessage;
        detailMessage = "";
    }

    private ErrorState() {}
    public static synchronized String getErrorMessage() { return errorMessage; }
    public static synchronized String getDetailMessage() { return detailMessage; }
    public static synchronized void reportAndReset() {
        Log.write(logTag, logMessage);
        errorMessage = defaultMessage;
        detailMessage = "";
    }
    public static synchronized void setErrorMessage(String message) {
        errorMessage = message != null ? message : defaultMessage;
    }
    public static synchronized void setDetailMessage(String message) {
        detailMessage = message != null ? message : "";
    }
}
