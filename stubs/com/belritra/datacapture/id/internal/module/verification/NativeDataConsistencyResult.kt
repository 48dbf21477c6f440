// Stand-in for the data-capture SDK's native data-consistency result: which checks passed, were
// skipped or failed.
package com.belritra.datacapture.id.internal.module.verification

import com.belritra.datacapture.id.verification.DataConsistencyCheck

class NativeDataConsistencyResult(
    val passedChecks: Set<DataConsistencyCheck>,
    val skippedChecks: Set<DataConsistencyCheck>,
    val failedChecks: Set<DataConsistencyCheck>,
) {
    fun allChecksPassed(): Boolean = failedChecks.isEmpty()
}
