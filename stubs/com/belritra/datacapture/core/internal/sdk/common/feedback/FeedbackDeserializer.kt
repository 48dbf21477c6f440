// Stand-in for the data-capture SDK's feedback deserializer: a JSON feedback description with a
// "vibration" entry vibrates; a sound is not described by resource here, so none is played.
package com.belritra.datacapture.core.internal.sdk.common.feedback

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.json.JsonValue

object FeedbackDeserializer {
    @JvmStatic
    fun fromJson(json: JsonValue): Feedback =
        Feedback(if (json.contains("vibration")) Vibration.defaultVibration() else null, null)
}
