/*
 * Input value that gives an origin as a code plus a type string.
 */
package com.garneren.android.trinity.type

data class InputOrigin(
  val code: String,
  val type: String,
)
