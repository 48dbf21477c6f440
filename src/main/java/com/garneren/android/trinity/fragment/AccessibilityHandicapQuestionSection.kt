/*
 * Holds a question section's name, optional description, grouping flag and questions, each pairing
 * a type name with an embedded AccessibilityServiceQuestion.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

public data class AccessibilityHandicapQuestionSection(
  public val name: String,
  public val description: String?,
  public val groupValues: Boolean,
  public val handicapQuestions: List<HandicapQuestion>
) : Fragment.Data {
  public data class HandicapQuestion(
    public val __typename: String,
    public val accessibilityServiceQuestion: AccessibilityServiceQuestion
  )
}
