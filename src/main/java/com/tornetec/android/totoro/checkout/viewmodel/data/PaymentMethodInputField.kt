/*
 * Models the inputs of a payment-method form as a sealed family of field types, each of which
 * judges its own current value through isValid. Shared metadata lives in the base class. Its
 * protected helpers isRequiredValuePresent and isReadOnly are combined by each subtype into its
 * own rule. ExpiryDateField extends the open TextField, so it reuses the length and pattern checks
 * and then adds an expiry check. Every value is held as a string, and boolean flags are stored as
 * their text. Because value and required are mutable in most subtypes, isValid reflects whatever
 * they hold at the moment of the call.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.Stable
import com.tornetec.android.totoro.checkout.extension.isExpiryDateValid
import com.tornetec.android.totoro.checkout.extension.isRequired
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue

@Stable
sealed class PaymentMethodInputField(
    open val id: String,
    open val label: String? = null,
    open val value: String?,
    open val mandatory: Boolean = false,
    open var required: Boolean = false,
    open val readOnly: Boolean = false,
    open val additionalInfo: String? = null,
    open val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList()
) {
    abstract fun isValid(): Boolean
    /**
     * Passes when isRequired() is false, or when value is non-null and not blank. A null value
     * makes the safe call yield null, and the elvis operator turns that into false, so "" and "  "
     * fail just as null does.
     */
    protected fun isRequiredValuePresent(): Boolean {
        return this.isRequired().not() || value?.isNullOrBlank()?.not() ?: false
    }

    protected fun isReadOnly(): Boolean = readOnly

    @Stable
    data class DropDownField(
        override val id: String,
        override val label: String?,
        override var value: String?,
        val values: List<CheckoutDropDownValue>,
        override val mandatory: Boolean = false,
        override var required: Boolean = false,
        override val readOnly: Boolean = false,
        override val additionalInfo: String? = null,
        override val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList()
    ) : PaymentMethodInputField(
        id = id,
        value = value,
        label = label,
        readOnly = readOnly,
        additionalInfo = additionalInfo,
        required = required,
        mandatory = mandatory,
        conditionalRequiredDataList = conditionalRequiredDataList
    ) {
        /**
         * The chosen value is not checked against values; only read-only status or a present
         * required value decides the result.
         */
        override fun isValid() = isReadOnly() || isRequiredValuePresent()
    }

    @Stable
    open class TextField(
        override val id: String,
        override val label: String?,
        override var value: String?,
        open val maxLength: Int? = null,
        open val minLength: Int? = null,
        override val mandatory: Boolean = false,
        override var required: Boolean = false,
        override val readOnly: Boolean = false,
        open val regularExpression: String? = null,
        override val additionalInfo: String? = null,
        override val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList(),
    ) : PaymentMethodInputField(id = id,
        value = value,
        label = label,
        readOnly = readOnly,
        additionalInfo = additionalInfo,
        required = required,
        mandatory = mandatory,
        conditionalRequiredDataList = conditionalRequiredDataList) {
        /**
         * Checks run in this order: read-only returns true, then a missing required value fails,
         * then the length bounds, then the pattern. A non-required empty string is non-null, so it
         * still reaches the length checks, and it fails if minLength is 1.
         */
        override fun isValid(): Boolean {
            if (isReadOnly()) {
                return true
            }

            if (!isRequiredValuePresent()) {
                return false
            }

            value?.let {
                val currentValueLength = value?.length!!
                val unwrappedMaxLength = maxLength
                val unwrappedMinLength = minLength

                // Both bounds are inclusive. With minLength 3 and maxLength 5, "abcd" (length 4)
                // passes, "ab" fails here and "abcdef" fails on the next check.
                if (unwrappedMinLength != null && currentValueLength < unwrappedMinLength) {
                    return false
                }

                if (unwrappedMaxLength != null && currentValueLength > unwrappedMaxLength) {
                    return false
                }

                val regex = regularExpression
                if (regex != null) {
                    // The pattern is compiled on every call, and matches requires the whole value
                    // to match, not just a substring.
                    val pattern = Regex(regex)
                    if (!pattern.matches(it)) {
                        return false
                    }
                }
            }

            return true
        }
    }

    @Stable
    data class BinNumberField(
        override val id: String,
        override val label: String?,
        override var value: String?,
        val length: Int = 6,
        override val mandatory: Boolean = false,
        override var required: Boolean = false,
        override val readOnly: Boolean = false,
        val regularExpression: String? = null,
        override val additionalInfo: String? = null,
        val binInvalid: Boolean = false,
        override val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList(),
    ) : PaymentMethodInputField(id = id,
        value = value,
        label = label,
        readOnly = readOnly,
        additionalInfo = additionalInfo,
        required = required,
        mandatory = mandatory) {
        /**
         * The rule is the same as TextField's, except that one exact length replaces the min and
         * max bounds.
         */
        override fun isValid(): Boolean {
            if (isReadOnly()) {
                return true
            }

            if (!isRequiredValuePresent()) {
                return false
            }

            value?.let {
                val currentValueLength = value?.length!!
                // With the default length of 6, "12345" and "1234567" both fail.
                if (currentValueLength != length) {
                    return false
                }

                val regex = regularExpression
                if (regex != null) {
                    val pattern = Regex(regex)
                    if (!pattern.matches(it)) {
                        return false
                    }
                }
            }

            return true
        }
    }

    @Stable
    data class ExpiryDateField(
        override val id: String,
        override val label: String?,
        override var value: String?,
        override val maxLength: Int? = null,
        override val minLength: Int? = null,
        override val mandatory: Boolean = false,
        override var required: Boolean = false,
        override val readOnly: Boolean = false,
        override val regularExpression: String? = null,
        override val additionalInfo: String? = null,
        override val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList(),
    ) : TextField(
        id = id,
        value = value,
        label = label,
        readOnly = readOnly,
        maxLength = maxLength,
        minLength = minLength,
        regularExpression = regularExpression,
        additionalInfo = additionalInfo,
        required = required,
        mandatory = mandatory,
        conditionalRequiredDataList = conditionalRequiredDataList) {
        /**
         * The && short-circuits, so isExpiryDateValid runs only after the text checks pass. A
         * read-only field makes super.isValid() return true, but it still must pass the expiry
         * check.
         */
        override fun isValid() = super.isValid() && isExpiryDateValid(value)
    }

    @Stable
    data class BooleanField(
        override val id: String,
        override val label: String?,
        val booleanValue: Boolean,
        override val mandatory: Boolean = false,
        override var required: Boolean = false,
        override val readOnly: Boolean = false,
        override val additionalInfo: String? = null,
        override val conditionalRequiredDataList: List<ConditionalRequiredData> = emptyList(),
    ) : PaymentMethodInputField(
        id = id,
        value = booleanValue.toString(),
        label = label,
        readOnly = readOnly,
        additionalInfo = additionalInfo,
        required = required,
        mandatory = mandatory,
        conditionalRequiredDataList = conditionalRequiredDataList,
    ) {
        /**
         * The value here is always "true" or "false", set once from booleanValue when the field is
         * constructed.
         */
        override fun isValid() = isReadOnly() || isRequired().not() || value != null
    }

    /**
     * Field telling whether the payment method is saved as a preference
     */
    @Stable
    class SaveAsPreferenceField(id: String, saveAsPreference: Boolean) :
        PaymentMethodInputField(id, value = saveAsPreference.toString()) {
        /**
         * Accepted unconditionally. Every other base property keeps its default, so the field is
         * optional and editable.
         */
        override fun isValid(): Boolean = true
    }
}
