/*
 * Reports a yes or no availability answer for a venue, or an error through the inherited
 * failureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLIsVenueAvailableOnDeviceCallback : LLFailureCallback {
    fun successCallback(isAvailable: Boolean)
}
