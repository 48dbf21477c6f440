/*
 * Success delivers an LLNavPath; failure handling is inherited from LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetDirectionsCallback : LLFailureCallback {
    fun successCallback(navPath: LLNavPath) : Unit
}
