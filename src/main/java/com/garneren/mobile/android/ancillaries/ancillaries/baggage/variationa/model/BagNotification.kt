package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

import androidx.annotation.DrawableRes

/**
 * btuOrConnectionId holds either identifier; iconId must be a drawable resource id.
 */
data class BagNotification(
    val description: String,
    val btuOrConnectionId: String,
    @DrawableRes
    val iconId: Int,
)
