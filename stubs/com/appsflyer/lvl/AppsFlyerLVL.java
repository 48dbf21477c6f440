// Stand-in for AppsFlyer's optional licence-verification library (no registry serves it). The
// attribution SDK asks it to check the app's licence; this stand-in always refuses, as a licence
// server that cannot be had. On a device the SDK runs without the library; the host's JVM verifier
// needs its types to load the SDK class that calls it.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception exception);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence refused"));
    }
}
