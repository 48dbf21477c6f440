/*
 * Relays each received FCM push to Airship, and each new FCM token to both Airship and AppsFlyer.
 */
package com.tornetec.android.totoro.firebaseservice

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

class FirebaseListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        AirshipFirebaseIntegration.processMessageSync(applicationContext, message)
    }

    /**
     * FCM calls this when it issues or rotates the token; skipping either call leaves that SDK
     * with a stale token.
     */
    override fun onNewToken(token: String) {
        AirshipFirebaseIntegration.processNewToken(applicationContext, token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
