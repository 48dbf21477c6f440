package com.oblanor.oblanor_android_sdk.viewstate

/**
 * This sealed class represents the reasons for why a form is not shown.
 */
sealed class Reason {
    /**
     * Represents the reason that the event does not match the proactive rules.
     */
    data object DoesNotMatchesProactiveRules : Reason()

    /**
     * Represents the reason that the form does not exist.
     */
    data object FormDoesNotExist : Reason()

    /**
     * Represents the reason that the event does not exist.
     */
    data object EventDoesNotExist : Reason()

    /**
     * Represents the reason for an error while fetching the form.
     *
     * @property exception - The exception that occurred while fetching the form.
     */
    data class ErrorWhileFetchingForm(val exception: Exception) : Reason()
}
