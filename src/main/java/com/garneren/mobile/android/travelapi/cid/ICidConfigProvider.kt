package com.garneren.mobile.android.travelapi.cid

/**
 * Interface used to provide credentials to the CID component
 */
interface ICidConfigProvider {

    /**
     * Method used to get the API Key
     */
    val apiKey: String

    /**
     * Method used to get the API Secret
     */
    val apiSecret: String

    /**
     * Method used to get the Client ID
     */
    val clientId: String

    /** The Authorization value of the token calls: the API secret. */
    val cidApiSecret: String get() = apiSecret

    /** What seals a token request (encryptRequestBody's device id): the id the client is known by. */
    val encryptionKey: String get() = clientId

    /**
     * Method used to report errors when raised by the SDK
     *
     * @param exception the exception to report
     */
    fun reportError(exception: Exception)
}
