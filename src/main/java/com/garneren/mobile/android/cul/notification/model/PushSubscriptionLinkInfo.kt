package com.garneren.mobile.android.cul.notification.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Link info to enable push notification
 *
 * @property callCount Number of api calls
 * @property callSuccess Last api call status
 * @property limitValidity Validity end date
 */
@Entity
internal data class PushSubscriptionLinkInfo (
    @PrimaryKey
    val link: String,
    val optIn: Boolean,
    val callCount: Int = 0,
    val callSuccess: Boolean = false,
    val limitValidity: Long = 0
)
