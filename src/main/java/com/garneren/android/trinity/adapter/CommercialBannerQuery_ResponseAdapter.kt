/*
 * Converts the JSON response of the commercial banner query into CommercialBannerQuery.Data and
 * back. Data reads the two top-level arrays and hands each element to the Campaign or Partner
 * adapter through obj().list(), which supply the array and object brackets around those
 * field-level readers. Campaign and Partner use the same nine field names and the same rules:
 * seven strings are required, while validFrom and validTo may be null or absent. Reading gathers
 * fields into locals in whatever order the JSON gives them and then checks the required ones;
 * writing emits every field in the fixed list order.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.CommercialBannerQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

@Suppress("UNCHECKED_CAST", "DEPRECATION")
object CommercialBannerQuery_ResponseAdapter {
    /**
     * Handles only the name/value pairs of the top-level object; neither fromJson nor toJson
     * begins or ends the surrounding braces.
     */
    object Data : Adapter<CommercialBannerQuery.Data> {
        /**
         * A name's position in this list is the index selectName returns, so the when branches 0
         * and 1 below must stay aligned with this order.
         */
        private val responseFieldNames = listOf(
            "campaigns",
            "partners",
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommercialBannerQuery.Data {
            // Each local stays null until its key is read, which is how an absent key is detected
            // after the loop.
            var campaigns: List<CommercialBannerQuery.Campaign>? =
                null
            var partners: List<CommercialBannerQuery.Partner>? =
                null
            // Keys may arrive in any order, and a repeated key overwrites the earlier value; any
            // selectName result other than 0 or 1 ends the loop.
            while (true) {
                when (reader.selectName(responseFieldNames)) {
                    // The value must be an array of objects even when it holds one campaign; an
                    // empty array gives an empty list, which passes the null check below.
                    0 -> campaigns =
                        Campaign.obj().list().fromJson(reader, customScalarAdapters)
                    1 -> partners =
                        Partner.obj().list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // missingField throws, so a response lacking either array fails here rather than
            // producing a partial Data, and the !! below never sees null.
            if (campaigns == null) {
                missingField(reader, "campaigns")
            }
            if (partners == null) {
                missingField(reader, "partners")
            }
            return CommercialBannerQuery.Data(
                campaigns = campaigns!!,
                partners = partners!!
            )
        }

        /**
         * Writes campaigns before partners no matter what order they were read in, so the output
         * matches the responseFieldNames order.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommercialBannerQuery.Data) {
            writer.name("campaigns")
            Campaign.obj().list().toJson(writer, customScalarAdapters, value.campaigns)
            writer.name("partners")
            Partner.obj().list().toJson(writer, customScalarAdapters, value.partners)
        }
    }

    object Campaign : Adapter<CommercialBannerQuery.Campaign> {
        /**
         * Branches 0 to 8 in the when below follow this order, so inserting a name shifts every
         * later branch.
         */
        private val fieldNames = listOf(
            "id",
            "title",
            "eventValue",
            "description",
            "redirectionUrl",
            "altImageUrl",
            "imageUrl",
            "validFrom",
            "validTo",
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommercialBannerQuery.Campaign {
            var id: String? = null
            var title: String? = null
            var eventValue: String? = null
            var description: String? = null
            var redirectionUrl: String? = null
            var altImageUrl: String? = null
            var imageUrl: String? = null
            var validFrom: String? = null
            var validTo: String? = null
            // Example: with {"id":"a","validTo":null,...}, id is set at branch 0 and validTo at
            // branch 8, and validFrom stays null if its key never appears.
            while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> eventValue = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> redirectionUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> altImageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> imageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    // validFrom and validTo accept JSON null and are never passed to missingField,
                    // so a missing key and an explicit null both end up as null in the Campaign.
                    7 -> validFrom = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    8 -> validTo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Only the seven required strings are checked, in list order, so the first one missing
            // is the field named in the thrown error; a campaign lacking both title and imageUrl
            // reports title.
            if (id == null) {
                missingField(reader, "id")
            }
            if (title == null) {
                missingField(reader, "title")
            }
            if (eventValue == null) {
                missingField(reader, "eventValue")
            }
            if (description == null) {
                missingField(reader, "description")
            }
            if (redirectionUrl == null) {
                missingField(reader, "redirectionUrl")
            }
            if (altImageUrl == null) {
                missingField(reader, "altImageUrl")
            }
            if (imageUrl == null) {
                missingField(reader, "imageUrl")
            }
            return CommercialBannerQuery.Campaign(
                id = id!!,
                title = title!!,
                eventValue = eventValue!!,
                description = description!!,
                redirectionUrl = redirectionUrl!!,
                altImageUrl = altImageUrl!!,
                imageUrl = imageUrl!!,
                validFrom = validFrom,
                validTo = validTo
            )
        }

        /**
         * Every field is written, and validFrom and validTo become JSON null when unset, so the
         * output carries all nine keys that fromJson looks for.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommercialBannerQuery.Campaign) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title")
            StringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("eventValue")
            StringAdapter.toJson(writer, customScalarAdapters, value.eventValue)
            writer.name("description")
            StringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("redirectionUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.redirectionUrl)
            writer.name("altImageUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.altImageUrl)
            writer.name("imageUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
            writer.name("validFrom")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.validFrom)
            writer.name("validTo")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.validTo)
        }
    }

    /**
     * Same field list, branch order and required/nullable split as Campaign, but held separately,
     * so changing one list leaves the other untouched.
     */
    object Partner : Adapter<CommercialBannerQuery.Partner> {
        private val fieldNames = listOf(
            "id",
            "title",
            "eventValue",
            "description",
            "redirectionUrl",
            "altImageUrl",
            "imageUrl",
            "validFrom",
            "validTo",
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommercialBannerQuery.Partner {
            var id: String? = null
            var title: String? = null
            var eventValue: String? = null
            var description: String? = null
            var redirectionUrl: String? = null
            var altImageUrl: String? = null
            var imageUrl: String? = null
            var validFrom: String? = null
            var validTo: String? = null
            while (true) {
                when (reader.selectName(fieldNames)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> eventValue = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> redirectionUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> altImageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> imageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> validFrom = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    8 -> validTo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // A single partner missing a required string makes the whole Data parse fail, because
            // the exception leaves the list adapter that Data uses.
            if (id == null) {
                missingField(reader, "id")
            }
            if (title == null) {
                missingField(reader, "title")
            }
            if (eventValue == null) {
                missingField(reader, "eventValue")
            }
            if (description == null) {
                missingField(reader, "description")
            }
            if (redirectionUrl == null) {
                missingField(reader, "redirectionUrl")
            }
            if (altImageUrl == null) {
                missingField(reader, "altImageUrl")
            }
            if (imageUrl == null) {
                missingField(reader, "imageUrl")
            }
            return CommercialBannerQuery.Partner(
                id = id!!,
                title = title!!,
                eventValue = eventValue!!,
                description = description!!,
                redirectionUrl = redirectionUrl!!,
                altImageUrl = altImageUrl!!,
                imageUrl = imageUrl!!,
                validFrom = validFrom,
                validTo = validTo
            )
        }

        /**
         * Writes fields in the same order as fieldNames, with the two nullable dates going through
         * NullableStringAdapter so null values are written rather than rejected.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommercialBannerQuery.Partner) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title")
            StringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("eventValue")
            StringAdapter.toJson(writer, customScalarAdapters, value.eventValue)
            writer.name("description")
            StringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("redirectionUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.redirectionUrl)
            writer.name("altImageUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.altImageUrl)
            writer.name("imageUrl")
            StringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
            writer.name("validFrom")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.validFrom)
            writer.name("validTo")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.validTo)
        }
    }
}
