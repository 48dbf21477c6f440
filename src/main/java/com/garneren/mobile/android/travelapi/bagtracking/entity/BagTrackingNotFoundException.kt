/*
 * Exception that keeps a private name and passes no message.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

class BagTrackingNotFoundException(private val name: String) : Exception()
