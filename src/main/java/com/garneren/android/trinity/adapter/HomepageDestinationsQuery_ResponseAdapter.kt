/*
 * Converts the homepage destinations query's JSON response into HomepageDestinationsQuery models
 * and back. Parsing descends from Data to a list of RecommendedDestination, then into each one's
 * Destination, with the same reader passed down through obj() and list(). Each fromJson gathers
 * keys into local nullables until selectName stops matching. It then builds the model and calls
 * missingField for any required field still null. Each toJson writes names and values in a fixed
 * order without opening an object itself, so the caller or the obj() wrapper must already have
 * begun it.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageDestinationsQuery
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

public object HomepageDestinationsQuery_ResponseAdapter {
    public object RecommendedDestination :
        com.apollographql.apollo.api.Adapter<HomepageDestinationsQuery.RecommendedDestination> {
        /**
         * The position of each name is the index the when branches in fromJson match on, so a
         * selectName result of 3 means "currency". Adding, removing or reordering a name means
         * renumbering those branches, or values land in the wrong variables.
         */
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("id", "title", "intro", "currency", "price", "durationHours", "durationMinutes", "departureDate", "returnDate", "themes", "destination")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageDestinationsQuery.RecommendedDestination {
            // Every field starts as null, so after the loop null means "not seen" for a required
            // field. For a nullable field, an explicit JSON null and an absent key end up
            // identical.
            var id: kotlin.String? = null
            var title: kotlin.String? = null
            var intro: kotlin.String? = null
            var currency: kotlin.String? = null
            var price: kotlin.Double? = null
            var durationHours: kotlin.Int? = null
            var durationMinutes: kotlin.Int? = null
            var departureDate: kotlin.String? = null
            var returnDate: kotlin.String? = null
            var themes: kotlin.collections.List<kotlin.String>? = null
            var destination: HomepageDestinationsQuery.Destination? = null
            // Keys are consumed in whatever order the server sends them, and any selectName result
            // that is not a listed index hits break. A key that appears twice simply overwrites
            // the earlier value.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // id and intro use the non-null StringAdapter, unlike title and currency
                    // beside them, which matches the missingField checks applied to them after the
                    // loop.
                    0 -> id = com.apollographql.apollo.api.StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> title = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> intro = com.apollographql.apollo.api.StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> currency = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> price = com.apollographql.apollo.api.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    5 -> durationHours = com.apollographql.apollo.api.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    6 -> durationMinutes = com.apollographql.apollo.api.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    7 -> departureDate = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    8 -> returnDate = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // list() wraps the element adapter, so themes is read as an array of non-null
                    // strings. An empty array gives an empty list, which still passes the
                    // required-field check.
                    9 -> themes = com.apollographql.apollo.api.StringAdapter.list().fromJson(reader, customScalarAdapters)
                    // obj() opens and closes the nested JSON object around Destination.fromJson,
                    // which itself only reads the keys inside it.
                    10 -> destination = Destination.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Arguments are positional, so they must follow the model constructor's order rather
            // than RESPONSE_NAMES. A response lacking "intro" reaches missingField(reader,
            // "intro"), which throws instead of returning a partial object.
            return HomepageDestinationsQuery.RecommendedDestination(
                id ?: missingField(reader, "id"),
                title,
                intro ?: missingField(reader, "intro"),
                currency,
                price,
                durationHours,
                durationMinutes,
                departureDate,
                returnDate,
                themes ?: missingField(reader, "themes"),
                destination ?: missingField(reader, "destination")
            )
        }

        /**
         * Every field is written, nulls included, in RESPONSE_NAMES order, and the enclosing
         * object must already be begun by the caller.
         */
        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageDestinationsQuery.RecommendedDestination) {
            writer.name("id")
            com.apollographql.apollo.api.StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("intro")
            com.apollographql.apollo.api.StringAdapter.toJson(writer, customScalarAdapters, value.intro)
            writer.name("currency")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
            writer.name("price")
            com.apollographql.apollo.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
            writer.name("durationHours")
            com.apollographql.apollo.api.NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationHours)
            writer.name("durationMinutes")
            com.apollographql.apollo.api.NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationMinutes)
            writer.name("departureDate")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.departureDate)
            writer.name("returnDate")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.returnDate)
            writer.name("themes")
            // themes and destination go through the same list() and obj() wrappers fromJson uses,
            // so the shape written matches the shape read.
            com.apollographql.apollo.api.StringAdapter.list().toJson(writer, customScalarAdapters, value.themes)
            writer.name("destination")
            Destination.obj().toJson(writer, customScalarAdapters, value.destination)
        }
    }

    /**
     * Only id is required in the nested destination object; the seven location and image fields
     * are all optional strings.
     */
    public object Destination : com.apollographql.apollo.api.Adapter<HomepageDestinationsQuery.Destination> {
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("id", "airportCode", "airportName", "cityCode", "cityName", "countryCode", "countryName", "imageUrl")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageDestinationsQuery.Destination {
            var id: kotlin.String? = null
            var airportCode: kotlin.String? = null
            var airportName: kotlin.String? = null
            var cityCode: kotlin.String? = null
            var cityName: kotlin.String? = null
            var countryCode: kotlin.String? = null
            var countryName: kotlin.String? = null
            var imageUrl: kotlin.String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = com.apollographql.apollo.api.StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> airportCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> airportName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> cityCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> cityName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> countryCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> countryName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> imageUrl = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A destination carrying only an id builds with the other seven fields null, while one
            // without id fails through missingField.
            return HomepageDestinationsQuery.Destination(
                id ?: missingField(reader, "id"),
                airportCode,
                airportName,
                cityCode,
                cityName,
                countryCode,
                countryName,
                imageUrl
            )
        }

        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageDestinationsQuery.Destination) {
            writer.name("id")
            com.apollographql.apollo.api.StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("airportCode")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.airportCode)
            writer.name("airportName")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.airportName)
            writer.name("cityCode")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityCode)
            writer.name("cityName")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityName)
            writer.name("countryCode")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
            writer.name("countryName")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryName)
            writer.name("imageUrl")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
        }
    }

    /**
     * The query's data object has a single required key, holding the recommendations array.
     */
    public object Data : com.apollographql.apollo.api.Adapter<HomepageDestinationsQuery.Data> {
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("recommendedDestinations")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageDestinationsQuery.Data {
            var recommendedDestinations: kotlin.collections.List<HomepageDestinationsQuery.RecommendedDestination>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Each array element is parsed as an object by RecommendedDestination. The
                    // chain has no nullable(), so every element is treated as a required object.
                    0 -> recommendedDestinations = RecommendedDestination.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // An empty array is accepted as an empty list; only an absent key reaches
            // missingField.
            return HomepageDestinationsQuery.Data(
                recommendedDestinations ?: missingField(reader, "recommendedDestinations")
            )
        }

        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageDestinationsQuery.Data) {
            // The list is written as an array with each element wrapped in its own object by
            // obj().
            writer.name("recommendedDestinations")
            RecommendedDestination.obj().list().toJson(writer, customScalarAdapters, value.recommendedDestinations)
        }
    }
}
