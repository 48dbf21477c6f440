package com.garneren.mobile.android.booking.feature.model.paxdetails

/**
 * Represents the validation rules for a single input field.
 *
 * Subclasses:
 * - [RequiredElement]: The field must be filled.
 * - [NonRequiredElement]: The field is optional.
 * - [Text]: Defines length and regex constraints for string inputs.
 */
sealed class ValidityElements {
    /**
     * Indicates that the field is mandatory.
     */
    data object RequiredElement : ValidityElements()

    /**
     * Indicates that the field is optional.
     */
    data object NonRequiredElement : ValidityElements()

    /**
     * Defines text‑based validation rules.
     *
     * @property minLength Minimum expected string length.
     * @property maxLength Maximum expected string length.
     * @property regex Regex pattern to enforce.
     * @property fieldName Name of the field.
     * @property fieldCode Code of the field.
     */
    data class Text(
        val minLength: Int? = null,
        val maxLength: Int? = null,
        val regex: String? = null,
        val fieldName: String? = null,
        val fieldCode: String? = null
    ) : ValidityElements()
}
