/*
 * Models the result of checking one clearance field: None for no error, or the rule that the value
 * broke, along with its limits.
 */
package com.tornetec.android.totoro.clearance.model

/**
 * List of possible field's errors
 */
sealed class ClearanceFieldError {

    data object None : ClearanceFieldError()
    data object MustBeFilled : ClearanceFieldError()
    /**
     * The limit is private, but data class equality still compares it, so MustBeLessThan(5) and
     * MustBeLessThan(6) are different errors.
     */
    data class MustBeLessThan(private val max: Int) : ClearanceFieldError()
    data class MustBeMoreThan(private val min: Int) : ClearanceFieldError()
    data class MustBeBetween(private val min: Int, private val max: Int) : ClearanceFieldError()
    data class MustBeOfLength(private val length: Int) : ClearanceFieldError()
    /**
     * fieldCode may be null, and equality compares all three values, not only the pattern.
     */
    data class MustBeOfPattern(
        private val regex: String,
        private val fieldName: String,
        private val fieldCode: String?
    ) : ClearanceFieldError()
}
