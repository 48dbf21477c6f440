/*
 * Maps raw question-type strings to enum constants, falling back to UNKNOWN__ for unmatched input.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.EnumType

enum class QuestionType(val rawValue: String) {
  BOOLEAN("BOOLEAN"),

  FREETEXT("FREETEXT"),

  FREETEXT20("FREETEXT20"),

  FREETEXT500("FREETEXT500"),

  NUMBER2("NUMBER2"),

  NUMBER3("NUMBER3"),

  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists only the six known raw values; UNKNOWN__ is left out.
     */
    val type: EnumType = EnumType(
        "QuestionType", listOf(
        "BOOLEAN",
        "FREETEXT",
        "FREETEXT20",
        "FREETEXT500",
        "NUMBER2",
        "NUMBER3"
        )
    )


    /**
     * Case-sensitive exact match on rawValue, so "boolean" returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): QuestionType = entries.find {
      it.rawValue == rawValue
    } ?: UNKNOWN__
  }

}
