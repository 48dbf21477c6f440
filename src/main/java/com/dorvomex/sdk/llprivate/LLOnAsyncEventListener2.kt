package com.dorvomex.sdk.llprivate

/**
 * Receives the start and finish actions of asynchronous events.
 */
internal interface LLOnAsyncEventListener2 {
    fun onStart(action: LLActionStart)
    fun onFinish(action: LLActionFinish)
}
