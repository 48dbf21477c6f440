package com.tornetec.android.totoro.dashboard.screens.dashboard.model

/**
 * In a data class, equals and hashCode compare the ByteArray fields recto and verso by reference,
 * so two instances holding equal bytes are not equal.
 */
data class FbCardModel(
    private val recto: ByteArray?,
    private val verso: ByteArray?,
    private val walletUrl: String?,
    private val fbUserName: String? = null,
    private val fbNumber: String? = null,
    private val fbStatus: String? = null,
    private val isLoading: Boolean = false
) {
    fun getFbNumber(): String? {
        return fbNumber
    }

    fun getFbStatus(): String? {
        return fbStatus
    }

    fun getFbUserName(): String? {
        return fbUserName
    }

    fun getRecto(): ByteArray? {
        return recto
    }

    fun getVerso(): ByteArray? {
        return verso
    }

    fun getWalletUrl(): String? {
        return walletUrl
    }

    fun isLoading(): Boolean {
        return isLoading
    }
}
