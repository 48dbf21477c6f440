/*
 * Maps an Int to the ValidationType with that ordinal, or to None if no ordinal matches.
 */
package com.garneren.mobile.android.ui.base.model

fun Int.fromOrdinal(): ValidationType = ValidationType.entries.firstOrNull {
    it.ordinal == this
} ?: ValidationType.None
