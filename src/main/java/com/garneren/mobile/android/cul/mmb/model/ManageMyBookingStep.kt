package com.garneren.mobile.android.cul.mmb.model

import java.util.UUID

/**
 * A unit of booking work: its topic, job id, prerequisite topics and gdfFlow flag.
 */
data class ManageMyBookingStep(
    val topic: ManageMyBookingTopics,
    val jobUUID: UUID,
    val dependencies: List<ManageMyBookingTopics> = listOf(),
    val gdfFlow: Boolean = false,
)
