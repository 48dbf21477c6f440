package com.tornetec.android.totoro.inbox

import android.app.Application
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.inbox.overview.InboxNotificationsAdapter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification inbox list: each row shows the title (hidden when there is none), the text,
 * when it came in, and a new mark with bold text while unread; a tap reports the notification.
 */
@RunWith(RobolectricTestRunner::class)
class InboxNotificationsAdapterTest {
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
}
