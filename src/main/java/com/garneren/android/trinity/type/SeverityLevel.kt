/*
 * Maps raw severity strings to constants, with UNKNOWN__ for unrecognized input.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.EnumType

enum class SeverityLevel(val rawValue: String) {
  CRITICAL("CRITICAL"),

  INFO("INFO"),

  WARNING("WARNING"),

  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
        "SeverityLevel", listOf(
        "CRITICAL",
        "INFO",
        "WARNING"
        )
    )


    /**
     * Exact case-sensitive match; "Info" or an empty string returns UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): SeverityLevel = entries.find {
      it.rawValue == rawValue
    } ?: UNKNOWN__
  }

}
