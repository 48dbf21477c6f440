package com.tornetec.android.totoro.mytrips.invoice.extension

import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState

/**
 * Validates the field value and returns the error message.
 *
 * @param fieldId The id of the field.
 * @param inputValue The value to validate.
 * @param stringProvider The string provider to get the error message.
 * @return The error message or null if the field is valid.
 */
fun AppFormInputFieldState.TextField.getFieldError(
    fieldId: String,
    inputValue: String?,
    stringProvider: StringProvider,
) = when {
    (inputValue?.length ?: 0) == 0 && isMandatory -> {
        // Checks run in order and the first match wins. An empty optional field skips the regex
        // check below and returns null.
        stringProvider.getString(R.string.mytrip_request_invoice_form_error_empty)
    }
    (inputValue?.length ?: 0) > 0 && regularExpression != null && !Regex(regularExpression!!).matches(inputValue!!) -> {
        // Only the "emailAddress" id gets the mail message; every other field with a regex gets
        // the invalid-characters message.
        val messageRes = if (fieldId == "emailAddress") R.string.mytrip_request_invoice_form_error_mail
                         else R.string.mytrip_request_invoice_form_error_invalid_characters
        stringProvider.getString(messageRes)
    }
    // This is reached only when the regex matched or there is none. For example, a 101-character
    // address that matches the email pattern reports the length limit of 100.
    maxLength != null && (inputValue?.length ?: 0) > maxLength!! -> {
        stringProvider.getFormattedString(R.string.mytrip_request_invoice_form_error_max_length, maxLength.toString())
    }
    else -> null
}

/**
 * Get the value of the field with the given id.
 *
 * @param fieldId The id of the field
 */
fun List<AppFormInputFieldState>.getFieldValue(fieldId: String) =
    when (val field = find { it.id == fieldId }) {
        is AppFormInputFieldState.TextField -> field.value?.trim()
        is AppFormInputFieldState.DropDownField -> field.selectedValue?.first?.trim()
        // An unknown id gives null, and that null is passed into the request property.
        null -> null
    }

/**
 * Check if required fields are valid.
 *
 * @return True if all required fields are valid.
 */
fun List<AppFormInputFieldState>.areRequiredFieldsValid() =
    filter { it.isMandatory }
        .takeIf { it.isNotEmpty() }
        ?.all { it.isValid } ?: true

/**
 * Update the error message of the field.
 *
 * @param errorMessage The error message to set.
 */
fun AppFormInputFieldState.withValue(
    errorMessage: String?,
): AppFormInputFieldState {
    // Only the error message changes; the value or selection stays as it was.
    return when (this) {
        is AppFormInputFieldState.TextField -> {
            copy(
                errorMessage = errorMessage,
            )
        }
        is AppFormInputFieldState.DropDownField -> {
            copy(
                errorMessage = errorMessage,
            )
        }
    }
}

/**
 * Set the field value and, for text fields, its validation error if any.
 *
 * @param inputValue The input value to validate.
 * @param stringProvider The string provider to get the error message.
 */
fun AppFormInputFieldState.withValidatedValue(
    inputValue: String?,
    stringProvider: StringProvider,
) = when (this) {
    is AppFormInputFieldState.TextField -> {
        copy(
            value = inputValue,
            errorMessage = getFieldError(
                fieldId = id,
                inputValue = inputValue,
                stringProvider = stringProvider,
            ),
        )
    }
    is AppFormInputFieldState.DropDownField -> {
        // The input is matched against item codes. A null or unknown code clears the selection,
        // and the error message is left unchanged.
        copy(selectedValue = values.find { it.code == inputValue }?.let { Pair(it.code, it.label) })
    }
}
