package com.tornetec.android.totoro

import android.content.Intent
import android.content.ServiceConnection
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The host's part of the start under Robolectric: on a device, Firebase's content provider
 * initialises the default FirebaseApp (from the project settings the Google services build plugin
 * generates) before the Application's onCreate; Robolectric runs no content providers and this
 * project ships no such settings, so this does it with placeholder settings, then starts
 * [TotoroApplication] as is. The device's Android keystore is the host's too ([HostKeyStore]), and
 * so is binding Room's invalidation service ([bindService]). The remote
 * config, which the project's Firebase server would serve, is given here as defaults.
 */
@OptIn(ExperimentalRoomApi::class)
class StartApplication : TotoroApplication() {
    override fun onCreate() {
        HostKeyStore.install()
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

    private val invalidationService by lazy { MultiInstanceInvalidationService().onBind(Intent()) }

    /**
     * Room binds its invalidation service through the application. Robolectric answers a bind with
     * the binder set on the test's shadow at the time of the call, and a bind that a previous test's
     * background work made before this test's app had set it was answered with none (Room then threw
     * on the main looper of the next test): this app binds the service itself, at any time.
     */
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        if (service.component?.className != MultiInstanceInvalidationService::class.java.name) return super.bindService(service, conn, flags)
        conn.onServiceConnected(service.component, invalidationService)
        return true
    }

    /** The host ends the program after a test: Koin goes with it, as with the process on a device. */
    override fun onTerminate() {
        super.onTerminate()
        org.koin.core.context.GlobalContext.stopKoin()
    }
}
