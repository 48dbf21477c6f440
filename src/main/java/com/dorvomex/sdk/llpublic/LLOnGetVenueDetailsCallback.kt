package com.dorvomex.sdk.llpublic

interface LLOnGetVenueDetailsCallback : LLFailureCallback {
    /**
     * Called with the venue whose details were requested.
     */
    fun successCallback(venue: LLVenue) : Unit
}
