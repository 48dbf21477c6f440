/*
 * Appends encoded stack traces of caught exceptions to ErrorState's detail message.
 */
package com.lormeto.cyfsecurity;

import android.util.Log;

public class ExceptionReporter {
    ExceptionReporter (){
    }

    static String reportTag =
            StringDecoder.unscramble("", 239);
    static String traceTag =
            StringDecoder.unmask("",
                    0x62f6 ^ (0xffff & CYFIntegrityChecker.deviceSeed));

    /**
     * The limit, derived from traceSeed, is checked before the append, so the detail can pass it
     * by up to one encoded trace of at most 500 raw characters; any failure while reporting is
     * swallowed and never reaches the caller.
     */
    public static void recordException(Exception e) {
        try {
            int detailLimit = CYFIntegrityChecker.traceSeed >>> 16 & 0xffff ^ 0x92b1;
            // Appends a truncated, encoded stack trace while the detail message is below the limit
            if ((ErrorState.getDetailMessage()).length() < detailLimit) {
                String st = Log.getStackTraceString(e);
                if (st != null && st.length() > 500) {
                    st = st.substring(0, 500);
                }
                st = StringEncoder.encode(st);
                ErrorState.setDetailMessage((ErrorState.getDetailMessage()) + (""+st));
            }
        } catch (Exception reportFailure) {

        }
    }
}
