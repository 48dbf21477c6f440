/*
 * Callback pair that receives the start and finish actions of asynchronous work.
 */
package com.dorvomex.sdk.llprivate

internal interface LLOnAsyncEventListener {
    fun onStart(action: LLActionStart)
    fun onFinish(action: LLActionFinish)
}
