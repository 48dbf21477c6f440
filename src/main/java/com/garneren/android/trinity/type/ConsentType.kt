package com.garneren.android.trinity.type

import com.apollographql.apollo.api.EnumType

enum class ConsentType(`val`: String) {
  PWD("PWD"),
  /**
   * Fallback for values not known to this client.
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  /**
   * Raw type value.
   */
  val rawValue: String

  init {
    rawValue = `val`
  }

  companion object {
    /**
     * Lists only the server's values. UNKNOWN__ is left out because it exists only on the client,
     * to absorb values missing from this list.
     */
    @JvmField val type = EnumType(
      "ConsentType",
      listOf("PWD")
    )

    /**
     * Safe method for mapping strings to [ConsentType].
     * Returns non-null result for all inputs. Unrecognized values map to [UNKNOWN__]
     */
    fun fromRawValue(rawValue: String): ConsentType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
