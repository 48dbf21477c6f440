// Stand-in for the data-capture SDK's native result of an AAMVA barcode verification.
package com.belritra.datacapture.id.internal.module.verification

class NativeAamvaBarcodeVerifierResult(val allChecksPassed: Boolean)
