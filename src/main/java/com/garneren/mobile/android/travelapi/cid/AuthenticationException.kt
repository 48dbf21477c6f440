package com.garneren.mobile.android.travelapi.cid

import java.io.IOException

/**
 * This exception can be thrown while trying to get a token, with details for each raising cause.
 *
 * @param exceptionType internal error code corresponding to a problem occurring during the
 * authentication process
 * @param message describes in plain text what went wrong during the authentication process
 * @property httpErrorCode error code from CID API, give the operation that can be performed
 * to troubleshoot the problem
 * @property labelCode a short code that describes the error from CID API standpoint
 * @property grantType refers among others to the mode during authentication failure
 */
data class AuthenticationException(
    val exceptionType: Int,
    private val httpErrorCode: Int = 0,
    private val errorCode: Int = 0,
    private val labelCode: String? = "",
    override val message: String? = "",
    private val grantType: String = "",
    val responseCode: Int = 0,
    val errorReference: String? = null,
    val errorDescription: String? = null,
    val error: String? = null,
) : IOException(message) {

    /**
     * The empty companion lets extensions be declared as AuthenticationException.name. The private
     * fields still take part in the generated equals, hashCode and toString.
     */
    companion object
}
