package com.garneren.mobile.android.profileui.common.model

import android.util.Patterns
import androidx.annotation.StringRes
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.profileui.R

/**
 * Kind of a profile text field: how its value is checked, which hint an invalid value shows and
 * which keyboard it opens. An empty value passes every check; a missing mandatory value is
 * [Field.isMissing]'s concern.
 */
enum class FieldType(
    val validator: Validator,
    @param:StringRes val hintRes: Int?,
    val keyboardType: KeyboardType
) {
    Name(Validator.of(Regex("^[\\p{L}][\\p{L} '\\-]*$")), R.string.profile_hint_name, KeyboardType.Text),
    Email(Validator { it.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(it).matches() }, R.string.profile_hint_email, KeyboardType.Email),
    PhoneNumber(Validator.of(Regex("^[0-9]{4,15}$")), R.string.profile_hint_phone_number, KeyboardType.Phone),
    CompletePhoneNumber(Validator.of(Regex("^\\+?[0-9]{6,15}$")), R.string.profile_hint_phone_number, KeyboardType.Phone),
    Address(Validator { it.isEmpty() || it.isNotBlank() }, null, KeyboardType.Text),
    City(Validator.of(Regex("^[\\p{L}][\\p{L} .'\\-]*$")), R.string.profile_hint_city, KeyboardType.Text),
    PostalCode(Validator.of(Regex("^[A-Za-z0-9][A-Za-z0-9 \\-]{0,9}$")), R.string.profile_hint_postal_code, KeyboardType.Text),
    CorporateName(Validator { it.isEmpty() || it.isNotBlank() }, null, KeyboardType.Text),
    DocumentNumber(Validator.of(Regex("^[A-Za-z0-9]{1,20}$")), R.string.profile_hint_document_number, KeyboardType.Ascii),
    LoyaltyProgramNumber(Validator.of(Regex("^[A-Za-z0-9]{1,20}$")), R.string.profile_hint_loyalty_number, KeyboardType.Ascii);

    /** Checks a field value. */
    fun interface Validator {
        fun isValid(value: String): Boolean

        companion object {
            /** Empty values pass; others must match [regex] once trimmed. */
            fun of(regex: Regex) = Validator { it.isEmpty() || regex.matches(it.trim()) }
        }
    }
}
