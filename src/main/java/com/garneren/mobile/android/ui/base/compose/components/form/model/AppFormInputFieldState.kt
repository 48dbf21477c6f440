package com.garneren.mobile.android.ui.base.compose.components.form.model

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Base sealed class representing the state of a dynamic form field.
 *
 * Subclasses are data classes, providing standard equality checks and `copy()`.
 *
 * @property id Unique identifier for the field.
 * @property label The display title of the field (e.g., "Date of Birth").
 * @property isMandatory Indicates if the field is required for form submission.
 * @property readOnly Indicates if the field cannot be edited by the user.
 * @property isValid Defines the validation rules for the current input state.
 * @property errorMessage Human-readable message for a failed validation.
 */
@Stable
sealed class AppFormInputFieldState(
    open val id: String,
    open val label: String?,
    open val isMandatory: Boolean,
    open val readOnly: Boolean,
    open val errorMessage: String?
) {
    /**
     * Derived from current state on each read, never stored.
     */
    abstract val isValid: Boolean

    /**
     * Effective Read-Only state.
     * Returns true if the field is explicitly marked as read-only.
     */
    protected val isReadOnlyEffective: Boolean
        get() = readOnly


    /**
     * Represents a standard text input field.
     * Supports constraints like min/max length and regex validation.
     *
     * @property value Current text value.
     * @property minLength Minimum required characters.
     * @property maxLength Maximum allowed characters.
     * @property regularExpression Optional pattern for validation
     */
    @Stable
    data class TextField(
        override val id: String,
        override val label: String?,
        val value: String? = null,
        val maxLength: Int? = null,
        val minLength : Int? = null,
        override val isMandatory: Boolean = false,
        override val readOnly: Boolean = false,
        override val errorMessage: String? = null,
        val regularExpression: String? = null
    ) : AppFormInputFieldState(
        id = id,
        label = label,
        isMandatory = isMandatory,
        readOnly = readOnly,
        errorMessage = errorMessage
    ) {
        /**
         * Branch order matters: read-only is checked first, so an empty mandatory read-only field
         * still counts as valid.
         */
        override val isValid: Boolean
            get() = when {
                // Read-only: always valid.
                isReadOnlyEffective -> true

                // Empty field: valid only if not mandatory.
                value.isNullOrEmpty() -> !isMandatory

                else -> {
                    // Here value is non-null and non-empty, because the branch above caught both.
                    // Example: minLength 2, maxLength 5 accepts "abc" (3) but rejects "abcdef" (6)
                    // before the regex is tried. matches() needs the whole string to fit the
                    // pattern, and the Regex is rebuilt on every read.
                    val length = value.length
                    // Length boundaries.
                    val isLengthOk = (minLength == null || length >= minLength) && (maxLength == null || length <= maxLength)

                    // Regex pattern matching, only checked once the length is valid.
                    isLengthOk && (regularExpression == null || value.matches(Regex(regularExpression)))
                }
            }
    }

    /**
     * Represents a dropdown selector field.
     *
     * @property selectedValue The currently selected item as (code, label); its code is matched against the choices' codes.
     * @property values Available choices for the dropdown.
     */
    @Stable
    data class DropDownField(
        override val id: String,
        override val label: String?,
        val selectedValue: Pair<String, String>? = null,
        val values : List<AppChoiceItem>,
        override val isMandatory: Boolean = false,
        override val readOnly: Boolean = false,
        override val errorMessage: String? = null
    ) : AppFormInputFieldState(
        id = id,
        label =  label,
        isMandatory = isMandatory,
        readOnly = readOnly,
        errorMessage = errorMessage
    ) {
        /**
         * Only selectedValue.first (the code) is checked against AppChoiceItem.code; the label plays
         * no part in validity.
         */
        override val isValid: Boolean
            get() = when {
                isReadOnlyEffective -> true

                // A null pair or an empty code both count as no selection, so a non-mandatory
                // field is valid even with no choices.
                selectedValue?.first.isNullOrEmpty() -> !isMandatory

                // With a selection but no choices, nothing can match, so the field is invalid.
                values.isEmpty() -> false

                // Verify that the selected ID is actually present in the available list.
                else -> values.any { it.code == selectedValue?.first }
            }
    }
}
