/*
 * Parses and writes the JSON response of DestinationOverviewQuery as a tree of models. Data holds
 * one destinationOverview, which holds lists of themes and regions; each region holds a list of
 * destinations, and each destination holds one nested Destination1. Each fromJson gathers fields
 * into local nullable variables while selectName matches names in RESPONSE_NAMES, then builds the
 * model, throwing through missingField for any required field still null and keeping nullable
 * fields as read. Each toJson writes every field in RESPONSE_NAMES order and hands nested objects
 * and lists to the child adapters through obj() and list().
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DestinationOverviewQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object DestinationOverviewQuery_ResponseAdapter {
    object Data : Adapter<DestinationOverviewQuery.Data> {
        private val RESPONSE_NAMES = listOf("destinationOverview")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.Data {
            // Stays null until the key is matched; the loop ends on the first selectName result
            // that is not 0.
            var _destinationOverview: DestinationOverviewQuery.DestinationOverview? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() opens and closes the nested JSON object around
                    // DestinationOverview.fromJson, which itself reads only the fields inside it.
                    0 -> _destinationOverview =
                        DestinationOverview.obj().fromJson(reader,
                            customScalarAdapters)
                    else -> break
                }
            }
            // missingField returns Nothing and throws, so a response without destinationOverview
            // never yields a Data.
            return DestinationOverviewQuery.Data(
                destinationOverview = _destinationOverview
                    ?: missingField(reader, "destinationOverview")
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.Data,
        ) {
            writer.name("destinationOverview")
            DestinationOverview.obj().toJson(writer, customScalarAdapters,
                value.destinationOverview)
        }
    }

    object DestinationOverview : Adapter<DestinationOverviewQuery.DestinationOverview> {
        /**
         * The position of each name fixes the index its when branch matches: 0 is id, 1 is themes,
         * 2 is regions. A new field needs both a name and a branch with the matching index.
         */
        private val RESPONSE_NAMES = listOf("id", "themes", "regions")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.DestinationOverview {
            var _id: String? = null
            var _themes: List<DestinationOverviewQuery.Theme>? = null
            var _regions: List<DestinationOverviewQuery.Region>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    // themes and regions are lists of objects. An empty array gives an empty list
                    // and passes the missingField check below; only an absent key fails it.
                    1 -> _themes = Theme.obj().list().fromJson(reader,
                        customScalarAdapters)
                    2 -> _regions = Region.obj().list().fromJson(reader,
                        customScalarAdapters)
                    else -> break
                }
            }
            // Example: {"id":"x","themes":[],"regions":[]} builds an overview with two empty
            // lists. Dropping "regions" makes missingField throw with that name.
            return DestinationOverviewQuery.DestinationOverview(
                id = _id ?: missingField(reader, "id"),
                themes = _themes ?: missingField(reader, "themes"),
                regions = _regions ?: missingField(reader, "regions")
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.DestinationOverview,
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("themes")
            // The child adapters are wrapped in obj().list() exactly as in fromJson, so each
            // element is written as its own JSON object inside an array.
            Theme.obj().list().toJson(writer, customScalarAdapters, value.themes)
            writer.name("regions")
            Region.obj().list().toJson(writer, customScalarAdapters,
                value.regions)
        }
    }

    object Theme : Adapter<DestinationOverviewQuery.Theme> {
        private val RESPONSE_NAMES = listOf("code", "label")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.Theme {
            var _code: String? = null
            var _label: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    // label goes through the nullable adapter, so an absent label or a JSON null
                    // leaves it null without an error, unlike code.
                    1 -> _label = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return DestinationOverviewQuery.Theme(
                code = _code ?: missingField(reader, "code"),
                label = _label
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.Theme,
        ) {
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("label")
            // A null label is written as an explicit JSON null, so the label key is always present
            // in the output.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.label)
        }
    }

    object Region : Adapter<DestinationOverviewQuery.Region> {
        private val RESPONSE_NAMES = listOf("id", "code", "name", "destinations")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.Region {
            var _id: String? = null
            var _code: String? = null
            var _name: String? = null
            var _destinations: List<DestinationOverviewQuery.Destination>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _destinations =
                        Destination.obj().list().fromJson(reader,
                            customScalarAdapters)
                    else -> break
                }
            }
            // All four fields are required, and Kotlin evaluates the arguments in order. A region
            // missing both code and destinations therefore throws naming code, the first one
            // checked.
            return DestinationOverviewQuery.Region(
                id = _id ?: missingField(reader, "id"),
                code = _code ?: missingField(reader, "code"),
                name = _name ?: missingField(reader, "name"),
                destinations = _destinations ?: missingField(reader, "destinations")
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.Region,
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("destinations")
            Destination.obj().list().toJson(writer, customScalarAdapters,
                value.destinations)
        }
    }

    object Destination : Adapter<DestinationOverviewQuery.Destination> {
        /**
         * Indexes 0 to 7 follow this list. Only id, themes and destination are required when
         * parsing below; the other five are nullable.
         */
        private val RESPONSE_NAMES = listOf(
                "id",
                "currency",
                "departureDate",
                "durationHours",
                "durationMinutes",
                "price",
                "themes",
                "destination")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.Destination {
            var _id: String? = null
            var _currency: String? = null
            var _departureDate: String? = null
            var _durationHours: Int? = null
            var _durationMinutes: Int? = null
            // price is read as a Double, so a whole number such as 120 in the JSON becomes 120.0.
            var _price: Double? = null
            var _themes: List<String>? = null
            var _destination: DestinationOverviewQuery.Destination1? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _currency = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // departureDate is kept as the raw string from the response; no date parsing
                    // happens here.
                    2 -> _departureDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Hours and minutes stay as two separate nullable Ints. Nothing here combines
                    // them, so 2 and 30 remain 2 and 30 rather than 150 minutes.
                    3 -> _durationHours = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _durationMinutes = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    // themes here is a list of non-null plain strings read by
                    // StringAdapter.list(), unlike the Theme objects at the overview level.
                    6 -> _themes = StringAdapter.list().fromJson(reader, customScalarAdapters)
                    7 -> _destination =
                        Destination1.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Example: a destination with only id, themes and destination parses, with currency,
            // departureDate, both durations and price left null. Omitting themes throws.
            return DestinationOverviewQuery.Destination(
                id = _id ?: missingField(reader, "id"),
                currency = _currency,
                departureDate = _departureDate,
                durationHours = _durationHours,
                durationMinutes = _durationMinutes,
                price = _price,
                themes = _themes ?: missingField(reader, "themes"),
                destination = _destination ?: missingField(reader, "destination")
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.Destination,
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("currency")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
            writer.name("departureDate")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.departureDate)
            writer.name("durationHours")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationHours)
            writer.name("durationMinutes")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationMinutes)
            writer.name("price")
            // Null optional fields are written as explicit JSON nulls, so every one of the eight
            // keys appears in the output.
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
            writer.name("themes")
            StringAdapter.list().toJson(writer, customScalarAdapters, value.themes)
            writer.name("destination")
            // Destination1 is written as a nested object through obj(), mirroring how fromJson
            // reads it.
            Destination1.obj().toJson(writer, customScalarAdapters, value.destination)
        }
    }

    object Destination1 : Adapter<DestinationOverviewQuery.Destination1> {
        /**
         * Indexes 0 to 5 follow this list. Only id is required; the rest may be absent or null.
         */
        private val RESPONSE_NAMES = listOf(
                "id",
                "cityCode",
                "cityName",
                "countryCode",
                "countryName",
                "imageUrl")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DestinationOverviewQuery.Destination1 {
            var _id: String? = null
            var _cityCode: String? = null
            var _cityName: String? = null
            var _countryCode: String? = null
            var _countryName: String? = null
            var _imageUrl: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _cityCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _cityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _countryCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _countryName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Every field except id is optional, so {"id":"d1"} alone yields a Destination1 whose
            // other five fields are null.
            return DestinationOverviewQuery.Destination1(
                id = _id ?: missingField(reader, "id"),
                cityCode = _cityCode,
                cityName = _cityName,
                countryCode = _countryCode,
                countryName = _countryName,
                imageUrl = _imageUrl
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DestinationOverviewQuery.Destination1,
        ) {
            // All six keys are written even when their values are null, so the output keeps the
            // same shape whatever the response held.
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("cityCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityCode)
            writer.name("cityName")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityName)
            writer.name("countryCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
            writer.name("countryName")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryName)
            writer.name("imageUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
        }
    }
}
