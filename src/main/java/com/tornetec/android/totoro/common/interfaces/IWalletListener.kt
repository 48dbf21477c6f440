package com.tornetec.android.totoro.common.interfaces

interface IWalletListener {
    /**
     * Asks to add the card at url to Samsung Wallet when isSamsungWallet is true, otherwise to
     * Google Wallet.
     */
    fun onWalletStateChanged(url: String, isSamsungWallet: Boolean)
}
