package com.tornetec.android.totoro.firebaseservice

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.view.ViewGroup
import android.widget.TextView
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.google.firebase.messaging.RemoteMessage
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.inbox.InboxNotificationActivity
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A push message from the program's start: the message Firebase delivers to the manifest's
 * messaging service goes through the push SDK to the app's push listener, lands in the
 * notification inbox, and the inbox screen lists it; its notification opens its link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class FirebaseListenerServiceTest {

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aReceivedPushMessageLandsInTheInboxAndItsScreenListsIt() {
        val service = Robolectric.setupService(FirebaseListenerService::class.java)

        service.onMessageReceived(
            RemoteMessage.Builder("device@fcm.googleapis.com")
                .addData("com.urbanairship.title", "KL1001")
                .addData("com.urbanairship.push.ALERT", "Your gate is D7")
                .build()
        )

        val inbox = GlobalContext.get().get<IInboxRepository>()
        await({ "inbox empty" }) { runBlocking { inbox.getNotifications().first() }.any { it.content == "Your gate is D7" } }

        val inboxScreen = Robolectric.buildActivity(InboxNotificationActivity::class.java).setup().get()
        await({ "inbox screen shows ${inboxScreen.window.decorView.texts()}" }) { "Your gate is D7" in inboxScreen.window.decorView.texts() }
    }

    /**
     * A message with a link: the push SDK posts its notification, and the inbox keeps the link of
     * its deep link action (the entry's button); the notification tapped tells the app's "opened"
     * listener, which opens the link.
     */
    @Test
    fun aPushMessagePostsANotificationWhoseTapOpensItsLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = "https://link.totoro.example/deals"
        Robolectric.setupService(FirebaseListenerService::class.java).onMessageReceived(
            RemoteMessage.Builder("device@fcm.googleapis.com")
                .addData("com.urbanairship.title", "Summer deals")
                .addData("com.urbanairship.push.ALERT", "Fly to Rome from 79 euros")
                .addData("com.urbanairship.actions", """{"deep_link_action":"$link"}""")
                .addData("appsflyer_push_notification_link", link)
                .build()
        )

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Fly to Rome from 79 euros", shadowOf(notification).contentText)
        val inbox = GlobalContext.get().get<IInboxRepository>()
        await({ "no inbox entry with the link" }) { runBlocking { inbox.getNotifications().first() }.any { it.richPushUrl == link } }

        notification.contentIntent.send()
        val opened = awaitValue({ "the link did not open" }, { shadowOf(app).peekNextStartedActivity() }) { it != null }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }
}
