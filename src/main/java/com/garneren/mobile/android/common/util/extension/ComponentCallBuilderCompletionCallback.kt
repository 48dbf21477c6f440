/*
 * Zero-argument callback that resumes its continuation with null when invoked.
 */
package com.garneren.mobile.android.common.util.extension

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ComponentCallBuilderCompletionCallback: () -> Unit {
    lateinit var continuation: CancellableContinuation<Any?>
    override fun invoke() {
        // Skipping a completed continuation keeps a second call from resuming it twice, which
        // would throw.
        if (!continuation.isCompleted) continuation.resume(null)
    }
}
