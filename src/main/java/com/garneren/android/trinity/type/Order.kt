/*
 * Holds Apollo descriptors for the GraphQL Order type and one field argument.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

class Order {
  companion object {
    /**
     * This is the currentSSRs argument of the Order field asrRequestForm.
     */
    val __asrRequestForm_currentSSRs: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("currentSSRs").build()

    val type: ObjectType = ObjectType.Builder("Order").build()
  }
}
