/*
 * Adapts a plain function into a Callback of NVOutput, passing each completed response on to it.
 */
package com.jalvenex.mobilesdk.core

import com.jalvenex.mobilesdk.core.model.NVOutput

internal class Authenticate3dOutputCallback(
    private val onResult: (NVOutput) -> Unit
) : Callback<NVOutput> {
    override fun onComplete(response: NVOutput) {
        onResult.invoke(response)
    }
}
