package com.garneren.mobile.android.bookingflow_ui.common.extension

/**
 * Returns the class name of the object.
 *
 * This extension function is used to get the name of the class of an object.
 */
fun Any.className(): String {
    return this::class.java.name
}

/**
 * Log tag of the object: the simple name of its class.
 */
val Any.TAG: String
    get() = this::class.java.simpleName
