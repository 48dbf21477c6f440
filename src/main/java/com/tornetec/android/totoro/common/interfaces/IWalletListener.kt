package com.tornetec.android.totoro.common.interfaces

interface IWalletListener {
    /**
     * Reports that the wallet with this id has become active or inactive.
     */
    fun onWalletStateChanged(walletId: String, active: Boolean)
}
