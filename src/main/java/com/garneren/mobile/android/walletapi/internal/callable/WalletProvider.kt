/*
 * Lists the wallet providers, Google and Samsung, as enum constants.
 */
package com.garneren.mobile.android.walletapi.internal.callable

enum class WalletProvider {
    GOOGLE,
    SAMSUNG
}
