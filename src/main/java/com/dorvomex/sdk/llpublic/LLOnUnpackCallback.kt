/*
 * Unpack result callback that receives a success flag and an optional Throwable.
 */
package com.dorvomex.sdk.llpublic

public interface LLOnUnpackCallback {
    fun onUnpack(success: Boolean, error: Throwable?)
}
