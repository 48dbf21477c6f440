/*
 * Category record whose optional ssrs list pairs each entry's __typename with an SSR value.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class HandicapSSRCategory(
  val name: String,
  val code: String,
  val max: Int,
  val ssrs: List<Ssr>?
) : Fragment.Data {
  data class Ssr(
    val __typename: String,
    val sSR: SSR
  )
}
