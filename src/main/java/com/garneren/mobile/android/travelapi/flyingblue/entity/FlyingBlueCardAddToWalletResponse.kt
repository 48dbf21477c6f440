package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * Answer of the add-card-to-wallet request: the wallet pass id and its download URL.
 */
class FlyingBlueCardAddToWalletResponse(
    val walletId: String?,
    val downloadURL: String?
)
