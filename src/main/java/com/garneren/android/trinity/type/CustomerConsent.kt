/*
 * Holds a single Apollo ObjectType descriptor named "CustomerConsent", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class CustomerConsent {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("CustomerConsent").build()

    fun getType(): ObjectType = type
  }
}
