package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * Answer of the add-card-to-wallet request: a return code and the URL the wallet pass is
 * downloaded from.
 */
internal data class FlyingBlueCardAddToWalletResponseDto(
    val returnCode: String?,
    val downloadURL: String?
)
