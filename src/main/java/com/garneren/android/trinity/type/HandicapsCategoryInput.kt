/*
 * Input that groups several HandicapSSRInput values under one category code.
 */
package com.garneren.android.trinity.type

data class HandicapsCategoryInput(
  val code: String,
  val values: List<HandicapSSRInput>,
)
