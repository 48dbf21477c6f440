package com.garneren.mobile.android.travelapi.nba.model

/**
 * An information message
 * @property code The code of the message to identify it
 * @property category The category of the message
 * @property description A description of the message that can be displayed to the customer
 * @property isAcknowledged Whether the message has been acknowledged
 */
public data class NBAInformationMessage(
    val code: String? = null,
    val id: String? = null,
    val category: String? = null,
    val description: String? = null,
    val isAcknowledged: Boolean = false
)
