package com.garneren.mobile.android.common.util.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Allows to safely launch the execution of a safe [block] block. [block] is similar to
 * launch { }. [block] are executed on [this] [CoroutineScope] and if an exception occurs, [null] is returned.
 *
 * eg. The exception thrown can be detected:
 * myViewModelScope.asyncSafe {
 *      doSomething()
 *      // code
 * }.await() // won't throw an exception
 *
 * @param block : the code block to execute safely
 * @return null if an exception has occurred, [block] returned value otherwise
 */
fun <T> CoroutineScope.asyncSafe(block: suspend () -> T): Deferred<T?> = async {
    // Only Exception is caught, so Errors still fail the Deferred; cancellation thrown inside
    // block also becomes null.
    try {
        block()
    } catch (e: Exception) {
        null
    }
}
