/*
 * Per-bag snapshot of flight fields, passenger id and name, tag number, FMBBagStatus entries and
 * refresh-time text.
 */
package com.garneren.mobile.android.followmybag_ui.model

/**
 * No defaults here, so every field, nullable ones included, must be passed.
 */
data class FMBBaggageDataUI(
    val airlineCode: String?,
    val airlineNumber: String?,
    val arrival: String?,
    val paxId: Long,
    val fullName: String?,
    val tagNumber: String?,
    val status: List<FMBBagStatus>,
    val refreshedTime: String?,
)
