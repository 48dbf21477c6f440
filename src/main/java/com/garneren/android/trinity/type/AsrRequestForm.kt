/*
 * Holds a single Apollo ObjectType descriptor named "AsrRequestForm", built once and returned by
 * getType.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class AsrRequestForm {
  companion object {
    @JvmField val type: ObjectType = ObjectType.Builder("AsrRequestForm").build()

    fun getType(): ObjectType = type
  }
}
