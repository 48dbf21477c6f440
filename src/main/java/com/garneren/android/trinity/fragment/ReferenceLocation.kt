/*
 * Holds the five fields of a GraphQL fragment, with subTitle and secondaryLabel nullable.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class ReferenceLocation(
  val code: String,
  val type: String,
  val title: String,
  val subTitle: String?,
  val secondaryLabel: String?,
) : Fragment.Data
