/*
 * Two-argument callback that resumes its continuation with the result when succeeded is true, and
 * otherwise with the given exception.
 */
package com.garneren.mobile.android.common.util.extension

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ComponentCallBuilderResultCallback: (Any?, Exception) -> Unit {
    lateinit var continuation: CancellableContinuation<Any?>
    /**
     * This flag alone picks the outcome; the exception argument is used only when it is false.
     */
    var succeeded: Boolean = false
    override fun invoke(result: Any?, exception: Exception) {
        if (continuation.isActive) {
            if (succeeded) continuation.resume(result)
            else continuation.resumeWithException(exception)
        }
    }
}
