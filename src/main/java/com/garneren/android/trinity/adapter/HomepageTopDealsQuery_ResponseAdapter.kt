/*
 * Converts the homepage top-deals query's JSON response into HomepageTopDealsQuery models and
 * back. Parsing descends from Data to DealsOverview, then to a list of TopDeal, each with an
 * optional Destination, with the same reader passed down through obj() and list(). Each fromJson
 * gathers keys into local nullables until selectName stops matching, builds the model, and throws
 * through missingField for required fields. Each toJson writes fields in RESPONSE_NAMES order and
 * relies on the caller or the obj() wrapper to open the object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageTopDealsQuery
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

public object HomepageTopDealsQuery_ResponseAdapter {
    public object Data : com.apollographql.apollo.api.Adapter<HomepageTopDealsQuery.Data> {
        /**
         * Holds a single required key wrapping the overview object.
         */
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("dealsOverview")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageTopDealsQuery.Data {
            var dealsOverview: HomepageTopDealsQuery.DealsOverview? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() begins and ends the nested object, so DealsOverview.fromJson sees only
                    // its inner keys.
                    0 -> dealsOverview = DealsOverview.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A response without "dealsOverview" throws here rather than yielding empty data.
            return HomepageTopDealsQuery.Data(
                dealsOverview ?: missingField(reader, "dealsOverview")
            )
        }

        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageTopDealsQuery.Data) {
            writer.name("dealsOverview")
            // DealsOverview.obj() opens and closes the nested object around the inner toJson,
            // which writes only the topDeals key.
            DealsOverview.obj().toJson(writer, customScalarAdapters, value.dealsOverview)
        }
    }

    public object DealsOverview : com.apollographql.apollo.api.Adapter<HomepageTopDealsQuery.DealsOverview> {
        /**
         * Wraps the deals array under a single required key.
         */
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("topDeals")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageTopDealsQuery.DealsOverview {
            var topDeals: kotlin.collections.List<HomepageTopDealsQuery.TopDeal>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Elements go through obj() with no nullable(), so each deal is treated as a
                    // required object; an empty array yields an empty list.
                    0 -> topDeals = TopDeal.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Only an absent "topDeals" key reaches missingField; an empty list passes.
            return HomepageTopDealsQuery.DealsOverview(
                topDeals ?: missingField(reader, "topDeals")
            )
        }

        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageTopDealsQuery.DealsOverview) {
            writer.name("topDeals")
            // Each deal is written as its own object through obj(), inside the array that list()
            // produces.
            TopDeal.obj().list().toJson(writer, customScalarAdapters, value.topDeals)
        }
    }

    public object TopDeal : com.apollographql.apollo.api.Adapter<HomepageTopDealsQuery.TopDeal> {
        /**
         * Positions define the when indices below, so index 4 is "price" and index 10 is
         * "destination". Changing the list without renumbering the branches puts values into the
         * wrong fields.
         */
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("id", "dealsConditionsUrl", "currency", "isPromoFare", "price", "tripTypeCode", "tripTypeLabel", "numberOfConnections", "durationMinutes", "durationHours", "destination")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageTopDealsQuery.TopDeal {
            var id: kotlin.String? = null
            var dealsConditionsUrl: kotlin.String? = null
            var currency: kotlin.String? = null
            var isPromoFare: kotlin.Boolean? = null
            var price: kotlin.Double? = null
            var tripTypeCode: kotlin.String? = null
            var tripTypeLabel: kotlin.String? = null
            var numberOfConnections: kotlin.Int? = null
            var durationMinutes: kotlin.Int? = null
            var durationHours: kotlin.Int? = null
            var destination: HomepageTopDealsQuery.Destination? = null
            // This do-while(true) behaves the same as a while(true): the body repeats until a
            // selectName result outside 0..10 reaches break.
            do {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = com.apollographql.apollo.api.StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> dealsConditionsUrl = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> currency = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // isPromoFare has three states: true, false, or null when the key is absent or
                    // null.
                    3 -> isPromoFare = com.apollographql.apollo.api.NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    4 -> price = com.apollographql.apollo.api.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    5 -> tripTypeCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> tripTypeLabel = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> numberOfConnections = com.apollographql.apollo.api.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // durationMinutes precedes durationHours here (indices 8 and 9), the reverse
                    // of the destinations adapter, so these branch numbers must track this list
                    // and not that one.
                    8 -> durationMinutes = com.apollographql.apollo.api.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    9 -> durationHours = com.apollographql.apollo.api.NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // nullable() turns a JSON null destination into null, and no missingField
                    // check follows. A deal whose destination is absent or null is therefore still
                    // built, unlike in the destinations query, where destination is required.
                    10 -> destination = Destination.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            } while (true)
            // Only id is required; every other deal field, destination included, may be null in
            // the built object.
            return HomepageTopDealsQuery.TopDeal(
                id ?: missingField(reader, "id"),
                dealsConditionsUrl,
                currency,
                isPromoFare,
                price,
                tripTypeCode,
                tripTypeLabel,
                numberOfConnections,
                durationMinutes,
                durationHours,
                destination
            )
        }

        /**
         * All eleven fields are written, nulls included, in RESPONSE_NAMES order.
         */
        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageTopDealsQuery.TopDeal) {
            writer.name("id")
            com.apollographql.apollo.api.StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("dealsConditionsUrl")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.dealsConditionsUrl)
            writer.name("currency")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
            writer.name("isPromoFare")
            com.apollographql.apollo.api.NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPromoFare)
            writer.name("price")
            com.apollographql.apollo.api.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
            writer.name("tripTypeCode")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.tripTypeCode)
            writer.name("tripTypeLabel")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.tripTypeLabel)
            writer.name("numberOfConnections")
            com.apollographql.apollo.api.NullableIntAdapter.toJson(writer, customScalarAdapters, value.numberOfConnections)
            writer.name("durationMinutes")
            com.apollographql.apollo.api.NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationMinutes)
            writer.name("durationHours")
            com.apollographql.apollo.api.NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationHours)
            writer.name("destination")
            // The nullable() wrapper writes a null destination as a JSON null instead of opening
            // an object.
            Destination.obj().nullable().toJson(writer, customScalarAdapters, value.destination)
        }
    }

    public object Destination : com.apollographql.apollo.api.Adapter<HomepageTopDealsQuery.Destination> {
        /**
         * Here id sits at index 6, after the location fields, so branch 6 (not 0 as in the
         * destinations adapter) reads it, and toJson writes id seventh.
         */
        private val RESPONSE_NAMES: kotlin.collections.List<kotlin.String> = listOf("airportCode", "airportName", "cityCode", "cityName", "countryCode", "countryName", "id", "imageUrl")

        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters): HomepageTopDealsQuery.Destination {
            var airportCode: kotlin.String? = null
            var airportName: kotlin.String? = null
            var cityCode: kotlin.String? = null
            var cityName: kotlin.String? = null
            var countryCode: kotlin.String? = null
            var countryName: kotlin.String? = null
            var id: kotlin.String? = null
            var imageUrl: kotlin.String? = null
            do {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> airportCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> airportName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> cityCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> cityName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> countryCode = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> countryName = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // id is the only field read with the non-null StringAdapter, which matches the
                    // single missingField check below.
                    6 -> id = com.apollographql.apollo.api.StringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> imageUrl = com.apollographql.apollo.api.NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            } while (true)
            // Arguments follow the model's parameter order, which also puts id seventh; a
            // destination with every location field missing still builds as long as id is present.
            return HomepageTopDealsQuery.Destination(
                airportCode,
                airportName,
                cityCode,
                cityName,
                countryCode,
                countryName,
                id ?: missingField(reader, "id"),
                imageUrl
            )
        }

        /**
         * The write order mirrors RESPONSE_NAMES, with id between countryName and imageUrl, and
         * the caller's obj() wrapper supplies the surrounding object.
         */
        override fun toJson(writer: com.apollographql.apollo.api.json.JsonWriter,
            customScalarAdapters: com.apollographql.apollo.api.CustomScalarAdapters, value: HomepageTopDealsQuery.Destination) {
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
            writer.name("id")
            com.apollographql.apollo.api.StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("imageUrl")
            com.apollographql.apollo.api.NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
        }
    }
}
