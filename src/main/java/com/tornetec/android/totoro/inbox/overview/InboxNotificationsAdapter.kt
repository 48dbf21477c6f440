/*
 * Shows a list of push notifications in a RecyclerView, one card per item, using a ListAdapter
 * that diffs submitted lists with a shared callback. Each row is inflated in onCreateViewHolder,
 * and bind then reads its item by position and fills it in. It sets the title and content, builds
 * a time label from how long ago the item arrived, and marks unread items. Taps are passed to the
 * listener given to the constructor.
 */
package com.tornetec.android.totoro.inbox.overview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.cul.inbox.model.WhenNotificationReceived
import com.garneren.mobile.android.cul.inbox.model.getWhenNotificationReceived
import com.garneren.mobile.android.cul.inbox.model.parseReceiveTime
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.databinding.ItemInboxNotificationBinding

class InboxNotificationsAdapter(
    private val itemClickListener: OnItemClickListener,
    private val appDateFormatter: AppDateFormatter
) : ListAdapter<PushNotification, InboxNotificationsAdapter.InboxNotificationViewHolder>(InboxNotificationCardDiffUtil.callback) {

    override fun onBindViewHolder(
        inboxHolder: InboxNotificationViewHolder,
        position: Int
    ) {
        inboxHolder.bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InboxNotificationViewHolder {
        // Passing false leaves the new row detached, because RecyclerView attaches rows itself.
        val viewBinding = ItemInboxNotificationBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return InboxNotificationViewHolder(viewBinding)
    }

    /**
     * Inner, so bind can call the adapter's getItem and use its date formatter and click listener.
     */
    inner class InboxNotificationViewHolder(binding: ItemInboxNotificationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val titleView = binding.inboxNotifTitle
        private val descriptionView = binding.inboxNotifDescription
        private val timeView = binding.inboxNotifTime
        private val newLabelView = binding.inboxNotifNewLabel
        /**
         * Kept for looking up the "yesterday" string resource.
         */
        private val context = binding.root.context

        fun bind(position: Int) {
            // Reads from the list most recently submitted to the adapter, so position must be
            // valid for that list.
            val currentNotification = getItem(position)
            titleView.text = currentNotification.title

            descriptionView.text = currentNotification.content

            val notificationTime = currentNotification.parseReceiveTime()
            // The time view is hidden when the receive time cannot be parsed.
            timeView.isVisible = notificationTime != null

            // Picks a format by age bucket. Today shows the time only, yesterday shows "<yesterday
            // label>, <time>", within a week uses FullDayTime, and older uses Short. Any other
            // bucket gives null.
            val timeDisplay = when (currentNotification.getWhenNotificationReceived()) {
                WhenNotificationReceived.TODAY -> notificationTime?.let {
                    appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
                }
                WhenNotificationReceived.YESTERDAY -> {
                    // With no parsed time this yields "<yesterday label>, " with nothing after it,
                    // but the time view is already hidden in that case.
                    val timeText = notificationTime?.let {
                        appDateFormatter.formatLocalDateTime(it, AppDateFormatType.Time)
                    } ?: ""
                    "${context.getString(R.string.generic_time_yesterday)}, $timeText"
                }
                WhenNotificationReceived.LESS_THAN_WEEK_AGO -> notificationTime?.let {
                    appDateFormatter.formatLocalDateTime(notificationTime, AppDateFormatType.FullDayTime)
                }
                WhenNotificationReceived.MORE_THAN_WEEK_AGO -> notificationTime?.let {
                    appDateFormatter.formatLocalDateTime(notificationTime, AppDateFormatType.Short)
                }
                else -> null
            }
            // Null becomes empty text, so a recycled row never keeps an earlier item's time.
            timeView.text = timeDisplay ?: ""

            if (currentNotification.title.isNullOrEmpty()) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
            }

            // Unread rows get bold content and the new label. Read rows use INVISIBLE rather than
            // GONE, so the label still takes up space and the layout stays the same.
            if (!(currentNotification.isRead)) {
                descriptionView.typeface = Typeface.DEFAULT_BOLD
                newLabelView.visibility = View.VISIBLE
            } else {
                descriptionView.typeface = Typeface.DEFAULT
                newLabelView.visibility = View.INVISIBLE
            }
            // Set again on each bind so a recycled row reports the item it shows now. The listener
            // captures the item at bind time.
            itemView.setOnClickListener { view ->
                itemClickListener.onNotificationClicked(currentNotification)
            }
        }
    }

    interface OnItemClickListener {
        fun onNotificationClicked(notification: PushNotification)
    }

}
