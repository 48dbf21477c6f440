/*
 * Success delivers a single LLPOI; failure handling is inherited from LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetPOIDetailsCallback : LLFailureCallback {
    fun successCallback(poi: LLPOI) : Unit
}
