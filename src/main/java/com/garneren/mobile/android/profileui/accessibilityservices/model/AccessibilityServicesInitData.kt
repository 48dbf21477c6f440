package com.garneren.mobile.android.profileui.accessibilityservices.model

/**
 * @param isEntryPointFromBooking - whether the flow is started from booking
 * @param orderId - the [String] orderId
 * @param conversationStateId - the [String] ConversationStateId
 * @param existingSSRs - the current [List] of [String] SSR of the order
 */
data class AccessibilityServicesInitData(
    val isEntryPointFromBooking: Boolean = false,
    val orderId: String? = null,
    val conversationStateId: String? = null,
    val existingSSRs: List<String> = listOf()
)
