/*
 * Wraps a native barcode verifier result behind a private constructor. Instances come only from
 * the internal fromNative factory, and this wrapper exposes no members of its own.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResult

@Mockable
class AamvaBarcodeVerificationResult private constructor(private val nativeResult: NativeAamvaBarcodeVerifierResult) {
    companion object {
        /**
         * Creates a new wrapper on every call, so two calls with the same native object give
         * distinct instances.
         */
        internal fun fromNative(nativeImpl: NativeAamvaBarcodeVerifierResult): AamvaBarcodeVerificationResult {
            return AamvaBarcodeVerificationResult(nativeImpl)
        }
    }
}
