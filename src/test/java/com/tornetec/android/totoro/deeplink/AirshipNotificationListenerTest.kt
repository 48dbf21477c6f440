package com.tornetec.android.totoro.deeplink

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push notification opened by the user: when it carries a marketing link, the app opens that link
 * itself (a new task, as it starts from outside any screen); otherwise the push SDK's default
 * handling runs.
 */
@RunWith(RobolectricTestRunner::class)
class AirshipNotificationListenerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val listener = AirshipNotificationListener(context)

    private fun opened(extras: Bundle) =
        listener.onNotificationOpened(NotificationInfo(PushMessage(title = "Your trip", extras = extras)))

    @Test
    fun anOpenedNotificationWithALinkOpensItAndOtherwiseLeavesTheDefault() {
        val link = "https://www.example.com/trips?booking=RT7K2M"
        assertTrue(opened(Bundle().apply { putString("appsflyer_push_notification_link", link) }))
        val started = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(link, started.dataString)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // an empty link counts as none
        assertFalse(opened(Bundle().apply { putString("appsflyer_push_notification_link", "") }))
        assertFalse(opened(Bundle()))
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
