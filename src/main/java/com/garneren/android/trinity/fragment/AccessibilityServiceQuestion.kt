/*
 * Holds one accessibility service question: required code, name, type and mandatory flag, optional
 * value and unit, and optional warningFalse and warningTrue objects that each carry __typename and
 * an AccessibilityServiceWarning fragment.
 */
package com.garneren.android.trinity.fragment

import com.garneren.android.trinity.type.QuestionType
import com.apollographql.apollo.api.Fragment

data class AccessibilityServiceQuestion(
  val code: String,
  val name: String,
  val value: String?,
  val type: QuestionType,
  val unit: String?,
  val mandatory: Boolean,
  val warningFalse: WarningFalse?,
  val warningTrue: WarningTrue?,
) : Fragment.Data {
  data class WarningFalse(
    val __typename: String,
    val accessibilityServiceWarning: AccessibilityServiceWarning,
  )

  data class WarningTrue(
    val __typename: String,
    val accessibilityServiceWarning: AccessibilityServiceWarning,
  )
}
