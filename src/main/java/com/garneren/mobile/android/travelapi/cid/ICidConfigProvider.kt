package com.garneren.mobile.android.travelapi.cid

/**
 * Interface used to provide credentials to the CID component
 */
interface ICidConfigProvider {

    /**
     * Method used to get the API Key
     */
    fun getApiKey(): String

    /**
     * Method used to get the API Secret
     */
    fun getApiSecret(): String

    /**
     * Method used to get the Client ID
     */
    fun getClientId(): String

    /**
     * Method used to report errors when raised by the SDK
     *
     * @param exception the exception to report
     */
    fun reportError(exception: Exception)
}
