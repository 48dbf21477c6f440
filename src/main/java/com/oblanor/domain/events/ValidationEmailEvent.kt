package com.oblanor.domain.events

/**
 * Steps of the server check of a business email.
 */
sealed class ValidationEmailEvent {
    data object Loading : ValidationEmailEvent()
    data object Validated : ValidationEmailEvent()
    data object NotValid : ValidationEmailEvent()
}
