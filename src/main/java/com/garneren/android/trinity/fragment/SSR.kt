/*
 * Holds an SSR fragment's id, code, name and its list of typed data sections.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class SSR(
  val id: String,
  val code: String,
  val name: String,
  val dataSections: List<DataSection>,
) : Fragment.Data
{
  // Pairs each section's typename with its fragment data.
  data class DataSection(
    val __typename: String,
    val accessibilityHandicapQuestionSection: com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection,
  )

}
