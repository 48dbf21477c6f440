/*
 * Holds a request form as handicap categories, each pairing a type name with an embedded
 * AccessibilityCategory.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

public data class AccessibilityRequestForm(
  public val handicapCategories: List<HandicapCategory>
) : Fragment.Data {
  public data class HandicapCategory(
    public val __typename: String,
    public val accessibilityCategory: AccessibilityCategory
  )
}
