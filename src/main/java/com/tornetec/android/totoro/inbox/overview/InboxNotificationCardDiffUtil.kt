package com.tornetec.android.totoro.inbox.overview

import androidx.recyclerview.widget.DiffUtil
import com.garneren.mobile.android.cul.inbox.model.PushNotification

/**
 * Diffs of the inbox list: a notification is the same item by its id, and shows the same content
 * when all its fields are equal (a notification read since changes its row).
 */
object InboxNotificationCardDiffUtil {
    val callback = object : DiffUtil.ItemCallback<PushNotification>() {
        override fun areItemsTheSame(oldItem: PushNotification, newItem: PushNotification): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PushNotification, newItem: PushNotification): Boolean =
            oldItem == newItem
    }
}
