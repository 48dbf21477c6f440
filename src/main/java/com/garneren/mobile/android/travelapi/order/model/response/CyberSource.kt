/*
 * Holds three optional identifiers (merchant, session and organisation), each null by default.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class CyberSource(
    val merchantId: String? = null,
    val sessionId: String? = null,
    val organisationId: String? = null,
)
