/*
 * Success delivers an LLVenueList, and @Throws lets Java implementations throw
 * InterruptedException.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetVenueListCallback : LLFailureCallback {
    @Throws(InterruptedException::class)
    fun successCallback(venueList: LLVenueList) : Unit
}
