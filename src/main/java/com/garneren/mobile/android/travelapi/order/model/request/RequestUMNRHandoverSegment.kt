/*
 * Links contact type and segment id to nested contact details and address; all default to null.
 */
package com.garneren.mobile.android.travelapi.order.model.request

data class RequestUMNRHandoverSegment(
    val contactType: String? = null,
    val segmentId: String? = null,
    val contactDetails: RequestUMNRContactDetails? = null,
    val contactAddress: RequestUMNRContactAddress? = null
)
