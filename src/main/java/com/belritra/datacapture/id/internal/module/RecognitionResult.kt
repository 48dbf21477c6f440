/*
 * Lists the outcomes of one recognition step: nothing found, an initialization failure message, a
 * located but unread ID, or a captured ID.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

internal sealed class RecognitionResult {
    object None : RecognitionResult()

    class InitializationFailure(val message: String?) : RecognitionResult()

    class IdLocalized(
        val localizedId: NativeLocalizedOnlyId,
        val isScanningWrongSide: Boolean = false
    ) :
        RecognitionResult()

    class Success(val capturedId: NativeCapturedId) : RecognitionResult()
}
