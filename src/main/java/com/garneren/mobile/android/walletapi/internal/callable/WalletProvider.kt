package com.garneren.mobile.android.walletapi.internal.callable

/**
 * The two wallets that WalletService has fetch methods for.
 */
internal enum class WalletProvider {
    GOOGLE,
    SAMSUNG
}
