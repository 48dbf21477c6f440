/*
 * One upgrade fare condition, where all three fields are nullable, so any may be absent.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.model

data class UpgradeFareCondition(
    val title: String?,
    val description: String?,
    val imageUrl: String?
)
