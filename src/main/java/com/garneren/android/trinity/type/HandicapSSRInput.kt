/*
 * Input value pairing a code with its list of SSRValuesInput entries.
 */
package com.garneren.android.trinity.type

data class HandicapSSRInput(
  val code: String,
  val `data`: List<SSRValuesInput>,
)
