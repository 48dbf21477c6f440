package com.garneren.mobile.android.travelapi.reservation.internal.model

/**
 * DTO for a link href.
 */
internal data class ResUpgradeInAdvanceUrl(
    val href: String?
)
