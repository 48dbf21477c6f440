/*
 * Checks, on an in-memory Room database under Robolectric, which received pushes
 * InboxRepository.handlePushMessage keeps. A push with no silent_push extra, or with it set to
 * "false", is expected in the inbox. Pushes marked "true" or "False" are expected to be dropped.
 */
package com.tornetec.android.totoro

import android.app.Application
import android.os.Bundle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.inbox.InboxRepository
import com.garneren.mobile.android.cul.inbox.source.PushNotificationDatabase
import com.urbanairship.push.PushMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A received push reaches the notification inbox unless its extras mark it silent.
 */
@RunWith(RobolectricTestRunner::class)
class SilentPushSaverTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * allowMainThreadQueries is needed because runBlocking runs these queries on the Robolectric
     * test thread, which is the main thread, and Room rejects main-thread queries without it.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, PushNotificationDatabase::class.java)
        .allowMainThreadQueries().build()
    private val inbox = InboxRepository(database)

    /**
     * JUnit builds a new instance for each test, so each test gets its own database, closed here
     * afterwards.
     */
    @After
    fun close() = database.close()

    /**
     * The silent_push key is put only when silent is non-null, so the null case has no key at all.
     */
    private fun push(alert: String, silent: String?) = PushMessage(
        title = "KL1234",
        alert = alert,
        extras = Bundle().apply { silent?.let { putString("silent_push", it) } },
    )

    @Test
    fun onlyPushesThatAreNotSilentGoToTheInbox() = runBlocking<Unit> {
        inbox.handlePushMessage(push("Check-in is open", silent = null))
        inbox.handlePushMessage(push("Gate changed", silent = "false"))
        inbox.handlePushMessage(push("refresh", silent = "true"))
        // "False" with a capital F is not the string "false", and the test expects this push left
        // out too.
        inbox.handlePushMessage(push("refresh too", silent = "False"))
        // first() takes the flow's current list, mapNotNull drops entries without content, and
        // sorting makes the check independent of storage order.
        assertEquals(listOf("Check-in is open", "Gate changed"), inbox.getNotifications().first().mapNotNull { it.content }.sorted())
    }
}
