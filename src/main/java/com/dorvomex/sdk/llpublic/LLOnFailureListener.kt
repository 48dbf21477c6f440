/*
 * Single-method listener that receives the Throwable describing a failure.
 */
package com.dorvomex.sdk.llpublic

interface LLOnFailureListener {
    fun onFailure(throwable: Throwable)
}
