package com.garneren.mobile.android.cul.session.model

/** SessionAPI is a class used to store the session data.
 */
data class SessionAPI(
    val gin: String? = null,
    val eGin: String? = null,
    val customerId: String? = null,
    val memberships: List<String> = emptyList()
)
