package com.tornetec.android.totoro.inbox

import android.app.Application
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.inbox.IInboxRepository
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.inbox.overview.InboxNotificationsAdapter
import com.tornetec.android.totoro.test.await
import com.urbanairship.Airship
import com.urbanairship.actions.ActionValue
import com.urbanairship.actions.DeepLinkAction
import com.urbanairship.push.PushMessage
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import stubserver.StubServer
import org.junit.Assert.assertNotEquals
import org.junit.Test
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.tornetec.android.totoro.homepage.activity.MainActivity
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notification inbox list: each row shows the title (hidden when there is none), the text,
 * when it came in, and a new mark with bold text while unread; a tap reports the notification. From
 * the program's start (the home screen's notification button), a push received is kept in the
 * inbox; opened there it is marked read, its page shows over the list, and its button opens its
 * link; deleted from its page, it is gone from the inbox and the deletion message shows.
 */
@RunWith(RobolectricTestRunner::class)
class InboxNotificationsAdapterTest {
    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val tapped = mutableListOf<PushNotification>()
    private val adapter = InboxNotificationsAdapter(
        object : InboxNotificationsAdapter.OnItemClickListener {
            override fun onNotificationClicked(notification: PushNotification) {
                tapped += notification
            }
        },
        AppDateFormatter(StringProvider(app))
    )

    private fun row(position: Int): View {
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun inboxListShowsEachNotificationWithItsTimeAndNewMark() {
        val yesterday = LocalDateTime.now().minusDays(1).withHour(9).withMinute(5)
        val unread = PushNotification(id = 1, title = "Gate change", content = "Now gate D7",
            receiveTime = yesterday.format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")))
        val read = PushNotification(id = 2, title = null, content = "Welcome on board", receiveTime = "not a date", isRead = true)
        adapter.submitList(listOf(unread, read))

        val first = row(0)
        assertEquals("Gate change", first.text(R.id.inbox_notif_title).text.toString())
        assertEquals("Yesterday, 09:05", first.text(R.id.inbox_notif_time).text.toString())
        assertEquals(View.VISIBLE, first.text(R.id.inbox_notif_new_label).visibility)
        assertEquals(Typeface.DEFAULT_BOLD, first.text(R.id.inbox_notif_description).typeface)

        val second = row(1)
        assertEquals(View.GONE, second.text(R.id.inbox_notif_title).visibility)
        // An unreadable receive time hides the time; a read row keeps the new mark's space.
        assertEquals(View.GONE, second.text(R.id.inbox_notif_time).visibility)
        assertEquals(View.INVISIBLE, second.text(R.id.inbox_notif_new_label).visibility)

        second.performClick()
        assertEquals(listOf(read), tapped)
    }

    @Test
    @Config(application = StartApplication::class)
    fun aPushKeptInTheInboxIsMarkedReadWhenOpenedAndItsButtonOpensItsLink() {
        // a push as the push SDK hands it to the app, its button linking to the deals
        val link = Uri.parse("https://link.totoro.example/deals")
        val push = PushMessage(title = "Summer sale", alert = "Fly for less", actions = mapOf(DeepLinkAction.names.first() to ActionValue(link.toString())))
        // the home screen's notification button opens the inbox
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        Airship.push.pushListeners.forEach { it.onPushReceived(push, true) }
        val bell = app.getString(R.string.a11y_top_bar_notification)
        await({ "no notification button" }) { compose.onAllNodesWithContentDescription(bell).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(bell).performClick()
        val inboxScreen = shadowOf(main).nextStartedActivity
        val inbox = Robolectric.buildActivity(InboxNotificationActivity::class.java, inboxScreen).setup().get()
        val rows = inbox.findViewById<RecyclerView>(R.id.inbox_notif_list)
        await({ "rows: ${rows.adapter?.itemCount}" }) { rows.adapter?.itemCount == 1 }
        // online, as a device is: no error beside the kept push
        assertNotEquals(app.getString(R.string.error_generic), inbox.findViewById<TextView>(R.id.inbox_notif_placeholder_title).text.toString())
        // The host draws no frame by itself: the list is laid out as the screen would be.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)

        rows.getChildAt(0).performClick()
        val kept = { runBlocking { GlobalContext.get().get<IInboxRepository>().getNotifications().first() }.single() }
        await({ "still unread: ${kept()}" }) { kept().isRead }

        // the notification's page (added over the list as the main thread goes on) shows its text and its button
        shadowOf(Looper.getMainLooper()).idle()
        val button = inbox.findViewById<View>(R.id.inbox_notif_call_to_action_button)
        val content = inbox.findViewById<TextView>(R.id.inbox_notif_content)
        assertEquals("Fly for less", content.text.toString())
        // the page covers the list (taking its taps), its title above its text, its button below
        val page = content.parent as View
        assertTrue(page.isClickable && page.background != null)
        assertTrue(page.findViewById<View>(R.id.inbox_notif_title).bottom <= content.top && content.bottom <= button.top)
        button.performClick()
        val opened = shadowOf(inbox).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, opened.component?.className)
        assertEquals(link, opened.getParcelableExtra<Uri>("EXTRA_DEEPLINK_URL"))
    }

    @Test
    @Config(application = StartApplication::class)
    fun aPushKeptInTheInboxIsGoneOnceDeletedFromItsPage() {
        Airship.push.pushListeners.forEach { it.onPushReceived(PushMessage(title = "Gate change", alert = "Now gate D7"), true) }
        val inbox = Robolectric.buildActivity(InboxNotificationActivity::class.java).setup().get()
        val rows = inbox.findViewById<RecyclerView>(R.id.inbox_notif_list)
        await({ "rows: ${rows.adapter?.itemCount}" }) { rows.adapter?.itemCount == 1 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the page's delete action in the app bar
        shadowOf(inbox).clickMenuItem(R.id.inbox_notification_menu_delete_button)
        val kept = { runBlocking { GlobalContext.get().get<IInboxRepository>().getNotifications().first() } }
        await({ "still kept: ${kept()}" }) { kept().isEmpty() }
        await({ "the list still shows" }) { rows.visibility == View.GONE }
        val deleted = app.getString(R.string.inbox_notification_deleted)
        fun shows(view: View): Boolean = (view is TextView && view.text.toString() == deleted) ||
            (view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) })
        await({ "no deletion message" }) { shows(inbox.window.decorView) }
    }
}
