/*
 * Holds one warning with a required severity and an optional title and message.
 */
package com.garneren.android.trinity.fragment

import com.garneren.android.trinity.type.SeverityLevel
import com.apollographql.apollo.api.Fragment

data class AccessibilityServiceWarning(
  val severity: SeverityLevel,
  val title: String?,
  val message: String?,
) : Fragment.Data
