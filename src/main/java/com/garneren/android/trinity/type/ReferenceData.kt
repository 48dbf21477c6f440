/*
 * Apollo object type named "ReferenceData", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class ReferenceData {
  companion object {
    val referenceDataType: ObjectType = ObjectType.Builder("ReferenceData").build()
  }
}
