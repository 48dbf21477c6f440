/*
 * Exception carrying an error type and optional HTTP, error and label codes.
 */
package com.garneren.mobile.android.travelapi.common

import java.net.HttpURLConnection

class TravelApiException(type: Int, val httpErrorCode: Int = 0, val errorCode: Int = 0, val labelCode: String? = "", override val message: String? = "") : Exception(message) {
    /**
     * Set from the constructor but overwritten for some HTTP codes; the private setter stops later
     * changes.
     */
    var type: Int = type
        private set

    constructor(type: Int) : this(type, message = "")

    init {
        // HTTP 400, 401 and 403 are reported with type 1
        when (httpErrorCode) {
            HttpURLConnection.HTTP_BAD_REQUEST,
            HttpURLConnection.HTTP_UNAUTHORIZED,
            HttpURLConnection.HTTP_FORBIDDEN -> {
                // For example, type 3 with httpErrorCode 401 ends as type 1.
                this.type = 1
            }
        }
    }

    companion object
}
