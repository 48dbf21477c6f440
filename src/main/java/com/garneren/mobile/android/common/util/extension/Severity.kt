package com.garneren.mobile.android.common.util.extension

/**
 * This enum shall be used to define the severity of a message
 */
enum class Severity {
    Success,
    Information,
    Warning,
    Error
}
