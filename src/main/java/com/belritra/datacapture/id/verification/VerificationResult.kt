/*
 * Wraps a native verification result and exposes two optional sub-results. Each getter builds a
 * fresh wrapper on every call, or returns null when the native field is null. Equality and hashing
 * go through these getters, so they depend on the equality of the wrapper classes rather than on
 * object identity.
 */
package com.belritra.datacapture.id.verification

import com.belritra.datacapture.id.internal.module.verification.NativeVerificationResult
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationResult

/**
 * Holds the results of an ID's verification.
 */
class VerificationResult private constructor(
    private val nativeResult: NativeVerificationResult
) {
    /** The AAMVA Barcode verification result. */
    fun getAamvaBarcodeVerification(): AamvaBarcodeVerificationResult? =
        nativeResult.aamvaBarcodeVerification?.let { AamvaBarcodeVerificationResult.fromNative(it) }

    /** The data consistency result. */
    fun getDataConsistencyResult(): DataConsistencyResult? =
        nativeResult.dataConsistencyResult?.let { DataConsistencyResult.fromNative(it) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as VerificationResult

        // Both sides build new wrapper objects here, so these checks rely on each wrapper's equals
        // and not on reference identity.
        if (getDataConsistencyResult() != other.getDataConsistencyResult()) return false
        if (getAamvaBarcodeVerification() != other.getAamvaBarcodeVerification()) return false

        return true
    }

    override fun hashCode(): Int {
        // A null sub-result hashes as 0, which matches equals treating two nulls as equal.
        var result = getDataConsistencyResult()?.hashCode() ?: 0
        result = 31 * result + (getAamvaBarcodeVerification()?.hashCode() ?: 0)
        return result
    }

    companion object {
        internal fun fromNative(nativeImpl: NativeVerificationResult): VerificationResult {
            return VerificationResult(nativeImpl)
        }
    }
}
