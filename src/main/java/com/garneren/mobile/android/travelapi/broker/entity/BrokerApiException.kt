package com.garneren.mobile.android.travelapi.broker.entity

/**
 * A broker call answered with an HTTP error: its status code and error body.
 */
class BrokerApiException(val httpErrorCode: Int, override val message: String?) : Exception(message)
