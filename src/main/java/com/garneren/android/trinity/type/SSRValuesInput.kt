/*
 * Pairs a non-null code string with a non-null value string.
 */
package com.garneren.android.trinity.type

data class SSRValuesInput(
  val code: String,
  val value: String,
)
