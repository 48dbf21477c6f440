package com.oblanor.domain.events

import com.oblanor.domain.models.form.Form

/**
 * Outcome of reading a form from the cache or the server.
 */
sealed class GetFormDataEvent {
    data class FormDoesExists(val entity: Form) : GetFormDataEvent()
    data object FormDoesNotExist : GetFormDataEvent()
    data class Error(val error: Exception) : GetFormDataEvent()
}
