package com.tornetec.android.totoro

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * The host's part of the start under Robolectric: on a device, Firebase's content provider
 * initialises the default FirebaseApp (from the project settings the Google services build plugin
 * generates) before the Application's onCreate; Robolectric runs no content providers and this
 * project ships no such settings, so this does it with placeholder settings, then starts
 * [TotoroApplication] as is. The device's Android keystore is the host's too ([HostKeyStore]).
 */
class StartApplication : TotoroApplication() {
    override fun onCreate() {
        HostKeyStore.install()
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build()
            )
        }
        super.onCreate()
    }

    /** The host ends the program after a test: Koin goes with it, as with the process on a device. */
    override fun onTerminate() {
        super.onTerminate()
        org.koin.core.context.GlobalContext.stopKoin()
    }
}
