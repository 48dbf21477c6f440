/*
 * Models profile form fields, where each subtype decides for itself what counts as empty. For all
 * three subtypes, a field is missing only when it is both mandatory and empty.
 */
package com.garneren.mobile.android.profileui.common.model

import androidx.annotation.StringRes
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import java.time.LocalDate

/**
 * The constructor values are private here, so each subtype redeclares its own public label, value
 * and mandatory properties.
 */
sealed class Field(
    @param:StringRes
    private val label: Int,
    private val value: String,
    private val mandatory: Boolean
) {
    abstract fun isEmpty(): Boolean
    abstract fun isMissing(): Boolean
    abstract fun isValid(): Boolean

    data class EditField(
        val fieldType: FieldType,
        @param:StringRes
        val label: Int,
        val value: String = "",
        val mandatory: Boolean = true,
    ) : Field(label, value, mandatory) {

        /**
         * A text field is empty only when its string has no characters, so a value of a single
         * space is not empty.
         */
        override fun isEmpty(): Boolean {
            return value.isEmpty()
        }

        override fun isMissing(): Boolean {
            return (mandatory && isEmpty())
        }

        /**
         * Validity is decided by the validator attached to the field type.
         */
        override fun isValid(): Boolean {
            return fieldType.validator.isValid(value)
        }
    }

    data class ValueSetSelector(
        val valueSetType: ValueSetType,
        @param:StringRes
        val label: Int,
        val key: String? = null,
        val value: String = "",
        val code: String? = null,
        val displayValue: String? = null,
        @StringRes
        val queryTitle: Int? = null,
        val stickyHeader: Boolean = false,
        val noValue: Boolean = false,
        val mandatory: Boolean = true,
    ) : Field(label, value, mandatory) {

        /**
         * Emptiness depends on code, not on value: a selector with value "X" and code null is
         * still empty, and is missing when mandatory.
         */
        override fun isEmpty(): Boolean {
            return code == null
        }

        override fun isMissing(): Boolean {
            return (mandatory && isEmpty())
        }

        /**
         * Selectors never fail validation; only the missing check can reject them.
         */
        override fun isValid(): Boolean {
            return true
        }
    }

    data class DateSelector(
        @param:StringRes
        val label: Int,
        val key: String? = null,
        val value: String = "",
        val localDate: LocalDate? = null,
        val mandatory: Boolean = true
    ) : Field(label, value, mandatory) {

        /**
         * A date field is empty whenever localDate is null, even if its value string is filled in.
         */
        override fun isEmpty(): Boolean {
            return localDate == null
        }

        override fun isMissing(): Boolean {
            return (mandatory && isEmpty())
        }

        override fun isValid(): Boolean {
            return true
        }
    }
}
