/*
 * Holds the feedback played when an ID is captured and when one is rejected, one Feedback per
 * Action, and builds it either from defaults or from JSON. fromJson starts from createDefault and
 * replaces only the keys present. Each replacement goes through a setter that releases the
 * Feedback it replaces before storing the new one.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.ResourceSound
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.internal.sdk.common.feedback.FeedbackDeserializer
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.R

class IdCaptureFeedback private constructor(
    private var idCapturedFeedback: Feedback,
    private var idRejectedFeedback: Feedback
) {

    /**
     * Unlike createDefault, this public constructor leaves both actions silent.
     */
    constructor() : this(Feedback(null, null), Feedback(null, null))

    enum class Action {
        ID_CAPTURED,
        ID_REJECTED,
    }

    fun getFeedback(action: Action): Feedback {
        return when (action) {
            Action.ID_CAPTURED -> idCapturedFeedback
            Action.ID_REJECTED -> idRejectedFeedback
        }
    }

    fun setIdCapturedFeedback(value: Feedback) {
        this.idCapturedFeedback.release()
        this.idCapturedFeedback = value
    }

    fun setIdRejectedFeedback(value: Feedback) {
        this.idRejectedFeedback.release()
        this.idRejectedFeedback = value
    }

    companion object {
        @JvmStatic
        fun createDefault(): IdCaptureFeedback {
            // By default only a capture gets vibration and sound, and a rejection stays silent.
            return IdCaptureFeedback(
                idCapturedFeedback = Feedback(Vibration.defaultVibration(), defaultSound()),
                idRejectedFeedback = Feedback(null, null)
            )
        }

        @JvmStatic
        fun defaultSound(): Sound {
            return ResourceSound(R.raw.id_captured_sound)
        }

        @JvmStatic
        fun fromJson(json: JsonValue): IdCaptureFeedback {
            val components = createDefault()
            // A missing key yields null here, so the default is kept; JSON holding only idRejected
            // therefore keeps the default captured vibration and sound.
            json.getByKeyAsObject("idCaptured", null)?.let {
                components.setIdCapturedFeedback(FeedbackDeserializer.fromJson(it))
            }
            json.getByKeyAsObject("idRejected", null)?.let {
                components.setIdRejectedFeedback(FeedbackDeserializer.fromJson(it))
            }
            return components
        }
    }
}
