package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeEndpoint
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifier
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifierCallable
import com.belritra.datacapture.id.internal.module.verification.aamvabarcode.NativeAamvaBarcodeVerifierResponse

@Mockable
class AamvaBarcodeVerifier private constructor(
    private val nativeImpl: NativeAamvaBarcodeVerifier
) {
    /**
     * @param capturedId Captured AAMVA Barcode to be verified.
     * @return An [AamvaBarcodeVerificationTask] that will perform the verification asynchronously.
     */
    fun verify(capturedId: CapturedId): AamvaBarcodeVerificationTask {
        val task = AamvaBarcodeVerificationTask._create()

        // The task is returned before the native call completes, so the outcome may reach it
        // before or after the caller registers callbacks. The task handles both orders.
        nativeImpl.verifyWrapped(capturedId.nativeImpl)
            .then(object : NativeAamvaBarcodeVerifierCallable() {
                override fun run(nativeResponse: NativeAamvaBarcodeVerifierResponse) {
                    if (nativeResponse.isSuccess) {
                        task._setResult(
                            AamvaBarcodeVerificationResult.fromNative(nativeResponse.result)
                        )
                    } else {
                        // The message starts with the native error text. The server JSON goes on
                        // its own line only when not blank, so "E" becomes "E\nJSON: {...}".
                        val error = StringBuilder(nativeResponse.error.error)
                        val serverResponseJson = nativeResponse.error.serverResponseJson
                        if (!serverResponseJson.isNullOrBlank()) {
                            error.append("\nJSON: ${nativeResponse.error.serverResponseJson}")
                        }

                        task._setError(Throwable(error.toString()))
                    }
                }
            })

        return task
    }

    companion object {

        /**
         * On load, try to enable offline verification if the optional module is present.
         */
        init {
            // Runs once, when the class is initialized, before any verifier can be created.
            tryEnableOfflineVerification()
        }

        private fun tryEnableOfflineVerification() {
            // Only ClassNotFoundException is caught. A missing init method or a failure inside it
            // propagates out of class initialization.
            try {
                val initializerClass =
                    Class.forName("com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.AamvaBarcodeVerificationInitializer")
                val initMethod = initializerClass.getMethod("init")
                // The null receiver means init is invoked as a static method.
                initMethod.invoke(null)
            } catch (_: ClassNotFoundException) {
                // do not init the module if it's not present in the project
            }
        }

        /**
         * Creates an AamvaBarcodeVerifier instance that will be able to verify Captured AAMVA
         * Barcodes sending network requests to AAMVA's systems.
         *
         * @param context A [DataCaptureContext] that will be on using this type
         */
        @JvmStatic
        fun create(context: DataCaptureContext): AamvaBarcodeVerifier {
            val nativeImpl = NativeAamvaBarcodeVerifier.create(context.impl())
            return forNativeImpl(nativeImpl)
        }

        /**
         * Creates an AamvaBarcodeVerifier instance that will be able to verify Captured AAMVA
         * Barcodes sending network requests to AAMVA's systems.
         *
         * @param context A [NativeDataCaptureContext] that will be on using this type of scanning
         * @param endpoint An option to select an AAMVA endpoint.
         */
        @JvmStatic
        internal fun createWithEndpoint(
            context: NativeDataCaptureContext,
            endpoint: NativeAamvaBarcodeEndpoint
        ): AamvaBarcodeVerifier {
            val nativeImpl =
                NativeAamvaBarcodeVerifier.createWithEndpoint(context, endpoint)
            return forNativeImpl(nativeImpl)
        }

        /**
         * Creates an AamvaBarcodeVerifier instance that uses the given model metadata endpoint.
         * Falls back to [create] when the endpoint is empty.
         *
         * @param context A [DataCaptureContext] that will be on using this type of scanning
         * @param endpoint The model metadata endpoint to use.
         */
        @JvmStatic
        @UsedByReflection(where = "debug-app")
        internal fun createWithModelMetadataEndpoint(
            context: DataCaptureContext,
            endpoint: String
        ): AamvaBarcodeVerifier {
            // Only the empty string falls back to create. A blank string such as " " is still
            // passed on as an endpoint.
            return if (endpoint.isNotEmpty()) {
                val nativeImpl = NativeAamvaBarcodeVerifier
                    .createWithModelMetadataEndpoint(context.impl(), endpoint)
                forNativeImpl(nativeImpl)
            } else {
                create(context)
            }
        }

        /**
         * Every factory wraps the native verifier here, which keeps the constructor private.
         */
        internal fun forNativeImpl(nativeImpl: NativeAamvaBarcodeVerifier): AamvaBarcodeVerifier =
            AamvaBarcodeVerifier(nativeImpl)
    }
}
