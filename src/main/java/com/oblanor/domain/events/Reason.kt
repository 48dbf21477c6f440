package com.oblanor.domain.events

/**
 * Why a form was not shown for an event.
 */
sealed class Reason {
    data object DoesNotMatchesProactiveRules : Reason()
    data object FormDoesNotExist : Reason()
    data object EventDoesNotExist : Reason()
    data class ErrorWhileFetchingForm(val exception: Exception) : Reason()
}
