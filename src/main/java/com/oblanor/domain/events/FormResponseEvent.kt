package com.oblanor.domain.events

import com.oblanor.domain.models.form.Form

/**
 * Outcome of fetching one form definition from the server.
 */
sealed class FormResponseEvent {
    data class FormExists(val form: Form) : FormResponseEvent()
    data object FormDoesNotExist : FormResponseEvent()
    data class Error(val error: Exception) : FormResponseEvent()
}
