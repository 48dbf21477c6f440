/*
 * Defines a GraphQL query, run through Apollo, that fetches recommended destinations for a given
 * app context and origin, with an optional gin argument. The companion constants supply the
 * query's id, text and name. The variables adapter writes the arguments, and the response adapter
 * parses the reply into Data, then RecommendedDestination, then Destination.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.HomepageDestinationsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.HomepageDestinationsQuery_VariablesAdapter
import com.garneren.android.trinity.selections.HomepageDestinationsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Only gin is Optional, which separates leaving the argument out from sending null; the document
 * declares gin as the only nullable variable.
 */
class HomepageDestinationsQuery(
    val context: AppContext,
    val origin: InputOrigin,
    val gin: Optional<String?>
) : Query<HomepageDestinationsQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        // The withDefaultValues flag is passed through unchanged to the generated writer.
        HomepageDestinationsQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withDefaultValues)
    }

    /**
     * obj() wraps the generated Data adapter so that it reads the reply as a JSON object.
     */
    override fun adapter(): Adapter<Data> = HomepageDestinationsQuery_ResponseAdapter.Data.obj()

    /**
     * Describes the top-level data field against the schema's Query type, using the generated
     * selections.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", com.garneren.android.trinity.type.Query.type).selections(HomepageDestinationsQuerySelections.selections).build()

    data class Data(
        val recommendedDestinations: List<RecommendedDestination>
    ) : Query.Data

    data class RecommendedDestination(
        val id: String,
        val title: String?,
        val intro: String,
        val currency: String?,
        val price: Double?,
        val durationHours: Int?,
        val durationMinutes: Int?,
        val departureDate: String?,
        val returnDate: String?,
        val themes: List<String>,
        val destination: Destination
    )

    data class Destination(
        val id: String,
        val airportCode: String?,
        val airportName: String?,
        val cityCode: String?,
        val cityName: String?,
        val countryCode: String?,
        val countryName: String?,
        val imageUrl: String?
    )

    companion object {
        /**
         * Returned by id() as a fixed key for the operation.
         */
        const val OPERATION_ID: String =
                "41c2ef14dbd6c216d099f2a2c4a55a4b0d548cd065ebc0564e1719e796c67933"

        /**
         * A getter, so the string is rebuilt on each read; ${'$'} yields a literal dollar sign for
         * the GraphQL variables. The selected fields match the data classes above.
         */
        val OPERATION_DOCUMENT: String
            get() = "query HomepageDestinationsQuery(" +
                "${'$'}context: AppContext!, " +
                "${'$'}origin: InputOrigin!, " +
                "${'$'}gin: String" +
                ") { recommendedDestinations(context: ${'$'}context, origin: ${'$'}origin, gin: ${'$'}gin) " +
                "{ id title intro currency price durationHours durationMinutes departureDate returnDate themes " +
                "destination { id airportCode airportName cityCode cityName countryCode countryName imageUrl } } }"

        const val OPERATION_NAME: String = "HomepageDestinationsQuery"
    }

}
