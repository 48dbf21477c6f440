/*
 * Function that resumes a stored coroutine continuation with the value it receives.
 */
package com.garneren.mobile.android.travelapi.common.tools

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ComponentCallBuilderLaunch21<T> : (T) -> Unit {
    /**
     * Must be assigned before invoke, or access throws.
     */
    lateinit var cont: Continuation<T>

    fun resumeContinuation(param: T) = cont.resume(param)

    override fun invoke(p1: T) = resumeContinuation(p1)


}
