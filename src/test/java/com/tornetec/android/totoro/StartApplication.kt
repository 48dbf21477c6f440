package com.tornetec.android.totoro

import android.content.ComponentName
import android.content.Intent
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of the start under Robolectric: on a device, Firebase's content provider
 * initialises the default FirebaseApp (from the project settings the Google services build plugin
 * generates) before the Application's onCreate; Robolectric runs no content providers and this
 * project ships no such settings, so this does it with placeholder settings, then starts
 * [TotoroApplication] as is. The device's Android keystore is the host's too ([HostKeyStore]), and
 * so is binding Room's invalidation service (Robolectric binds services to no binder). The remote
 * config, which the project's Firebase server would serve, is given here as defaults.
 */
class StartApplication : TotoroApplication() {
    @OptIn(ExperimentalRoomApi::class)
    override fun onCreate() {
        HostKeyStore.install()
        shadowOf(this).setComponentNameAndServiceForBindService(
            ComponentName(this, MultiInstanceInvalidationService::class.java),
            MultiInstanceInvalidationService().onBind(Intent())
        )
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build()
            )
        }
        // The remote config the project serves switches the GDPR consent on (a first launch asks for it)
        val served = Firebase.remoteConfig.setDefaultsAsync(mapOf("FEATURE_GDPR" to """{"enabled":true,"exceptionMarkets":[]}"""))
        while (!served.isComplete) Thread.sleep(5)
        super.onCreate()
    }

    /** The host ends the program after a test: Koin goes with it, as with the process on a device. */
    override fun onTerminate() {
        super.onTerminate()
        org.koin.core.context.GlobalContext.stopKoin()
    }
}
