package com.garneren.mobile.android.travelapi.inspire.internal.exception

/**
 * Exception thrown by the Inspire module in network-related contexts.
 */
internal class NetworkException(message: String?) : RuntimeException(message)
