package com.garneren.mobile.android.cul.notification.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * User info to enable push notification
 *
 * @property subscriptionEnabled User enabled notifications
 * @property callSuccess Last api call status
 */
@Entity
internal data class PushSubscriptionUserInfo (
    @PrimaryKey
    val customerId: String,
    val subscriptionEnabled: Boolean,
    val callSuccess : Boolean
)
