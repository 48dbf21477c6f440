/*
 * Listener that receives warnings delivered as Throwable objects.
 */
package com.dorvomex.sdk.llpublic

interface LLOnWarningListener {
    fun onWarning(warning: Throwable)
}
