// Stand-in for the data-capture SDK's native AAMVA barcode verifier. Verification is done by the
// vendor's server under the context's licence; that server cannot be had, and no licence is
// valid here, so every verification fails with the licence error.
package com.belritra.datacapture.id.internal.module.verification.aamvabarcode

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResult

class NativeAamvaBarcodeVerifier private constructor(private val context: NativeDataCaptureContext) {
    fun verifyWrapped(capturedId: NativeCapturedId): NativeAamvaBarcodeVerifierFuture {
        return NativeAamvaBarcodeVerifierFuture(
            NativeAamvaBarcodeVerifierResponse(
                isSuccess = false,
                result = NativeAamvaBarcodeVerifierResult(allChecksPassed = false),
                error = NativeAamvaBarcodeVerifierError(context.licenseError, null),
            )
        )
    }

    companion object {
        @JvmStatic
        fun create(context: NativeDataCaptureContext): NativeAamvaBarcodeVerifier =
            NativeAamvaBarcodeVerifier(context)

        @JvmStatic
        fun createWithEndpoint(
            context: NativeDataCaptureContext,
            endpoint: NativeAamvaBarcodeEndpoint,
        ): NativeAamvaBarcodeVerifier = NativeAamvaBarcodeVerifier(context)

        @JvmStatic
        fun createWithModelMetadataEndpoint(
            context: NativeDataCaptureContext,
            endpoint: String,
        ): NativeAamvaBarcodeVerifier = NativeAamvaBarcodeVerifier(context)
    }
}

class NativeAamvaBarcodeEndpoint(val url: String)

class NativeAamvaBarcodeVerifierError(val error: String, val serverResponseJson: String?)

class NativeAamvaBarcodeVerifierResponse(
    val isSuccess: Boolean,
    val result: NativeAamvaBarcodeVerifierResult,
    val error: NativeAamvaBarcodeVerifierError,
)

abstract class NativeAamvaBarcodeVerifierCallable {
    abstract fun run(nativeResponse: NativeAamvaBarcodeVerifierResponse)
}

/** A verification outcome, handed to the callable given to [then]. */
class NativeAamvaBarcodeVerifierFuture(private val response: NativeAamvaBarcodeVerifierResponse) {
    fun then(callable: NativeAamvaBarcodeVerifierCallable) {
        callable.run(response)
    }
}
