/*
 * Apollo object type named "SSRLearningMoreLink", built from its name alone.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.ObjectType

class SSRLearningMoreLink {
  companion object {
    val type: ObjectType = ObjectType.Builder("SSRLearningMoreLink").build()
  }
}
