package com.tornetec.android.totoro.homepage.model

/**
 * Defaults mean no dialog, no URL and no message; every field is mutable.
 */
data class TimelineThirdPartyRedirection(
    /**
     * Should show a third party dialog prior to opening the external url.
     */
    var showThirdPartyDialog: Boolean = false,
    /**
     * External url to open
     * default value: null
     */
    var url: String? = null,
    /**
     * Description of the external redirection
     * default value: null
     */
    var message: String? = null,
)
