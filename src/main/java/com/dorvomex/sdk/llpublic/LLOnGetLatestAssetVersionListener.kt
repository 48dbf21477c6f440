/*
 * Success delivers the latest asset version as a String; failures go through LLFailureCallback.
 */
package com.dorvomex.sdk.llpublic

interface LLOnGetLatestAssetVersionListener : LLFailureCallback {
    fun successCallback(version: String): Unit
}
