package com.garneren.android.trinity.type

import com.apollographql.apollo.api.EnumType

/**
 * fromRawValue matches exact, case-sensitive strings, so "image" maps to UNKNOWN__ rather than
 * IMAGE.
 */
enum class GalleryViewItemType(`val`: String) {
  IMAGE("IMAGE"),
  VIDEO("VIDEO"),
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
     * The schema lists only IMAGE and VIDEO. UNKNOWN__ is a client-side fallback and is never
     * sent.
     */
    @JvmField val type = EnumType(
      "GalleryViewItemType",
      listOf("IMAGE", "VIDEO")
    )

    fun getType(): EnumType = type

    /**
     * Safe method for mapping strings to [GalleryViewItemType].
     * Returns non-null result for all inputs. Unrecognized values map to [UNKNOWN__]
     */
    fun fromRawValue(rawValue: String): GalleryViewItemType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
