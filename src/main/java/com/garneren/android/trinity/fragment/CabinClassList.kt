/*
 * Holds a cabin class's code and name, both required.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class CabinClassList(
  val classCode: String,
  val className: String,
) : Fragment.Data
