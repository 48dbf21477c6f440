/*
 * Validates coupon codes against optional inclusive length limits and an optional pattern, and
 * checks whether a code holds any parenthesized number written in that pattern.
 */
package com.garneren.mobile.android.cul.order.tools

import kotlin.text.Regex

data class CouponCodeValidator(val minLength: Int? = null,
                               val maxLength: Int? = null,
                               val regularExpression: String? = null) {
    fun isValid(value: String): Boolean {

        val valueLength = value.length
        if (minLength != null && valueLength < minLength) return false
        if (maxLength != null && valueLength > maxLength) return false
        if (regularExpression != null) {
            val regex = Regex(regularExpression)
            // The whole value has to fit the pattern, not just a part of it.
            return regex.matches(value)
        }
        return true
    }

    fun containsListedValue(value: String):Boolean? {
        if (regularExpression == null) {
            return null
        }
        return try {
            // For a pattern "(12)|(34)" this yields "12" and "34", so "AB34" gives true; without a
            // pattern the result is null.
            val regex = Regex("""\((\d+)\)""")
            regex.findAll(regularExpression).map() {
                it.groupValues[1]
            }.any() {
                value.contains(it)
            }
        } catch (e: Exception) {
            false
        }
    }
}
