package com.tornetec.android.totoro

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.google.firebase.messaging.RemoteMessage
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.firebaseservice.FirebaseListenerService
import com.urbanairship.Airship
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program's start: TotoroApplication starts Koin with every module, counts the launch, and
 * wires the push SDK: a link from a push or in-app message opens DeepLinkActivity, and a push that
 * Firebase delivers reaches the inbox (a silent one does not).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class TotoroApplicationStartTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun startWiresKoinLaunchCountDeepLinksAndPushesToTheInbox() = runBlocking {
        val koin = GlobalContext.get()
        assertEquals(1, koin.get<IPreferenceRepository>().getInt("APP_OPENING_COUNT", 0))

        assertTrue(Airship.deepLinkListener!!.onDeepLink("klm://trips"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, opened.component?.className)

        val service = Robolectric.setupService(FirebaseListenerService::class.java)
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("com.urbanairship.title", "Check-in is open")
                .addData("com.urbanairship.push.ALERT", "Check in now for your flight to Oslo").build()
        )
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("com.urbanairship.push.ALERT", "refresh")
                .addData("silent_push", "true").build()
        )
        val inbox = koin.get<IInboxRepository>()
        val saved = withTimeout(5_000) {
            var list = inbox.getNotifications().first()
            while (list.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                list = inbox.getNotifications().first()
            }
            list
        }
        assertEquals(1, saved.size)
    }
}
