/*
 * Sealed hierarchy of assistant startup states, so a when expression over it covers Loading,
 * Success with conversation data, Error and Empty without an else branch.
 */
package com.tornetec.android.totoro.ai_assistant.state

import com.tornetec.android.totoro.ai_assistant.model.AiAssistantConversationUiData

sealed class AiAssistantInitializationState {
    /**
     * Defaults describe a fresh load: loader on, no start time recorded, extra animation off at
     * step 1.
     */
    data class Loading(val showLoader: Boolean = true,
                       val apiCallStartTimeInMillis: Long? = null,
                       val showExtraAnimation: Boolean = false,
                       val currentExtraAnimationStep: Int = 1
    ) : AiAssistantInitializationState()

    data class Success(val data: AiAssistantConversationUiData) : AiAssistantInitializationState()
    object Error : AiAssistantInitializationState()
    object Empty : AiAssistantInitializationState()
}
