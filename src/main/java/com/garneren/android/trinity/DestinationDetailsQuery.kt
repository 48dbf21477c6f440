/*
 * Describes one GraphQL query that fetches a city's destination details, with its guide and
 * weather, for an app context and a city code, plus typed classes for the result. The Apollo
 * runtime calls serializeVariables to write the two variables, and it uses document() or id() to
 * identify the operation. It then parses the JSON response into Data through adapter().
 * rootField() gives the same selection tree as a compiled structure. The nested data classes
 * follow the nesting of the fields in queryText.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.DestinationDetailsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.DestinationDetailsQuery_VariablesAdapter
import com.garneren.android.trinity.selections.DestinationDetailsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.GalleryViewItemType
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * The two properties are the $context and $cityCode variables. Both are declared non-null (!) in
 * the query text, which matches their non-null Kotlin types. Because this is a data class, two
 * queries with the same context and city code are equal.
 */
data class DestinationDetailsQuery(
    val context: AppContext,
    val cityCode: String,
) : Query<DestinationDetailsQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = queryText()

    override fun name(): String = OPERATION_NAME

    /**
     * Delegates to the variables adapter and passes withDefaultValues through unchanged.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        DestinationDetailsQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withDefaultValues)
    }

    /**
     * obj() wraps the Data adapter so that it reads and writes a JSON object rather than a bare
     * value.
     */
    override fun adapter(): Adapter<Data> = DestinationDetailsQuery_ResponseAdapter.Data.obj()

    // The root field is typed with the schema's Query type, not Apollo's Query interface.
    override fun rootField(): CompiledField = CompiledField.Builder(
        "data",
        com.garneren.android.trinity.type.Query.type,
    ).selections(DestinationDetailsQuerySelections.selections).build()

    companion object {
        // The runtime gets this fixed string through id(); nothing in this class computes it from
        // queryText.
        const val OPERATION_ID: String = "cd395ce3200a1a15509c8bc4b84712f16e6057ab23ca41aa3f885b8900cf689d"

        const val OPERATION_NAME: String = "DestinationDetailsQuery"

        // Each $ is escaped so that Kotlin does not read $context or $cityCode as string
        // templates.
        fun queryText(): String = "query DestinationDetailsQuery(\$context: AppContext!, \$cityCode: String!) { destinationDetails(context: \$context, cityCode: \$cityCode) { cityCode cityName countryCode countryName id imageUrl travelGuide { id intro name title travelGuideUrl galleryViewItems { accessibility caption imageUrl type videoPlayerId } paragraphs { text title } themes { code label rank } } weather { id averageWeathers { monthCode monthLabel details { code description label } temperatures { unit value } } forecasts { date details { code description label } maxTemperatures { unit value } minTemperatures { unit value } } } } }"
    }

    /**
     * Root of the parsed response. Its single property matches the one top-level field in the
     * query.
     */
    data class Data(
        val destinationDetails: DestinationDetails,
    ) : Query.Data

    data class DestinationDetails(
        val cityCode: String?,
        val cityName: String?,
        val countryCode: String?,
        val countryName: String?,
        val id: String,
        val imageUrl: String?,
        val travelGuide: TravelGuide?,
        val weather: Weather?,
    )

    data class Weather(
        val id: String,
        val averageWeathers: List<AverageWeather>,
        val forecasts: List<Forecast>,
    )

    data class TravelGuide(
        val id: String,
        val intro: String?,
        val name: String?,
        val title: String?,
        val travelGuideUrl: String?,
        val galleryViewItems: List<GalleryViewItem>,
        val paragraphs: List<Paragraph>,
        val themes: List<Theme>,
    )

    data class AverageWeather(
        val monthCode: String,
        val monthLabel: String,
        val details: Details,
        val temperatures: List<Temperature>,
    )

    /**
     * Details1, MaxTemperature and MinTemperature have the same shape as Details and Temperature,
     * but they are separate types tied to this selection path. Converting between them has to be
     * done explicitly.
     */
    data class Forecast(
        val date: String,
        val details: Details1,
        val maxTemperatures: List<MaxTemperature>,
        val minTemperatures: List<MinTemperature>,
    )

    data class Details(
        val code: String,
        val description: String?,
        val label: String,
    )

    data class Temperature(
        val unit: String,
        val value: Double,
    )

    data class Details1(
        val code: String,
        val description: String?,
        val label: String,
    )

    data class MaxTemperature(
        val unit: String,
        val value: Double,
    )

    data class MinTemperature(
        val unit: String,
        val value: Double,
    )

    /**
     * type is the schema enum GalleryViewItemType and is non-null, while every other field of an
     * item may be null.
     */
    data class GalleryViewItem(
        val accessibility: String?,
        val caption: String?,
        val imageUrl: String?,
        val type: GalleryViewItemType,
        val videoPlayerId: String?,
    )

    data class Paragraph(
        val text: String?,
        val title: String?,
    )

    /**
     * rank is a nullable Int, so callers that sort themes must decide where null ranks go.
     */
    data class Theme(
        val code: String,
        val label: String?,
        val rank: Int?,
    )
}
