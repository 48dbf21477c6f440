package com.garneren.mobile.android.travelapi.nba.internal.service

/**
 * Represents an exception containing a response error code.
 * Pass the nested error response code as parameter.
 */
class NBAApiException(
    val httpErrorCode: Int = 0,
    override val message: String? = "",
) : Exception(message)
