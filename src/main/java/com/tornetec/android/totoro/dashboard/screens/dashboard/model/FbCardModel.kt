/*
 * Card display state: nullable recto and verso byte arrays, a wallet URL, member fields, and a
 * loading flag that defaults to false.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

data class FbCardModel(
    val recto: ByteArray?,
    val verso: ByteArray?,
    val walletUrl: String?,
    val fbUserName: String? = null,
    val fbNumber: String? = null,
    val fbStatus: String? = null,
    val isLoading: Boolean = false
)
