/*
 * Converts the JSON response of ReferenceDataQuery into its Kotlin model classes and back. Data
 * reads the two top-level objects. Each of those is read by an adapter with the same five fields,
 * ReferenceData or DealReferenceData. Those two pass each location and cabin class entry to a
 * small adapter that pulls out __typename and then hands the same object to a fragment adapter.
 * Nested objects are read through obj(true), which buffers each object so the reader can be
 * rewound for that second pass. Each fromJson takes keys in whatever order they arrive and then
 * checks required fields, while each toJson writes keys in the fixed order of its RESPONSE_NAMES
 * list.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.fragment.CabinClassListImpl_ResponseAdapter
import com.garneren.android.trinity.fragment.ReferenceLocationImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

/**
 * Holds one adapter object per selection level; apart from their constant RESPONSE_NAMES lists
 * they keep no state, so a single instance serves every parse.
 */
object ReferenceDataQuery_ResponseAdapter {

  /**
   * Reads and writes the root of the response, whose two keys are both required.
   */
  object Data : Adapter<ReferenceDataQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.Data {
      var referenceData_: ReferenceDataQuery.ReferenceData? = null
      var dealReferenceData: ReferenceDataQuery.DealReferenceData? = null
      // selectName returns the position of the current key in RESPONSE_NAMES, so keys can arrive
      // in any order: for {"dealReferenceData":…, "referenceData":…} it yields 1, then 0, and any
      // other result ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> referenceData_ = ReferenceData.obj().fromJson(reader, customScalarAdapters)
          1 -> dealReferenceData = DealReferenceData.obj().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // missingField does not return, so an absent key aborts the whole parse here rather than
      // producing a partly filled Data.
      if (referenceData_ == null) {
        missingField(reader, "referenceData")
      }
      if (dealReferenceData == null) {
        missingField(reader, "dealReferenceData")
      }
      return ReferenceDataQuery.Data(referenceData_, dealReferenceData)
    }

    /**
     * Writes only the name/value pairs; the surrounding braces come from obj(), which is why every
     * child here is written through obj() rather than directly.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.Data,
    ) {
      writer.name("referenceData")
      ReferenceData.obj().toJson(writer, customScalarAdapters, value.referenceData)
      writer.name("dealReferenceData")
      DealReferenceData.obj().toJson(writer, customScalarAdapters, value.dealReferenceData)
    }

    /**
     * The index in this list is the number selectName returns, so its order must match the when
     * branches in fromJson.
     */
    private val RESPONSE_NAMES: List<String> = listOf("referenceData", "dealReferenceData")
  }

  /**
   * Reads one reference data block; defaultLocation may be null, while id, market, locations and
   * cabinClasses are required.
   */
  object ReferenceData : Adapter<ReferenceDataQuery.ReferenceData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.ReferenceData {
      var id: String? = null
      var market: String? = null
      var defaultLocation: ReferenceDataQuery.DefaultLocation? = null
      var locations: List<ReferenceDataQuery.Location>? = null
      var cabinClasses: List<ReferenceDataQuery.CabinClass>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> market = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers the whole nested object before DefaultLocation sees it, which is
          // what lets that adapter rewind and read it twice; nullable() turns a JSON null into a
          // Kotlin null without calling the inner adapter.
          2 -> defaultLocation = DefaultLocation.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // list() applies the element adapter to each array entry in order; an empty array gives
          // an empty list, which passes the checks below because only null is rejected.
          3 -> locations = Location.obj(true).list().fromJson(reader, customScalarAdapters)
          4 -> cabinClasses = CabinClass.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // defaultLocation is left out of these checks, so a missing key and an explicit null both
      // end up as null.
      if (id == null) {
        missingField(reader, "id")
      }
      if (market == null) {
        missingField(reader, "market")
      }
      if (locations == null) {
        missingField(reader, "locations")
      }
      if (cabinClasses == null) {
        missingField(reader, "cabinClasses")
      }
      return ReferenceDataQuery.ReferenceData(id, market, defaultLocation, locations, cabinClasses)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.ReferenceData,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("market")
      StringAdapter.toJson(writer, customScalarAdapters, value.market)
      writer.name("defaultLocation")
      // A null defaultLocation is still written, as a JSON null under its key, through nullable().
      DefaultLocation.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.defaultLocation)
      writer.name("locations")
      Location.obj(true).list().toJson(writer, customScalarAdapters, value.locations)
      writer.name("cabinClasses")
      CabinClass.obj(true).list().toJson(writer, customScalarAdapters, value.cabinClasses)
    }

    /**
     * The same ordering rule as in Data applies: positions 0 to 4 must line up with the when
     * branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("id",
        "market",
        "defaultLocation",
        "locations",
        "cabinClasses")
  }

  /**
   * Splits one location object between two readers: this adapter takes __typename, and
   * ReferenceLocationImpl_ResponseAdapter.ReferenceLocation parses the rest of the same object.
   */
  object DefaultLocation : Adapter<ReferenceDataQuery.DefaultLocation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.DefaultLocation {
      var typename: String? = null
      // The loop keeps only __typename; every other field is left to the fragment adapter after
      // the rewind.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      // rewind only works on a buffered reader, so this adapter must be reached through obj(true)
      // as in ReferenceData; the fragment adapter then sees the object from its first key.
      val referenceLocation =
          ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.fromJson(reader, customScalarAdapters)
      // __typename is checked after the fragment parse, so a fragment error surfaces before a
      // missing __typename does.
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.DefaultLocation(typename, referenceLocation)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.DefaultLocation,
    ) {
      // The fragment adapter writes its fields into the same JSON object right after __typename,
      // giving one flat object rather than a nested one.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.toJson(writer, customScalarAdapters,
          value.referenceLocation)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Uses the same two-pass read as DefaultLocation, applied to each entry of the locations array;
   * the fragment result is stored as referenceLocation next to __typename.
   */
  object Location : Adapter<ReferenceDataQuery.Location> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.Location {
      var typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      val referenceLocation =
          ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.fromJson(reader, customScalarAdapters)
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.Location(typename, referenceLocation)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.Location,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.toJson(writer, customScalarAdapters,
          value.referenceLocation)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Reads each cabinClasses entry in two passes: __typename here, then the rest of the object
   * through CabinClassListImpl_ResponseAdapter.CabinClassList after the rewind.
   */
  object CabinClass : Adapter<ReferenceDataQuery.CabinClass> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.CabinClass {
      var typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      val cabinClassList =
          CabinClassListImpl_ResponseAdapter.CabinClassList.fromJson(reader, customScalarAdapters)
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.CabinClass(typename, cabinClassList)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.CabinClass,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As with locations, the fragment's fields are written flat into the object after
      // __typename.
      CabinClassListImpl_ResponseAdapter.CabinClassList.toJson(writer, customScalarAdapters,
          value.cabinClassList)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Parses dealReferenceData with the same five keys and rules as ReferenceData but builds the
   * separate DefaultLocation1, Location1 and CabinClass1 types, so a change to one block's fields
   * has to be made in both adapter sets.
   */
  object DealReferenceData : Adapter<ReferenceDataQuery.DealReferenceData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.DealReferenceData {
      var id: String? = null
      var market: String? = null
      var defaultLocation: ReferenceDataQuery.DefaultLocation1? = null
      var locations: List<ReferenceDataQuery.Location1>? = null
      var cabinClasses: List<ReferenceDataQuery.CabinClass1>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> market = StringAdapter.fromJson(reader, customScalarAdapters)
          // A null or absent defaultLocation is allowed here too; only id, market, locations and
          // cabinClasses reach missingField.
          2 -> defaultLocation = DefaultLocation1.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          3 -> locations = Location1.obj(true).list().fromJson(reader, customScalarAdapters)
          4 -> cabinClasses = CabinClass1.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      if (id == null) {
        missingField(reader, "id")
      }
      if (market == null) {
        missingField(reader, "market")
      }
      if (locations == null) {
        missingField(reader, "locations")
      }
      if (cabinClasses == null) {
        missingField(reader, "cabinClasses")
      }
      return ReferenceDataQuery.DealReferenceData(id,
          market,
          defaultLocation,
          locations,
          cabinClasses)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.DealReferenceData,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("market")
      StringAdapter.toJson(writer, customScalarAdapters, value.market)
      writer.name("defaultLocation")
      DefaultLocation1.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.defaultLocation)
      writer.name("locations")
      Location1.obj(true).list().toJson(writer, customScalarAdapters, value.locations)
      writer.name("cabinClasses")
      CabinClass1.obj(true).list().toJson(writer, customScalarAdapters,
          value.cabinClasses)
    }

    private val RESPONSE_NAMES: List<String> = listOf("id",
        "market",
        "defaultLocation",
        "locations",
        "cabinClasses")
  }

  /**
   * Two-pass reader for dealReferenceData.defaultLocation, matching DefaultLocation apart from the
   * result type.
   */
  object DefaultLocation1 : Adapter<ReferenceDataQuery.DefaultLocation1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.DefaultLocation1 {
      var typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      val referenceLocation =
          ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.fromJson(reader, customScalarAdapters)
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.DefaultLocation1(typename, referenceLocation)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.DefaultLocation1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.toJson(writer, customScalarAdapters,
          value.referenceLocation)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Two-pass reader for each dealReferenceData.locations entry, matching Location apart from the
   * result type.
   */
  object Location1 : Adapter<ReferenceDataQuery.Location1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.Location1 {
      var typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      val referenceLocation =
          ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.fromJson(reader, customScalarAdapters)
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.Location1(typename, referenceLocation)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.Location1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ReferenceLocationImpl_ResponseAdapter.ReferenceLocation.toJson(writer, customScalarAdapters,
          value.referenceLocation)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Two-pass reader for each dealReferenceData.cabinClasses entry; the rewind relies on the
   * obj(true) buffering in DealReferenceData.
   */
  object CabinClass1 : Adapter<ReferenceDataQuery.CabinClass1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ReferenceDataQuery.CabinClass1 {
      var typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewind so the fragment adapter reads the same object again
      reader.rewind()
      val cabinClassList =
          CabinClassListImpl_ResponseAdapter.CabinClassList.fromJson(reader, customScalarAdapters)
      if (typename == null) {
        missingField(reader, "__typename")
      }
      return ReferenceDataQuery.CabinClass1(typename, cabinClassList)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ReferenceDataQuery.CabinClass1,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      CabinClassListImpl_ResponseAdapter.CabinClassList.toJson(writer, customScalarAdapters,
          value.cabinClassList)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }
}
