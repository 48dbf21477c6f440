/*
 * Declares top-level string constants for a fiscal code and an insurance product class.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.util.constants

const val FISCAL_CODE = "FISCALCODE"
const val PRODUCT_CLASS_INSURANCE = "Insurance Policy"
