package com.garneren.mobile.android.checkin_ui.enums.umnr

/**
 * Represents the UMNR text fields.
 */
enum class UmnrTextFieldType {
    /**
     * One constant per text field, used to tell the fields apart.
     */
    FIRST_NAME,
    LAST_NAME,
    PHONE_NUMBER,
    ADDRESS,
    CITY,
    POSTAL_CODE,
    COUNTRY
}
