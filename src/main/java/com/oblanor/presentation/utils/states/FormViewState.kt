package com.oblanor.presentation.utils.states

/**
 * One step the form dialog has to show: loading, an error, a page change, the thank-you message or
 * closing.
 */
data class FormViewState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val throwable: Throwable? = null,
    val increasePage: Boolean = false,
    val decreasePage: Boolean = false,
    val successMessage: Boolean = false,
    val closeHandler: Boolean = false,
    val dismissForm: Boolean = false,
) {
    val addPage: Boolean get() = increasePage
    val restPage: Boolean get() = decreasePage
    val showExitPage: Boolean get() = successMessage
    val formSentAndShouldClose: Boolean get() = closeHandler
    val closeForm: Boolean get() = dismissForm
    val error: Boolean get() = isError
    val exception: Exception? get() = throwable as? Exception
    val isLoadingAndSubNavigationHidden: Boolean get() = false
}
