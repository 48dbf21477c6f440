package com.garneren.mobile.android.travelapi.crs.util

/**
 * Representing the severity of an issue
 */
enum class Severity(val code: String) {
    /**
     * Each code is the lowercase spelling of its constant's name.
     */
    INFORMATION("information"),
    WARNING("warning"),
    ERROR("error")
}
