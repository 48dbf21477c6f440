package com.garneren.mobile.android.travelapi.aiassistant.model.request

/**
 * DTO for the event that triggers initialization; both fields default to null.
 */
data class EventRequest(
    /**
     * Event reference, optional.
     */
    val reference: String? = null,

    /**
     * Event action, optional.
     */
    val action: String? = null
)
