package com.tornetec.android.totoro

import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import com.dorvomex.sdk.llpublic.LLConfiguration
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import java.util.concurrent.atomic.AtomicBoolean
import com.belritra.datacapture.id.internal.sdk.init.IdLibraryLoaderContentProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part of the start under Robolectric: on a device, Firebase's content provider
 * initialises the default FirebaseApp (from the project settings the Google services build plugin
 * generates) before the Application's onCreate; Robolectric runs no content providers and this
 * project ships no such settings, so this does it with placeholder settings, then starts
 * [TotoroApplication] as is. The device's Android keystore is the host's too ([HostKeyStore]), and
 * so are binding Room's invalidation service ([bindService]), a connected network ([connectNetwork])
 * and running the document scanner's provider (its SDK's set-up). The remote
 * config, which the project's Firebase server would serve, is given here as defaults: the feature
 * switches of what is in the build on ([SERVED_ON]).
 */
@OptIn(ExperimentalRoomApi::class)
class StartApplication : TotoroApplication() {
    override fun onCreate() {
        HostKeyStore.install()
        connectNetwork()
        // The document scanner's provider sets the scanner SDK up on a device, before onCreate
        val scanner = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers
            .first { it.name == IdLibraryLoaderContentProvider::class.java.name }
        IdLibraryLoaderContentProvider().attachInfo(this, scanner)
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build()
            )
        }
        // The remote config the project serves switches on every feature whose screen or flow is in the build (README)
        val served = Firebase.remoteConfig.setDefaultsAsync(SERVED_ON.associate { "FEATURE_$it" to """{"enabled":true,"exception":[]}""" })
        while (!served.isComplete) Thread.sleep(5)
        // The indoor-maps SDK's venue and REST servers are the stand-in's, as the app's base URL (totoro.baseUrl) is
        System.getProperty("totoro.baseUrl")?.let { LLConfiguration.singleton.apply { assetsBaseURL = it + "venues/"; restAPIBaseURL = it + "rest/" } }
        super.onCreate()
    }

    /** The device's active network reaches the internet (the host's has no capabilities): validated Wi-Fi. */
    private fun connectNetwork() {
        val manager = getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(wifi).setLinkDownstreamBandwidthKbps(50_000)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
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

    companion object {
        /** The switches served on (keys without their `FEATURE_` prefix); the others keep the code's default. */
        val SERVED_ON = listOf(
            "GDPR", "NCIS", "BP_NATIVE", "SAVE_BP_TO_GPAY", "UPGRADE_IN_ADVANCE", "CHECKIN_HANDLUGGAGE_COUNTING_ENABLED",
            "GOSHOW_IN_CHECKIN", "AIRPORT_MAP", "TRANSFER_TIMELINE", "TRANSFER_API", "TRANSFER_AIRPORT_MAPS", "SHARE_TO_SM",
            "JIR", "EBT_KIDS_SOLO", "AF_PRESS", "FOLLOW_MY_BAG_HAPPY_FLOW", "SCAN_ID", "INFO_WIDGET_UPDATE",
            "OBLANOR", "ACCESSIBILITY_STATEMENT", "PROFILE_ACCESSIBILITY", "DARK_MODE_SETTINGS", "CONNECTIVITY_ALERT",
            "ABT_ANCILLARY", "BOOKING_SPECIAL_ASSISTANCE", "SPECIAL_REQUEST_SHOP_LINK", "FROMPRICE_ANCILLARY",
            "SUMMARY_PAGE_NEW_ANCILLARIES", "ANCILLARY_HUB", "SEATMAP_NATIVE", "PESA", "SEATMAP_SKIN", "CABIN_UPSELL",
            "BAG_NATIVE", "HANDBAG_SHOP_HEADER", "BTU_SHOP_HEADER", "PAID_HAND_BAGGAGE", "AMEX_FIRSTBAG_FREE",
            "LOUNGE_NATIVE", "FB_LOUNGE_VOUCHER", "WIFI_NATIVE", "ALLIANZ_INSURANCE", "MEALS_NATIVE", "ENVIRONMENTAL_NATIVE",
            "NATURE_REG", "BUNDLE", "SAF_PRODUCT_TITLE_DISPLAY", "SPECIALSERVICES_WHEELCHAIR", "CHANGE_PASS", "CONCIERGERIE",
            "SAF_CO2_CALCULATOR_CTA", "SAF_CO2_CALCULATOR_CARD", "SAF_CO2_EMISSIONS_BOTTOMSHEET",
            "GOOGLEPAY", "BANCONTACT", "WECHAT", "SAMSUNG_FB_WALLET", "SAVE_FB_CARD_TO_GPAY",
            "SHOW_FB_EXTRA_CARD", "SHOW_FB_PLUS_APP_CARD", "SHOW_FB_FAMILY_CARD", "SHOW_FB_REWARD_TICKETS_CARD",
            "SHOW_FB_STORE_CARD", "FB_CHOICEBENEFITS_REDIRECT",
            "NBA", "NBA_MY_TRIP", "NBA_LST", "NBA_BAGGAGE", "NBA_SEAT", "NBA_ENVIRONMENTAL", "NBA_INSURANCE", "NBA_LOUNGE",
            "NBA_CAR", "NBA_AMEX", "NBA_MEAL", "NBA_WIFI", "NBA_ACCOMMODATION", "NBA_ESIM", "NBA_LA_PREMIERE_SUITE",
            "NBA_CONCIERGERIE",
        )
    }

    /**
     * The host ends the program after a test: Koin goes with it, as with the process on a device, and so does
     * CustomerComponent's once-only set-up (kept, the next test's app would ask for the customer with this app's sign-in).
     */
    override fun onTerminate() {
        super.onTerminate()
        org.koin.core.context.GlobalContext.stopKoin()
        (CustomerComponent::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
    }
}
