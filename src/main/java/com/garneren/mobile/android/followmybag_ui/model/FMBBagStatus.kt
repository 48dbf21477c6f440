/*
 * One tracking milestone: a MilestoneCode with optional description, UTC date-time text, airline
 * code and number, and arrival.
 */
package com.garneren.mobile.android.followmybag_ui.model

import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

/**
 * code defaults to MilestoneCode.OTHER rather than null, so a status built with no arguments still
 * has a code.
 */
data class FMBBagStatus(
    val code: MilestoneCode = MilestoneCode.OTHER,
    val description: String? = null,
    val utcDateTime: String? = null,
    val airlineCode: String? = null,
    val airlineNumber: String? = null,
    val arrival: String? = null
)
