/*
 * Finds the action type for a code, ignoring case; null when none matches.
 */
package com.garneren.mobile.android.travelapi.order.util

fun fromCode(code: String?): AdyenActionTypeEnum? {
    return AdyenActionTypeEnum.entries.firstOrNull { it.code.equals(code, ignoreCase = true) }
}
