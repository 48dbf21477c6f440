/*
 * Function that resumes a stored coroutine continuation with the exception it receives.
 */
package com.garneren.mobile.android.travelapi.common.tools

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ComponentCallBuilderLaunch22<T> : (T, Exception) -> Unit {
    lateinit var cont: Continuation<T>

    /**
     * The param value is not used; only the error reaches the continuation.
     */
    fun resumeWithException(param: T, error: Exception) = cont.resumeWithException(error)

    override fun invoke(p1: T, p2: Exception) = resumeWithException(p1, p2)


}
