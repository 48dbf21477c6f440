/*
 * Calls CYFMonitor.b(), then d() with the app and a host path, then e(15). getToken returns
 * CYFMonitor.c().
 */
package com.tornetec.android.totoro.util.helpers;

import android.app.Application;

import com.akamai.botman.CYFMonitor;

public class AkamaiWrapper {

    public static void initialize(Application app) {
        CYFMonitor.b();
        CYFMonitor.d(app, "api-mobile.airline.example/mobile");
        CYFMonitor.e(15);
    }

    public static String getToken() {
        return CYFMonitor.c();
    }
}
