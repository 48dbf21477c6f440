package com.oblanor.oblanor_android_sdk.viewstate

/**
 * Represents the state of a form.
 */
sealed class FormState {
    /**
     * Represents an error state of a form.
     * @param message - The error message.
     * @param hasErrors - A boolean indicating whether errors are present or not.
     */
    data class Error(val message: String, val hasErrors: Boolean) : FormState()

    /**
     * Represents the state when a form has not been shown.
     *
     * @param reason The reason for why the form has not been shown.
     */
    data class HasNotBeenShown(val reason: Reason) : FormState()

    /**
     * Represents the state when a form is loading.
     * @param isLoading A boolean indicating whether the form is still loading or not.
     */
    data class Loading(var isLoading: Boolean) : FormState()

    /**
     * Represents the state when a form has been opened.
     */
    data object FormOpened : FormState()

    /**
     * Represents the state when the form has been closed.
     */
    data object FormClosed : FormState()

    /**
     * Represents the state when a form has been sent.
     * @param feedback The feedback data returned by the form submission.
     */
    data class FormSent(val feedback: Feedback?) : FormState()

    /**
     * Represents the state when a form has been canceled.
     */
    data object FormCanceled : FormState()

    /**
     * Represents the state when a form has been redirected.
     * @param redirectInfo - The information about the redirection.
     */
    data class Redirected(
        val redirectInfo: RedirectInfo?
    ) : FormState()
}
