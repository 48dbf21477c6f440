package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * Body of the add-card-to-wallet request: the member's number.
 */
internal data class FlyingBlueCardAddToWalletRequestDto(
    val customerNumber: String
)
