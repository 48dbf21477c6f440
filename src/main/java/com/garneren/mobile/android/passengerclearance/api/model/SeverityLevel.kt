/*
 * Lists four severity levels, declared in ordinal order from ERROR down to INFO.
 */
package com.garneren.mobile.android.passengerclearance.api.model

enum class SeverityLevel {
    ERROR,
    WARNING,
    ATTENTION,
    INFO
}
