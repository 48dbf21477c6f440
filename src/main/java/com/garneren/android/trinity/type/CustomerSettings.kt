/*
 * Holds a single Apollo ObjectType descriptor named "CustomerSettings", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class CustomerSettings {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("CustomerSettings").build()

    fun getType(): ObjectType = type
  }
}
