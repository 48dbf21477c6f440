/*
 * Validates and updates payment form input fields. It builds localized error messages for text and
 * expiry-date fields from the mandatory flags, a regular expression and length bounds, and checks
 * a four-character expiry value against today's date. It also evaluates conditional requirements
 * against other fields' current values. Lists of fields are updated by id, and the required values
 * are collected into an id-to-value map.
 */
package com.tornetec.android.totoro.checkout.extension

import android.content.Context
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequiredDomainEnum
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import java.time.LocalDate
import java.util.Calendar

/**
 * Returns the first error that applies, or null. Example: with min 2 and max 4, a length of 5
 * gives the interval message; with only min 2 set, a length of 1 gives the minimum message. With
 * both bounds null, the result is always null.
 */
private fun getLengthError(value: Int, context: Context, min: Int?, max: Int?): String? =
    when {
        min != null && max != null ->
            when {
                // This check must come before the interval check; otherwise equal bounds would
                // produce the interval message instead of the fixed-length one. Example: min = max
                // = 4 and a length of 3 gives the fixed-length message with 4.
                min == max && value != min -> context.getString(R.string.checkout_input_fix_length, min)
                value < min || value > max -> context.getString(R.string.checkout_input_interval_length, min, max)
                else -> null
            }
        min != null && value < min -> context.getString(R.string.checkout_input_min_length, min)
        max != null && value > max -> context.getString(R.string.checkout_input_max_length, max)
        else -> null
    }

/**
 * A null label leaves only "*" for a required field; a required field labelled "Card" shows "Card
 * *".
 */
fun PaymentMethodInputField.getDisplayLabel(): String = listOfNotNull(label, "*".takeIf { isRequired() }).joinToString(" ")

/**
 * Checks run in a fixed order: missing mandatory value, format, date in the past, then length, and
 * the first failure wins.
 */
fun PaymentMethodInputField.ExpiryDateField.getExpiryDateError(context: Context): String? {
    val valueLength = value?.length ?: 0
    if (valueLength == 0 && isRequired()) {
        return context.getString(R.string.checkout_input_mandatory_field)
    }
    // The format is checked only once all four characters are typed, so partial input reaches the
    // length check instead of the format message.
    if (valueLength == DATE_SIZE) {
        if (regularExpression != null && value?.matches(Regex(regularExpression!!)) != true) {
            return context.getString(R.string.checkout_input_format_incorrect)
        }
    }
    // Example: "0120" that matches the pattern but lies before today gives the date-in-past
    // message.
    if (valueLength == DATE_SIZE && !isExpiryDateValid(value)) {
        return context.getString(R.string.checkout_input_date_in_past)
    }
    // With the bounds fixed at DATE_SIZE, any length other than 4 gives the fixed-length message,
    // including an empty value on a field that is not required.
    return getLengthError(valueLength, context, DATE_SIZE, DATE_SIZE)
}

/**
 * Unlike the expiry check, this uses the field's own minLength and maxLength, either of which may
 * be null.
 */
fun PaymentMethodInputField.TextField.getTextFieldError(context: Context): String? {
    val valueLength = value?.length ?: 0
    if (valueLength == 0 && isRequired()) {
        return context.getString(R.string.checkout_input_mandatory_field)
    }
    // An empty value skips the pattern, so an optional empty field fails only if minLength is
    // above zero.
    if (valueLength > 0) {
        if (regularExpression != null && value?.matches(Regex(regularExpression!!)) != true) {
            return context.getString(R.string.checkout_input_format_incorrect)
        }
    }
    return getLengthError(valueLength, context, minLength, maxLength)
}

/**
 * [hasBinNumberField] returns true if there is a mandatory field of type [PaymentMethodInputField.BinNumberField]
 * in the given the list
 */
fun List<PaymentMethodInputField>.hasBinNumberField(): Boolean = any { it is PaymentMethodInputField.BinNumberField && it.mandatory }

/**
 * Either flag is enough to make a field required; both this check and toFieldValueMap depend on
 * it.
 */
fun PaymentMethodInputField.isRequired(): Boolean = mandatory || required

/**
 * [areConditionalRequirementsMet]
 *
 * checks if all conditional requirements are met based on the current field values.
 *
 * @return true if the field has conditional requirements and, for each of them, the current value
 *  of the referenced field is one of the expected values; false if the field has no conditional requirements
 */
fun PaymentMethodInputField.areConditionalRequirementsMet(mapValues: Map<ConditionalRequiredDomainEnum, List<PaymentMethodInputField>>): Boolean {
    if (conditionalRequiredDataList.isNotEmpty()) {
        return conditionalRequiredDataList.all {
            // Looks up the referenced field by domain and then by id. A missing domain or id gives
            // a null value, which passes only if the expected values contain null.
            val fieldValue = mapValues[it.fieldDomain]?.firstOrNull { field -> field.id == it.fieldKey }?.value
            fieldValue in it.values
        }
    }
    // no condition
    return false
}

/**
 * [withValue] returns same [PaymentMethodInputField] with provided value
 */
fun PaymentMethodInputField.withValue(value: String?): PaymentMethodInputField =
    when (this) {
        is PaymentMethodInputField.ExpiryDateField -> copy(value = value)
        is PaymentMethodInputField.TextField -> {
            // A TextField is changed in place and the same instance is returned, while the other
            // branches return copies.
            this.value = value
            this
        }
        is PaymentMethodInputField.BinNumberField -> copy(value = value)
        is PaymentMethodInputField.DropDownField -> copy(value = values.firstOrNull { it.value == value }?.value ?: value)
        is PaymentMethodInputField.BooleanField -> copy(booleanValue = value?.toBoolean() ?: false)
        else -> this
    }

/**
 * Two month digits followed by two year digits; both expiry validators use this size.
 */
private const val DATE_SIZE = 4

fun isExpiryDateValid(value: String?): Boolean =
    try {
        // The thrown exception is caught below, so null or wrong-length input returns false.
        if (value == null || value.length != DATE_SIZE) throw IllegalArgumentException("$value is not a valid date pattern")

        // Example: "0327" gives month index 2 and year 2027. Non-digit characters throw
        // NumberFormatException, which also ends in false.
        val month = value.substring(0..1).toInt() - 1 // Calendar index month starts from 0
        val year = ("20" + value.substring(2..3)).toInt()

        val calendar = Calendar.getInstance()
        // With leniency off, an out-of-range month such as "13" or "00" makes the calendar throw
        // instead of rolling into another year, so the result is false.
        calendar.isLenient = false
        // Avoid rolling over into the next month when today's day does not exist in the expiry month
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)
        // Moves to the last day of the expiry month. Example: "0224" becomes 29 February 2024.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))

        val expiryLocalDate =
            LocalDate.of(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, // LocalDate index month starts from 1
                calendar.get(Calendar.DAY_OF_MONTH),
            )

        val nowDate = LocalDate.now()

        // The card counts as valid through the last day of its month. Example: today 15 March 2027
        // against "0327" (31 March 2027) gives true.
        nowDate.isBefore(expiryLocalDate) || nowDate.isEqual(expiryLocalDate)
    } catch (e: Exception) {
        false
    }

/**
 * [toFieldValueMap] returns a map of the required fields that have a value
 * @return map of field key to value entered, or null if there is none
 */
fun List<PaymentMethodInputField>.toFieldValueMap(): Map<String, String>? =
    this
        .asSequence()
        .filter { it.value != null && it.isRequired() }
        .map { it.id to (it.value ?: "") }
        .toMap()
        .takeIf { it.isNotEmpty() }

/**
 * [replaceFieldValue]
 *
 * It iterates through the list and with the input value we generate a new list with the target key updated.
 *
 * @return list of [PaymentMethodInputField] with the updated value
 */
fun List<PaymentMethodInputField>.replaceFieldValue(inputField: PaymentMethodInputField, value: String?): List<PaymentMethodInputField> =
    this.fold(mutableListOf(), { acc, field ->
        if (field.id == inputField.id) {
            // A matching field of any other type is updated through withValue.
            with(field) {
                // Each known type is rebuilt with every property carried over, so the result is
                // always a new instance, including for TextField. Every field whose id matches is
                // updated, not just the first.
                when (this) {
                    is PaymentMethodInputField.ExpiryDateField -> {
                        acc.add(
                            PaymentMethodInputField.ExpiryDateField(
                                id = id,
                                label = label,
                                value = value,
                                maxLength = maxLength,
                                minLength = minLength,
                                mandatory = mandatory,
                                required = required,
                                readOnly = readOnly,
                                regularExpression = regularExpression,
                                additionalInfo = additionalInfo,
                                conditionalRequiredDataList = conditionalRequiredDataList,
                            ),
                        )
                    }
                    is PaymentMethodInputField.TextField -> {
                        acc.add(
                            PaymentMethodInputField.TextField(
                                id = id,
                                label = label,
                                value = value,
                                maxLength = maxLength,
                                minLength = minLength,
                                mandatory = mandatory,
                                required = required,
                                readOnly = readOnly,
                                regularExpression = regularExpression,
                                additionalInfo = additionalInfo,
                                conditionalRequiredDataList = conditionalRequiredDataList,
                            ),
                        )
                    }
                    is PaymentMethodInputField.DropDownField -> {
                        acc.add(
                            PaymentMethodInputField.DropDownField(
                                id = id,
                                label = label,
                                value = values.firstOrNull { it.value == value }?.value ?: value,
                                values = values,
                                mandatory = mandatory,
                                required = required,
                                readOnly = readOnly,
                                additionalInfo = additionalInfo,
                                conditionalRequiredDataList = conditionalRequiredDataList,
                            ),
                        )
                    }
                    is PaymentMethodInputField.BinNumberField -> {
                        acc.add(
                            PaymentMethodInputField.BinNumberField(
                                id = id,
                                label = label,
                                value = value,
                                length = length,
                                mandatory = mandatory,
                                required = required,
                                readOnly = readOnly,
                                additionalInfo = additionalInfo,
                                regularExpression = regularExpression,
                                conditionalRequiredDataList = conditionalRequiredDataList,
                            ),
                        )
                    }
                    else -> acc.add(withValue(value))
                }
            }
        } else {
            // Fields with another id are kept as the same instances and in their original order.
            acc.add(field)
        }
        // The same mutable list is passed through every fold step and finally returned as the
        // result.
        acc
    })
