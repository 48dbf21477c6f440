/*
 * Passenger type with a count, both nullable, as listed inside a Search.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

data class Pax(val type: String?, val count: Int?)
