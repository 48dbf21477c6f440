package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

/**
 * Each definition holds only an argument name, and several share one name ("context", "origin",
 * "customerId") while remaining separate objects.
 */
class Query {
  companion object {
    /**
     * The definition carries the string, not the property name, so the string must equal the
     * schema argument name exactly.
     */
    val contextArgumentB: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val contextArgumentC: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val customerIdArgumentD: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("customerId").build()

    val contextArgumentE: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val contextArgumentF: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    /**
     * Spelled "dealID" with a capital ID, unlike "customerId" and "orderId"; keep this casing.
     */
    val dealIdArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("dealID").build()

    val originArgumentH: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val commercialCabinArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("commercialCabin").build()

    val contextArgumentJ: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val originArgumentK: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val zoneCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("zoneCode").build()

    val cityCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("cityCode").build()

    val contextArgumentN: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val contextArgumentO: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val originArgumentP: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val airlineCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("airlineCode").build()

    val contextArgumentR: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val departureDateArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("departureDate").build()

    val flightNumberArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("flightNumber").build()

    val contextArgumentU: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val conversationStateIdArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("conversationStateId").build()

    val customerIdArgumentW: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("customerId").build()

    val orderIdArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("orderId").build()

    val contextArgumentY: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val contextArgumentZ: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val ginArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("gin").build()

    val originArgumentB: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val contextArgumentC2: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    /**
     * The string must stay "Query" to name the schema's root query type.
     */
    val queryType: ObjectType = ObjectType.Builder("Query").build()

  }
}
