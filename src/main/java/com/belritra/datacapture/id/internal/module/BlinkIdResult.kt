/*
 * Outcome of one BlinkID recognition attempt: either a thrown error or the library's success type.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.recognition.RecognitionSuccessType

internal sealed class BlinkIdResult {
    class Failure(val error: Throwable) : BlinkIdResult()
    class Success(val type: RecognitionSuccessType) : BlinkIdResult()
}
