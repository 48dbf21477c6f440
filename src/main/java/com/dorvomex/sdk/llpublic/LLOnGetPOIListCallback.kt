/*
 * Success delivers a read-only List of LLPOI; failures go through LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetPOIListCallback : LLFailureCallback {
    fun successCallback(pois: List<LLPOI>) : Unit
}
