package com.belritra.datacapture.id.verification.aamvabarcode

import androidx.annotation.VisibleForTesting

/**
 * Represents a task to verify a Captured AAMVA Barcode through AAMVA's database. None of the
 * [doOnVerificationResult], nor [doOnConnectionFailure] callbacks will be called if the user does
 * not call them manually.
 */
class AamvaBarcodeVerificationTask private constructor() {
    /**
     * At most one of result and error is non-null at a time; each setter clears the other.
     */
    private var result: AamvaBarcodeVerificationResult? = null
    private var error: Throwable? = null
    /**
     * No-op defaults let an outcome arrive before any callback is registered; the outcome is kept
     * and delivered once a callback is registered.
     */
    private var onSuccess: (AamvaBarcodeVerificationResult) -> Unit = {}
    private var onFailure: (Throwable) -> Unit = {}

    /**
     * Sets the callback invoked with the [AamvaBarcodeVerificationResult]. If a result is already
     * available, the callback is invoked immediately.
     */
    fun doOnVerificationResult(action: (AamvaBarcodeVerificationResult) -> Unit) {
        onSuccess = action
        // Registering after the outcome arrived still fires once. Registering again replaces the
        // callback and fires it again.
        result?.let { action(it) }
    }

    /**
     * Sets the callback invoked in case the AamvaBarcodeVerifier cannot request the verification
     * of the AAMVA Barcode. If an error is already present, the callback is invoked immediately.
     */
    fun doOnConnectionFailure(action: (Throwable) -> Unit) {
        onFailure = action
        error?.let { action(it) }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun _setResult(result: AamvaBarcodeVerificationResult) {
        // Clearing error keeps a later doOnConnectionFailure from firing with a stale failure.
        this.error = null
        this.result = result
        onSuccess(result)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun _setError(error: Throwable) {
        this.result = null
        this.error = error
        onFailure(error)
    }

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
        fun _create(): AamvaBarcodeVerificationTask = AamvaBarcodeVerificationTask()
    }
}
