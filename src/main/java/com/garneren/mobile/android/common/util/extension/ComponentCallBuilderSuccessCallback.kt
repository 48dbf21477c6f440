/*
 * Callback that resumes its continuation with the result it receives.
 */
package com.garneren.mobile.android.common.util.extension

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ComponentCallBuilderSuccessCallback: (Any?) -> Unit {
    lateinit var continuation: CancellableContinuation<Any?>
    override fun invoke(result: Any?) {
        // A cancelled or already resumed continuation is skipped, so later calls do nothing.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
