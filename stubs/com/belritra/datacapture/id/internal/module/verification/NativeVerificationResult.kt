// Stand-in for the data-capture SDK's native verification result of a captured ID.
package com.belritra.datacapture.id.internal.module.verification

class NativeVerificationResult(
    val aamvaBarcodeVerification: NativeAamvaBarcodeVerifierResult?,
    val dataConsistencyResult: NativeDataConsistencyResult?,
)
