/*
 * Builds a new list with one element before the others.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

fun <T> T.prepend(list: List<T>): List<T> {
    return mutableListOf(this).apply { addAll(list) }
}
