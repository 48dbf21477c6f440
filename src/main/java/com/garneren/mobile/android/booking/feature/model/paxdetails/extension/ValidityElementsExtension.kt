package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState

/**
 * Given a [ValidityElements] and a [value], this function checks if the supplied value is valid
 *
 * @param value The value to check against the [ValidityElements]
 * @return the first [ErrorState] found, or [ErrorState.None] if the value is valid
 */
fun ValidityElements.validateValue(value: String): ErrorState {
    // Only Text elements are checked; any other kind always yields None.
    return when (this) {
        is ValidityElements.Text -> {
            val minLength: Int? = this.minLength
            val maxLength: Int? = this.maxLength
            val pattern: String? = this.regex
            // Order matters. An empty value reports MustBeFilled before any length rule, and the
            // pattern is checked only once the length passes. Equal bounds ask for an exact
            // length, so bounds 5 and 5 with "abc" give MustBeOfLength(5).
            when {
                value.isEmpty() -> ErrorState.MustBeFilled
                // Checks if value contains number of expected characters according to minLength & maxLength
                minLength != null && maxLength != null && minLength == maxLength && (value.length != minLength) ->
                    ErrorState.MustBeOfLength(minLength)

                // With both bounds set this catches every length error, so MustBeMoreThan and
                // MustBeLessThan apply only when one bound is missing. Bounds 2 and 4 with "abcde"
                // give MustBeBetween(2, 4).
                minLength != null && maxLength != null && ((minLength > value.length) || (value.length > maxLength)) ->
                    ErrorState.MustBeBetween(minLength, maxLength)

                minLength != null && value.length < minLength -> ErrorState.MustBeMoreThan(minLength)

                maxLength != null && value.length > maxLength -> ErrorState.MustBeLessThan(maxLength)

                // Checks if pattern corresponds to value
                pattern != null && !pattern.toRegex().matches(value) ->
                    ErrorState.MustBeOfPattern(pattern, this.fieldName ?: "", this.fieldCode)

                else -> { ErrorState.None }
            }
        }

        else -> { ErrorState.None }
    }

}
