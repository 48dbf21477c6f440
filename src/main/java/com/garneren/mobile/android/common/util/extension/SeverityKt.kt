@file:JvmName("SeverityKt")

package com.garneren.mobile.android.common.util.extension

/**
 * Maps an ordinal to its [Severity], defaulting to [Severity.Information]
 */
fun Int.toSeverity(): Severity = Severity.entries.find { it.ordinal == this } ?: Severity.Information
