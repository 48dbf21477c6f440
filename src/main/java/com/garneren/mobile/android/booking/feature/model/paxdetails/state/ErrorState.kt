package com.garneren.mobile.android.booking.feature.model.paxdetails.state

/**
 * Different possibilities of errors linked to form fields
 */
sealed class ErrorState {
    /**
     * Field must respect a certain regex rule
     *
     * @param regex regex rule the field must respect
     * @param fieldName name of the field the rule applies to
     * @param fieldCode code of the field, used to identify it in the form
     */
    data class MustBeOfPattern(val regex: String, val fieldName: String, val fieldCode: String?) :
        ErrorState()

    /**
     * Field must have exactly a certain length
     *
     * @param length length the field must have
     */
    data class MustBeOfLength(val length: Int) : ErrorState()

    /**
     * Field must be between 2 numbers
     *
     * @param min lowest number the field can be
     * @param max highest number the field can be
     */
    data class MustBeBetween(val min: Int, val max: Int) : ErrorState()

    /**
     * Field must be less than a number
     *
     * @param max highest number the field can be
     */
    data class MustBeLessThan(val max: Int) : ErrorState()

    /**
     * Field must be more than a number
     *
     * @param min lowest number the field can be
     */
    data class MustBeMoreThan(val min: Int) : ErrorState()

    /**
     * Field must be filled by the user
     */
    data object MustBeFilled : ErrorState()

    /**
     * Field can have a general error message
     *
     * @param errorMessage message to display to the user when field contains an error
     */
    data class MustBeCorrected(val errorMessage: String) : ErrorState()

    /**
     * Field does not and should not have a specific error
     */
    data object None : ErrorState()
}
