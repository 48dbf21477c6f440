@file:JvmName("SeverityKt")

package com.garneren.mobile.android.common.util.extension

/**
 * Maps an ordinal to its [Severity], defaulting to [Severity.Information]
 */
fun Int.toSeverity(): Severity = Severity.entries.find { it.ordinal == this } ?: Severity.Information

/**
 * The [Severity] a view's severity attribute holds, by its ordinal (see [toSeverity]).
 */
fun fromOrdinal(ordinal: Int): Severity = ordinal.toSeverity()
