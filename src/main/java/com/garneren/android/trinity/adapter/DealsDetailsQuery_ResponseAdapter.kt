/*
 * Converts the DealsDetailsQuery JSON response to and from its model objects, with one Apollo
 * Kotlin Adapter for each nested object: Data holds DealsOfferConditions, which holds an optional
 * BookingDateInterval and a list of TravelDateConnection, and each of those holds a list of
 * DateInterval. Every fromJson stores the values it finds in local nullable variables while
 * looping over the object's keys with selectName. It then builds the model, and missingField stops
 * the build when a required key never appeared. Every toJson writes only name/value pairs, so the
 * nested adapters are called through obj(), which opens and closes the surrounding JSON object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DealsDetailsQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

object DealsDetailsQuery_ResponseAdapter {
  /**
   * Root of the response, with a single required key.
   */
  object Data : Adapter<DealsDetailsQuery.Data> {
    /**
     * The position of each name is the number selectName returns for it and the when branch that
     * number reaches.
     */
    private val RESPONSE_NAMES = listOf(
    "dealsOfferConditions"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DealsDetailsQuery.Data {
      var _dealsOfferConditions: DealsDetailsQuery.DealsOfferConditions? = null
      // Keys may arrive in any order, and a repeated key overwrites the earlier value; any result
      // other than a known index ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _dealsOfferConditions = DealsOfferConditions.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // missingField returns Nothing and so can only throw, which means a Data built here never
      // lacks dealsOfferConditions.
      return DealsDetailsQuery.Data(
        dealsOfferConditions = _dealsOfferConditions ?: missingField(reader, "dealsOfferConditions")
      )
    }

    /**
     * The caller opens and closes the enclosing object; this writes just the one pair inside it.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DealsDetailsQuery.Data) {
      writer.name("dealsOfferConditions")
      DealsOfferConditions.obj().toJson(writer, customScalarAdapters, value.dealsOfferConditions)
    }
  }

  /**
   * Only id and travelDateConnections are required; the other ten fields may come back null.
   */
  object DealsOfferConditions : Adapter<DealsDetailsQuery.DealsOfferConditions> {
    /**
     * List order must match the when branches below: "departureDate" sits at index 6, so
     * selectName returns 6 and branch 6 fills _departureDate. Inserting a name at index 3 would
     * shift every later key into the wrong variable unless the branches are renumbered too.
     */
    private val RESPONSE_NAMES = listOf(
    "id",
    "bookingDateInterval",
    "minimumDuration",
    "minimumDurationUnit",
    "maximumDuration",
    "maximumDurationUnit",
    "departureDate",
    "returnDate",
    "advancePurchaseText",
    "advancePurchaseDuration",
    "advancePurchaseStayUnit",
    "travelDateConnections"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DealsDetailsQuery.DealsOfferConditions {
      var _id: String? = null
      var _bookingDateInterval: DealsDetailsQuery.BookingDateInterval? = null
      var _minimumDuration: Int? = null
      var _minimumDurationUnit: String? = null
      var _maximumDuration: Int? = null
      var _maximumDurationUnit: String? = null
      var _departureDate: String? = null
      var _returnDate: String? = null
      var _advancePurchaseText: String? = null
      var _advancePurchaseDuration: Int? = null
      var _advancePurchaseStayUnit: String? = null
      var _travelDateConnections: List<DealsDetailsQuery.TravelDateConnection>? = null
      // For optional fields, an absent key and a key holding JSON null both leave the variable
      // null, so the model cannot tell them apart.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          // nullable() lets a JSON null through as null before obj() would try to read an object.
          1 -> _bookingDateInterval =
              BookingDateInterval.obj().nullable().fromJson(reader, customScalarAdapters)
          2 -> _minimumDuration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _minimumDurationUnit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _maximumDuration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          5 -> _maximumDurationUnit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _departureDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _returnDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _advancePurchaseText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _advancePurchaseDuration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> _advancePurchaseStayUnit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // list() reads a JSON array and passes each element to TravelDateConnection through
          // obj(). An empty array gives an empty list, which passes the missingField check below
          // because only null triggers it.
          11 -> _travelDateConnections =
              TravelDateConnection.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: a response holding only id and travelDateConnections gives a model with the ten
      // other fields null, while one that lacks id throws here before any object is built.
      return DealsDetailsQuery.DealsOfferConditions(
        id = _id ?: missingField(reader, "id"),
        bookingDateInterval = _bookingDateInterval,
        minimumDuration = _minimumDuration,
        minimumDurationUnit = _minimumDurationUnit,
        maximumDuration = _maximumDuration,
        maximumDurationUnit = _maximumDurationUnit,
        departureDate = _departureDate,
        returnDate = _returnDate,
        advancePurchaseText = _advancePurchaseText,
        advancePurchaseDuration = _advancePurchaseDuration,
        advancePurchaseStayUnit = _advancePurchaseStayUnit,
        travelDateConnections = _travelDateConnections ?: missingField(reader, "travelDateConnections")
      )
    }

    /**
     * All twelve keys are written, including null ones, and always in this fixed order, whatever
     * order the JSON they were read from had.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DealsDetailsQuery.DealsOfferConditions) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("bookingDateInterval")
      BookingDateInterval.obj().nullable().toJson(writer, customScalarAdapters, value.bookingDateInterval)
      writer.name("minimumDuration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.minimumDuration)
      writer.name("minimumDurationUnit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.minimumDurationUnit)
      writer.name("maximumDuration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.maximumDuration)
      writer.name("maximumDurationUnit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.maximumDurationUnit)
      writer.name("departureDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.departureDate)
      writer.name("returnDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.returnDate)
      writer.name("advancePurchaseText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.advancePurchaseText)
      writer.name("advancePurchaseDuration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.advancePurchaseDuration)
      writer.name("advancePurchaseStayUnit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.advancePurchaseStayUnit)
      writer.name("travelDateConnections")
      TravelDateConnection.obj().list().toJson(writer, customScalarAdapters, value.travelDateConnections)
    }
  }

  /**
   * Both bounds are optional strings, passed through as text with no date parsing here.
   */
  object BookingDateInterval : Adapter<DealsDetailsQuery.BookingDateInterval> {
    private val RESPONSE_NAMES = listOf(
    "from",
    "to"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DealsDetailsQuery.BookingDateInterval {
      var _from: String? = null
      var _to: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _from = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _to = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DealsDetailsQuery.BookingDateInterval(
        from = _from,
        to = _to
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DealsDetailsQuery.BookingDateInterval) {
      writer.name("from")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.from)
      writer.name("to")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.to)
    }
  }

  /**
   * Both keys are required: connectionId as a non-null Int and dateIntervals as a list.
   */
  object TravelDateConnection : Adapter<DealsDetailsQuery.TravelDateConnection> {
    private val RESPONSE_NAMES = listOf(
    "connectionId",
    "dateIntervals"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DealsDetailsQuery.TravelDateConnection {
      var _connectionId: Int? = null
      var _dateIntervals: List<DealsDetailsQuery.DateInterval>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _connectionId = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _dateIntervals =
              DateInterval.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"connectionId":3,"dateIntervals":[]} builds a connection with id 3 and an empty
      // list, while omitting either key throws through missingField.
      return DealsDetailsQuery.TravelDateConnection(
        connectionId = _connectionId ?: missingField(reader, "connectionId"),
        dateIntervals = _dateIntervals ?: missingField(reader, "dateIntervals")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DealsDetailsQuery.TravelDateConnection) {
      writer.name("connectionId")
      IntAdapter.toJson(writer, customScalarAdapters, value.connectionId)
      writer.name("dateIntervals")
      DateInterval.obj().list().toJson(writer, customScalarAdapters, value.dateIntervals)
    }
  }

  /**
   * Has the same keys and reading rules as BookingDateInterval but builds a separate model type,
   * so the two adapters are not interchangeable.
   */
  object DateInterval : Adapter<DealsDetailsQuery.DateInterval> {
    private val RESPONSE_NAMES = listOf(
    "from",
    "to"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DealsDetailsQuery.DateInterval {
      var _from: String? = null
      var _to: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _from = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _to = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DealsDetailsQuery.DateInterval(
        from = _from,
        to = _to
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DealsDetailsQuery.DateInterval) {
      writer.name("from")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.from)
      writer.name("to")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.to)
    }
  }
}
