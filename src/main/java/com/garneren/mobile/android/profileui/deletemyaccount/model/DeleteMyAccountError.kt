package com.garneren.mobile.android.profileui.deletemyaccount.model

/**
 * Class definition for the different type of errors that can be occurred during the delete account process
 *
 * @property message for the error to be displayed
 * @property detail for the error to be displayed
 */
sealed class DeleteMyAccountError(
    open val message: String,
    open val detail: String?
) {
    /**
     * Class for the type of errors to be display when there is a network error during the delete account process
     *
     * @constructor New instance
     *
     * @property message for the network error
     */
    class NetworkError(
        override val message: String
    ): DeleteMyAccountError(message, null)

    /**
     * Class for the type of errors to be display when there is a no response during the delete account process
     *
     * @constructor Create empty New instance when there is no response
     *
     * @property message for the empty response error
     */
    class EmptyResponse(
        override val message: String
    ): DeleteMyAccountError(message, null)

    /**
     * Class for the type of errors to be display when there is a functional error during the delete account process
     *
     * @constructor New instance
     *
     * @property message for the functional error
     * @property detail for the error
     */
    class FunctionalError(
        override val message: String,
        override val detail: String? = null
    ): DeleteMyAccountError(message, detail)
}
