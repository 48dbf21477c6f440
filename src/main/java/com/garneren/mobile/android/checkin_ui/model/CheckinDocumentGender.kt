/*
 * Maps each document gender to a single-letter code and an API code, with case-insensitive lookups
 * from either.
 */
package com.garneren.mobile.android.checkin_ui.model

enum class CheckinDocumentGender(val code: String, val apiCode: String) {
    MALE(code = "M", apiCode = "MALE"),
    FEMALE(code = "F", apiCode = "FEMALE"),
    NON_BINARY_X(code = "X", apiCode = "UNSPECIFIED"),
    NON_BINARY_U(code = "U", apiCode = "UNSPECIFIED");

    companion object {
        fun String.fromCode(): CheckinDocumentGender? =
            entries.firstOrNull { it.code.equals(this, ignoreCase = true) }

        /**
         * X and U share "UNSPECIFIED", so this always returns NON_BINARY_X, the earlier entry; an
         * unknown code gives null.
         */
        fun String.fromApiCode(): CheckinDocumentGender? =
            entries.firstOrNull { it.apiCode.equals(this, ignoreCase = true) }
    }
}
