@file:JvmName("ErrorInputFieldDataKt")

package com.garneren.mobile.android.booking.feature.model.paxdetails

import java.util.regex.Pattern

/**
 * Field name is the last path segment, two levels under an indexed passenger:
 * "passengers[1].contact.email" gives index 1, field "email".
 */
val errorInputFieldPattern: Pattern = Pattern.compile("passengers\\[(\\d+)]\\.\\w+\\.([^.]+)$")

/**
 * Extension fun to check if a path is a valid error input field path.
 * The path has to match the pattern passengers[<index>].<path>
 *
 * @see errorInputFieldPattern
 *
 * @return true if the path is a valid error input field path, false otherwise.
 */
fun String?.isErrorInputFieldPath(): Boolean {
    // A null path is never a field path.
    return if (this == null) {
        return false
    } else {
        errorInputFieldPattern.toRegex().containsMatchIn(this)
    }
}
