/*
 * Names a segment by type and id, with contact details and address as Schema values.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class UMNRHandoverSegmentData(
    val segmentType: String? = null,
    val segmentId: String? = null,
    val contactDetails: Schema? = null,
    val contactAddress: Schema? = null
)
