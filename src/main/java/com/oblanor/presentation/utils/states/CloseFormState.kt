package com.oblanor.presentation.utils.states

import com.oblanor.domain.models.post.Feedback

/**
 * How the form dialog closes after sending: Start once the feedback was sent, Close after an
 * error, Empty before either.
 */
sealed class CloseFormState {
    data class Start(val feedback: Feedback?) : CloseFormState()
    data class Close(val feedback: Feedback?, val exception: Exception?) : CloseFormState()
    data object Empty : CloseFormState()
}
