/*
 * Converts the homepage inspiration query's JSON response to and from
 * HomepageInspirationQuery.Data and its nested Campaign and Partner items. The Data adapter reads
 * the two top-level arrays and passes each element to the Campaign or Partner adapter, wrapped by
 * Adapters._obj and Adapters._list_2. Each fromJson calls selectName in a loop and fills local
 * nullable variables, then checks the required fields before it builds the model. Each toJson
 * writes only names and values in a fixed order, so the caller or the _obj wrapper must already
 * have opened the enclosing JSON object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.HomepageInspirationQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.Adapters
import com.apollographql.apollo.api.Assertions
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object HomepageInspirationQuery_ResponseAdapter {
  object Data : Adapter<HomepageInspirationQuery.Data> {
    /**
     * A name's position in this list is the branch number used in fromJson's when, so reordering
     * or inserting names means renumbering those branches too.
     */
    val RESPONSE_NAMES = listOf("campaigns", "partners")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomepageInspirationQuery.Data {
      var campaigns: List<HomepageInspirationQuery.Campaign>? = null
      var partners: List<HomepageInspirationQuery.Partner>? = null
      // selectName gives the index of the next name found in RESPONSE_NAMES; any result other than
      // 0 or 1 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads a JSON array and parses each element as an object with the Campaign adapter
          // below; the next line does the same for partners with the Partner adapter.
          0 -> campaigns = Adapters._list_2(Adapters._obj(Campaign)).fromJson(reader, customScalarAdapters)
          1 -> partners = Adapters._list_2(Adapters._obj(Partner)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The checks run only after the loop, so the two fields may come in either order in the
      // JSON; a name that never appeared leaves its variable null and is reported through
      // Assertions.missingField.
      if (campaigns == null) {
        Assertions.missingField(reader, "campaigns")
      }
      if (partners == null) {
        Assertions.missingField(reader, "partners")
      }
      return HomepageInspirationQuery.Data(
        campaigns = campaigns,
        partners = partners
      )
    }

    /**
     * Writes campaigns before partners every time, using the same element adapters as fromJson so
     * that the output can be read back by this object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: HomepageInspirationQuery.Data) {
      writer.name("campaigns")
      Adapters._list_2(Adapters._obj(Campaign)).toJson(writer, customScalarAdapters, value.campaigns)
      writer.name("partners")
      Adapters._list_2(Adapters._obj(Partner)).toJson(writer, customScalarAdapters, value.partners)
    }
  }

  object Campaign : Adapter<HomepageInspirationQuery.Campaign> {
    /**
     * Nine names, indices 0 to 8, matching the nine branches in fromJson; validFrom and validTo
     * are the last two.
     */
    val RESPONSE_NAMES = listOf("id", "title", "eventValue", "description", "redirectionUrl", "altImageUrl",
        "imageUrl", "validFrom", "validTo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomepageInspirationQuery.Campaign {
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
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> eventValue = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> redirectionUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> altImageUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          6 -> imageUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          // validFrom and validTo go through NullableStringAdapter, so a JSON null is accepted for
          // them, while the seven fields above use the non-null StringAdapter.
          7 -> validFrom = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> validTo = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only the seven fields read with StringAdapter are required; validFrom and validTo get no
      // check, so they end up null whether they were absent or null in the JSON. For example, an
      // object holding only "id" and "title" passes the first two checks and is reported as
      // missing "eventValue".
      if (id == null) {
        Assertions.missingField(reader, "id")
      }
      if (title == null) {
        Assertions.missingField(reader, "title")
      }
      if (eventValue == null) {
        Assertions.missingField(reader, "eventValue")
      }
      if (description == null) {
        Assertions.missingField(reader, "description")
      }
      if (redirectionUrl == null) {
        Assertions.missingField(reader, "redirectionUrl")
      }
      if (altImageUrl == null) {
        Assertions.missingField(reader, "altImageUrl")
      }
      if (imageUrl == null) {
        Assertions.missingField(reader, "imageUrl")
      }
      // By this point every required variable was either set by the loop or passed to
      // missingField, so only the two optional dates can still be null here.
      return HomepageInspirationQuery.Campaign(
        id = id,
        title = title,
        eventValue = eventValue,
        description = description,
        redirectionUrl = redirectionUrl,
        altImageUrl = altImageUrl,
        imageUrl = imageUrl,
        validFrom = validFrom,
        validTo = validTo
      )
    }

    /**
     * All nine names are always written, in the same order as RESPONSE_NAMES; a null validFrom or
     * validTo is written through NullableStringAdapter as a JSON null and is never omitted.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: HomepageInspirationQuery.Campaign) {
      writer.name("id")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("eventValue")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.eventValue)
      writer.name("description")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("redirectionUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.redirectionUrl)
      writer.name("altImageUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.altImageUrl)
      writer.name("imageUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("validFrom")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.validFrom)
      writer.name("validTo")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.validTo)
    }
  }

  /**
   * Uses the same names, branch indices, required fields and optional dates as the Campaign
   * adapter and differs only in the type it builds, so any edit to one adapter has to be repeated
   * by hand in the other.
   */
  object Partner : Adapter<HomepageInspirationQuery.Partner> {
    val RESPONSE_NAMES = listOf("id", "title", "eventValue", "description", "redirectionUrl", "altImageUrl",
        "imageUrl", "validFrom", "validTo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomepageInspirationQuery.Partner {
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
        when (reader.selectName(RESPONSE_NAMES)) {
          // Indices follow this object's own RESPONSE_NAMES, so index 7 is validFrom here, just as
          // it is in Campaign.
          0 -> id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> eventValue = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> redirectionUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> altImageUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          6 -> imageUrl = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          7 -> validFrom = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> validTo = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // As in Campaign, the checks wait until every name has been consumed, and validFrom and
      // validTo are exempt.
      if (id == null) {
        Assertions.missingField(reader, "id")
      }
      if (title == null) {
        Assertions.missingField(reader, "title")
      }
      if (eventValue == null) {
        Assertions.missingField(reader, "eventValue")
      }
      if (description == null) {
        Assertions.missingField(reader, "description")
      }
      if (redirectionUrl == null) {
        Assertions.missingField(reader, "redirectionUrl")
      }
      if (altImageUrl == null) {
        Assertions.missingField(reader, "altImageUrl")
      }
      if (imageUrl == null) {
        Assertions.missingField(reader, "imageUrl")
      }
      return HomepageInspirationQuery.Partner(
        id = id,
        title = title,
        eventValue = eventValue,
        description = description,
        redirectionUrl = redirectionUrl,
        altImageUrl = altImageUrl,
        imageUrl = imageUrl,
        validFrom = validFrom,
        validTo = validTo
      )
    }

    /**
     * Mirrors fromJson field for field, so a Partner written here and read back with fromJson
     * gives the same field values.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: HomepageInspirationQuery.Partner) {
      writer.name("id")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("eventValue")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.eventValue)
      writer.name("description")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("redirectionUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.redirectionUrl)
      writer.name("altImageUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.altImageUrl)
      writer.name("imageUrl")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("validFrom")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.validFrom)
      writer.name("validTo")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.validTo)
    }
  }
}
