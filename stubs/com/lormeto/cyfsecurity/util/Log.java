// Stand-in for the bot-detection SDK's internal logger, written from its callers: writes to the Android log.
package com.lormeto.cyfsecurity.util;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
