/*
 * Holds four strings as an immutable value object, with equality, hashing and a readable string
 * form that all cover every field.
 */
package com.garneren.android.trinity.type

class AppContext(
  val countryCode: String,
  val host: String,
  val language: String,
  val market: String,
) {
  /**
   * Two instances are equal only when all four strings match; there is no case folding or
   * trimming.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppContext) return false
    if (countryCode != other.countryCode) return false
    if (host != other.host) return false
    if (language != other.language) return false
    if (market != other.market) return false
    return true
  }

  override fun hashCode(): Int {
    // Folds the fields in declaration order with multiplier 31, and Int overflow simply wraps, so
    // equal objects always hash alike.
    var result = countryCode.hashCode()
    result = 31 * result + host.hashCode()
    result = 31 * result + language.hashCode()
    result = 31 * result + market.hashCode()
    return result
  }

  override fun toString(): String = "AppContext(countryCode=$countryCode, host=$host, language=$language, market=$market)"
}
