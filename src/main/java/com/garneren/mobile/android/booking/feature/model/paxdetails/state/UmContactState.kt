/*
 * Holds a UM contact's segment ID, contact type and copied flag; every field has a default, so
 * UmContactState() sets none.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType

data class UmContactState(
    val segmentID: String? = null,
    val umContactType: UmContactType? = null,
    val isCopied: Boolean = false
)
