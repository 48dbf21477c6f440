/*
 * Success delivers an LLVenueListEntry; failure handling is inherited from LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetLatestAssetDataListener : LLFailureCallback {
    fun successCallback(venueListEntry: LLVenueListEntry) : Unit
}
