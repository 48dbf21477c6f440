/*
 * Holds Apollo descriptors for the GraphQL Mutation root type and for the argument names its
 * fields take. Each argument descriptor is built from its name alone. Because of this, several
 * properties repeat the names context and customerId as separate instances.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

class Mutation {
  companion object {
    /**
     * These three properties carry no field prefix in their names, unlike the properties that
     * follow.
     */
    val contextArgument: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("context").build()

    val customerIdArgument: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("customerId").build()

    val categoryCodeArgument: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("categoryCode").build()

    /**
     * These reuse the same argument names as separate instances, linked to deleteHandicapCategory
     * only by the property name.
     */
    val deleteHandicapCategoryContextArgument: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("context").build()

    val deleteHandicapCategoryCustomerIdArgument: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("customerId").build()

    /**
     * These are the arguments of saveSSRValues, grouped by the double-underscore prefix.
     */
    val __saveSSRValues_context: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("context").build()

    val __saveSSRValues_customerId: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("customerId").build()

    val __saveSSRValues_handicapData: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("handicapData").build()

    /**
     * These are the arguments of updateConsents, using the same prefix scheme.
     */
    val __updateConsents_context: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("context").build()

    val __updateConsents_customerId: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("customerId").build()

    val __updateConsents_input: CompiledArgumentDefinition = CompiledArgumentDefinition.Builder("input").build()

    val type: ObjectType = ObjectType.Builder("Mutation").build()
  }
}
