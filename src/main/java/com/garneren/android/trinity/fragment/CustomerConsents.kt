/*
 * Consent record filled by CustomerConsentsImpl_ResponseAdapter; only name and description may be
 * null.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class CustomerConsents(
  val id: String,
  val code: String,
  val name: String?,
  val description: String?,
  val consentGiven: Boolean
) : Fragment.Data
