/*
 * Bag tracking error that privately holds a status, code, name and description.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

class BagTrackingException(private val status: String, private val code: String, private val name: String, private val description: String) : Exception() {

}
