/*
 * Holds Apollo argument definitions and the object type for "Query" in one companion object, built
 * once when the companion is first accessed. Each argument definition is built from only its name,
 * with nothing else set on the builder. Many of them share a built name such as "context" or
 * "origin" and are still separate instances, so only the property name tells them apart. Code that
 * needs an argument reads the matching property directly, with no lookup by name.
 */
package com.garneren.android.trinity.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

class Query {
  companion object {
    /**
     * Equal in built name to the other "context" definitions below; pick the property by its
     * Kotlin name, since the name passed to the builder does not distinguish them.
     */
    val campaignsContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val customerSettingsContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val customerSettingsCustomerIdArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("customerId").build()

    /**
     * Property names starting with a double underscore keep that form; the built name is still the
     * plain argument name, here "context".
     */
    val __dealReferenceData_context: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val dealsOfferConditionsContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    /**
     * The built name is "dealID" with this exact casing, unlike the "Id" spelling used in names
     * such as "customerId" and "orderId".
     */
    val dealIdArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("dealID").build()

    val dealsOfferConditionsOriginArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val commercialCabinArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("commercialCabin").build()

    val dealsOverviewContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val dealsOverviewOriginArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val zoneCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("zoneCode").build()

    val cityCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("cityCode").build()

    val destinationDetailsContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val destinationOverviewContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val originArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val airlineCodeArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("airlineCode").build()

    val operationalFlightContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val departureDateArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("departureDate").build()

    val flightNumberArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("flightNumber").build()

    /**
     * These four order definitions share the "__order_" prefix but each is built with its own
     * argument name.
     */
    val __order_context: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val __order_conversationStateId: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("conversationStateId").build()

    val __order_customerId: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("customerId").build()

    val __order_orderId: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("orderId").build()

    val partnersContextArgument: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    val __recommendedDestinations_context: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    /**
     * Built with the name "gin" exactly as written.
     */
    val __recommendedDestinations_gin: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("gin").build()

    val __recommendedDestinations_origin: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("origin").build()

    val __referenceData_context: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("context").build()

    /**
     * Object type named "Query", built with nothing but its name.
     */
    val type: ObjectType = ObjectType.Builder("Query").build()

  }
}
