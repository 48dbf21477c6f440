package com.tornetec.android.totoro.logon

/**
 * Actions raised from the account hub modal.
 */
interface IAccountHubListener {

    /**
     * Triggered when user wants to login
     */
    fun onConnectClick()

    /**
     * Triggered when user wants to enroll
     */
    fun onCreateAccountClick()

    /**
     * Triggered when user wants to know more
     */
    fun onContactUsClick()

    /**
     * Triggered when user wants to open the settings
     */
    fun onSettingsClick()
}
