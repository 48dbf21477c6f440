package com.tornetec.android.totoro.logon

/**
 * Actions raised from the account hub modal.
 */
interface IAccountHubListener {

    /**
     * Triggered when user wants to login
     */
    fun onLogin()

    /**
     * Triggered when user wants to enroll
     */
    fun onEnroll()

    /**
     * Triggered when user wants to know more
     */
    fun onHelp()

    /**
     * Triggered when user wants to close modal
     */
    fun onDismiss()
}
