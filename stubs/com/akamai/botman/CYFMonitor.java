// Stand-in for the bot-detection SDK's public entry class CYFMonitor, written from the app's calls
// (AkamaiWrapper). The SDK's collectors and its sensor format are not in this copy (what is there
// hides its strings), so the sensor data here is a plain list of what the app set up and the device
// it runs on, with the time since set-up. Nothing is sent anywhere.
package com.akamai.botman;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

public final class CYFMonitor {
    private static Application application;
    private static String baseUrl;
    private static int option;
    private static long startTime;

    private CYFMonitor() {
    }

    /** The app's first call, before set-up; this stand-in needs no preparation. */
    public static void b() {
    }

    /** Sets up collection for the application and the protected API's base URL. */
    public static synchronized void d(Application app, String url) {
        application = app;
        baseUrl = url;
        startTime = SystemClock.elapsedRealtime();
    }

    /** The numeric setting the app passes after set-up. */
    public static synchronized void e(int value) {
        option = value;
    }

    /** The sensor data for a protected request; empty before set-up. */
    public static synchronized String c() {
        if (application == null) {
            return "";
        }
        return "app:" + application.getPackageName()
                + ",url:" + baseUrl
                + ",opt:" + option
                + ",os:" + Build.VERSION.SDK_INT
                + ",model:" + Build.MODEL
                + ",t:" + (SystemClock.elapsedRealtime() - startTime);
    }
}
