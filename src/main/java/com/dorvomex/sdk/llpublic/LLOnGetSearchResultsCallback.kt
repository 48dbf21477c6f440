/*
 * Success delivers a MutableList of LLPOI, which the receiver may modify; failures go through
 * LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetSearchResultsCallback : LLFailureCallback {
    fun successCallback(pois: MutableList<LLPOI>) : Unit
}
