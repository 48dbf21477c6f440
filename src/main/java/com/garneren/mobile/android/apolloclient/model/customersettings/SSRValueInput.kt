/*
 * Holds one code and its value as non-null strings, and equality compares both.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class SSRValueInput(
    val code: String,
    val value: String,
)
