/*
 * Link record with required title and href strings, both non-null.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class LearningMoreLink(
  val title: String,
  val href: String
) : Fragment.Data
