/*
 * Converts the JSON response of AllDealsQuery into its Kotlin model classes and back, with one
 * adapter object per level of nesting. Reading starts at Data, which passes dealsOverview to
 * DealsOverview. That reads its allDeals array through AllDeal, whose deals array goes through
 * Deal, whose optional destination goes through Destination. Each fromJson matches field names
 * with selectName against that adapter's RESPONSE_NAMES and dispatches on the returned index, so
 * each list's order must match its when branches. A missing required field ends the parse through
 * missingField, while a missing nullable field stays null, and each toJson writes the same names
 * in list order.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AllDealsQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

object AllDealsQuery_ResponseAdapter {
  /**
   * Reads and writes a deal's destination; every field is an optional string except id, which the
   * response must contain.
   */
  object Destination : Adapter<AllDealsQuery.Destination> {
    /**
     * Fields are collected into local variables as they arrive, in whatever order the JSON holds
     * them, and the model is built only after the loop ends.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllDealsQuery.Destination {
      var airportCode: String? = null
      var airportName: String? = null
      var cityCode: String? = null
      var cityName: String? = null
      var countryCode: String? = null
      var countryName: String? = null
      var id: String? = null
      var imageUrl: String? = null
      loop@ while (true) {
        // selectName gives the position of the current key in RESPONSE_NAMES, so index 6 means
        // "id"; any result other than 0 to 7 takes the else branch and ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> airportCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> airportName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> cityCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> cityName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> countryCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> countryName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // id is read with StringAdapter rather than the nullable variant, matching its non-null
          // model field.
          6 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          7 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // If a key appears twice, its last value wins, because each branch simply reassigns; an
      // absent id stops construction through missingField.
      return AllDealsQuery.Destination(
        airportCode = airportCode,
        airportName = airportName,
        cityCode = cityCode,
        cityName = cityName,
        countryCode = countryCode,
        countryName = countryName,
        id = id ?: missingField(reader, "id"),
        imageUrl = imageUrl
      )
    }

    /**
     * Only names and values are written here; the surrounding object braces come from the obj()
     * wrapper the caller applies, as Deal does for destination.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllDealsQuery.Destination) {
      writer.name("airportCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.airportCode)
      writer.name("airportName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.airportName)
      writer.name("cityCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityCode)
      writer.name("cityName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.cityName)
      writer.name("countryCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
      writer.name("countryName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.countryName)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
    }

    /**
     * The index order here is the contract with the when branches in fromJson; inserting a name
     * shifts every later index and would route values into the wrong variables.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "airportCode",
      "airportName",
      "cityCode",
      "cityName",
      "countryCode",
      "countryName",
      "id",
      "imageUrl",
    )
  }

  /**
   * Reads and writes one deal; only id is required, and destination is a nested object handled by
   * Destination.
   */
  object Deal : Adapter<AllDealsQuery.Deal> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllDealsQuery.Deal {
      var id: String? = null
      var currency: String? = null
      var durationHours: Int? = null
      var durationMinutes: Int? = null
      var dealsConditionsUrl: String? = null
      var isPromoFare: Boolean? = null
      var numberOfConnections: Int? = null
      var price: Double? = null
      var tripTypeCode: String? = null
      var tripTypeLabel: String? = null
      var destination: AllDealsQuery.Destination? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> currency = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> durationHours = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> durationMinutes = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> dealsConditionsUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> isPromoFare = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> numberOfConnections = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          7 -> price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> tripTypeCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> tripTypeLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj() treats the value as a JSON object read by Destination, and nullable() lets a
          // JSON null yield a null destination.
          10 -> destination = Destination.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // For example, a deal object holding only "id" and "price" produces a Deal with those two
      // set and the other nine fields null.
      return AllDealsQuery.Deal(
        id = id ?: missingField(reader, "id"),
        currency = currency,
        durationHours = durationHours,
        durationMinutes = durationMinutes,
        dealsConditionsUrl = dealsConditionsUrl,
        isPromoFare = isPromoFare,
        numberOfConnections = numberOfConnections,
        price = price,
        tripTypeCode = tripTypeCode,
        tripTypeLabel = tripTypeLabel,
        destination = destination
      )
    }

    /**
     * Every field is written, nulls included, in the same order as RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllDealsQuery.Deal) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("currency")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
      writer.name("durationHours")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationHours)
      writer.name("durationMinutes")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.durationMinutes)
      writer.name("dealsConditionsUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.dealsConditionsUrl)
      writer.name("isPromoFare")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPromoFare)
      writer.name("numberOfConnections")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.numberOfConnections)
      writer.name("price")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("tripTypeCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tripTypeCode)
      writer.name("tripTypeLabel")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tripTypeLabel)
      writer.name("destination")
      // The same wrapped adapter as in fromJson, so a null destination is written as JSON null and
      // a present one as a nested object.
      Destination.obj().nullable().toJson(writer, customScalarAdapters, value.destination)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "currency",
      "durationHours",
      "durationMinutes",
      "dealsConditionsUrl",
      "isPromoFare",
      "numberOfConnections",
      "price",
      "tripTypeCode",
      "tripTypeLabel",
      "destination",
    )
  }

  /**
   * Reads and writes one deal group; code, name, id and the deals array are all required.
   */
  object AllDeal : Adapter<AllDealsQuery.AllDeal> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllDealsQuery.AllDeal {
      var code: String? = null
      var name: String? = null
      var id: String? = null
      var deals: List<AllDealsQuery.Deal>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          // list() reads a JSON array and passes each element through the object adapter for Deal;
          // an empty array yields an empty list, unlike a missing key.
          3 -> deals = Deal.obj().list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Arguments are evaluated in order, so when several fields are missing the failure reports
      // code first.
      return AllDealsQuery.AllDeal(
        code = code ?: missingField(reader, "code"),
        name = name ?: missingField(reader, "name"),
        id = id ?: missingField(reader, "id"),
        deals = deals ?: missingField(reader, "deals")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllDealsQuery.AllDeal) {
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("deals")
      // Each deal is written as a nested object inside a JSON array.
      Deal.obj().list().toJson(writer, customScalarAdapters, value.deals)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "code",
      "name",
      "id",
      "deals",
    )
  }

  /**
   * Wraps the single allDeals array, whose key is required.
   */
  object DealsOverview : Adapter<AllDealsQuery.DealsOverview> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllDealsQuery.DealsOverview {
      var allDeals: List<AllDealsQuery.AllDeal>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> allDeals = AllDeal.obj().list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A missing allDeals key fails the parse even though the enclosing object was present.
      return AllDealsQuery.DealsOverview(
        allDeals = allDeals ?: missingField(reader, "allDeals")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllDealsQuery.DealsOverview) {
      writer.name("allDeals")
      AllDeal.obj().list().toJson(writer, customScalarAdapters, value.allDeals)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "allDeals",
    )
  }

  /**
   * This is the top-level adapter for the query's data, and its only field, dealsOverview, is a
   * required object.
   */
  object Data : Adapter<AllDealsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllDealsQuery.Data {
      var dealsOverview: AllDealsQuery.DealsOverview? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unlike destination, no nullable() wrapper is applied here, matching the non-null model
          // field.
          0 -> dealsOverview = DealsOverview.obj().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return AllDealsQuery.Data(
        dealsOverview = dealsOverview ?: missingField(reader, "dealsOverview")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllDealsQuery.Data) {
      writer.name("dealsOverview")
      // The overview is written as a nested object, and Data's own braces are left to whoever
      // calls this toJson.
      DealsOverview.obj().toJson(writer, customScalarAdapters, value.dealsOverview)
    }

    private val RESPONSE_NAMES: List<String> = listOf(
      "dealsOverview",
    )
  }
}
