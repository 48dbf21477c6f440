/*
 * Wraps a native consistency-check result and exposes its overall verdict and its passed, skipped
 * and failed check sets. Each property and getter delegates to the wrapped object on every call
 * and caches nothing. Instances come only from the internal fromNative factory, because the
 * constructor is private.
 */
package com.belritra.datacapture.id.verification

import com.belritra.datacapture.id.internal.module.verification.NativeDataConsistencyResult

/**
 * Represents the result of the data consistency checks.
 *
 * The result indicates which checks were passed, skipped and failed.
 */
class DataConsistencyResult private constructor(private val nativeResult: NativeDataConsistencyResult) {

    /** `true` if all checks passed. */
    @get:JvmName("allChecksPassed")
    val allChecksPassed: Boolean
        get() = nativeResult.allChecksPassed()

    /**
     * Returns whatever set the native result holds at call time, and the same applies to the two
     * getters below.
     */
    fun getPassedChecks(): Set<DataConsistencyCheck> = nativeResult.passedChecks

    fun getSkippedChecks(): Set<DataConsistencyCheck> = nativeResult.skippedChecks

    fun getFailedChecks(): Set<DataConsistencyCheck> = nativeResult.failedChecks

    /**
     * Compares the four delegated values rather than the wrapped objects, so two wrappers around
     * different native results with the same outcome are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DataConsistencyResult

        if (allChecksPassed != other.allChecksPassed) return false
        if (getPassedChecks() != other.getPassedChecks()) return false
        if (getSkippedChecks() != other.getSkippedChecks()) return false
        if (getFailedChecks() != other.getFailedChecks()) return false

        return true
    }

    /**
     * Combines the same four values that equals uses, folding each in with the multiplier 31, so
     * objects that are equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = allChecksPassed.hashCode()
        result = 31 * result + getPassedChecks().hashCode()
        result = 31 * result + getSkippedChecks().hashCode()
        result = 31 * result + getFailedChecks().hashCode()
        return result
    }

    companion object {
        /**
         * Builds a new wrapper on each call and never reuses an earlier instance.
         */
        internal fun fromNative(nativeImpl: NativeDataConsistencyResult): DataConsistencyResult {
            return DataConsistencyResult(nativeImpl)
        }
    }
}
