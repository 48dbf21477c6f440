/*
 * Converts a FlightContentQuery response between JSON and its typed model, with one nested adapter
 * per level: Data holds an operationalFlight, which holds a list of cabin classes, each holding
 * content categories, each holding subcategories. Each fromJson reads one object's fields into
 * local variables and loops on selectName until it yields an index outside its names list. It then
 * builds the model, calling missingField for any required field that is still null. Nested objects
 * and lists are reached by wrapping the child adapter in obj() and list(), which handle braces and
 * brackets while the child reads only names and values. Each toJson writes the same fields back in
 * the order of its names list.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.FlightContentQuery
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object FlightContentQuery_ResponseAdapter {
  object Data : Adapter<FlightContentQuery.Data> {
    /**
     * Positions in this list are the indices that selectName returns and that the when branches
     * below match.
     */
    private val RESPONSE_NAMES: List<String> = listOf("operationalFlight")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FlightContentQuery.Data {
      // Starts null so that, after the loop, a key that never appeared can be told apart from one
      // that was read.
      var operationalFlight: FlightContentQuery.OperationalFlight? = null
      // Runs once per recognised key; reading operationalFlight makes selectName return 0, and any
      // result other than 0 leaves the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> operationalFlight =
              OperationalFlight.obj().fromJson(reader, customScalarAdapters)

          else -> break
        }
      }
      // A response without operationalFlight stops here in missingField instead of building a
      // Data.
      return FlightContentQuery.Data(
        operationalFlight = operationalFlight ?: missingField(reader, "operationalFlight")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FlightContentQuery.Data
    ) {
      // Writes only the name and value; the obj() wrapper around this adapter supplies the
      // enclosing braces.
      writer.name("operationalFlight")
      OperationalFlight.obj().toJson(writer, customScalarAdapters, value.operationalFlight)
    }
  }

  object OperationalFlight : Adapter<FlightContentQuery.OperationalFlight> {
    private val RESPONSE_NAMES: List<String> = listOf("id", "contentCabinClasses")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FlightContentQuery.OperationalFlight {
      var id: String? = null
      var contentCabinClasses: List<FlightContentQuery.ContentCabinClass>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter is for non-nullable strings, unlike the NullableStringAdapter used for
          // the optional fields of ContentCategory.
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          // list() reads a JSON array and applies the obj()-wrapped ContentCabinClass adapter to
          // each element; an empty array yields an empty list, which passes the missing-field
          // check below.
          1 -> contentCabinClasses =
              ContentCabinClass.obj().list().fromJson(reader, customScalarAdapters)

          else -> break
        }
      }
      // Both fields are required: if the object lacked contentCabinClasses, the variable would
      // stay null and missingField would report that name.
      return FlightContentQuery.OperationalFlight(
        id = id ?: missingField(reader, "id"),
        contentCabinClasses = contentCabinClasses ?: missingField(reader, "contentCabinClasses")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FlightContentQuery.OperationalFlight
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("contentCabinClasses")
      // Written as a JSON array of objects, each produced by ContentCabinClass.toJson inside
      // obj().
      ContentCabinClass.obj().list().toJson(writer,
          customScalarAdapters, value.contentCabinClasses)
    }
  }

  object ContentCabinClass : Adapter<FlightContentQuery.ContentCabinClass> {
    private val RESPONSE_NAMES: List<String> = listOf("id", "code", "contentCategories")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FlightContentQuery.ContentCabinClass {
      var id: String? = null
      var code: String? = null
      var contentCategories: List<FlightContentQuery.ContentCategory>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> contentCategories =
              ContentCategory.obj().list().fromJson(reader, customScalarAdapters)

          else -> break
        }
      }
      // All three fields are required, so a cabin class holding only id and code fails here on
      // contentCategories.
      return FlightContentQuery.ContentCabinClass(
        id = id ?: missingField(reader, "id"),
        code = code ?: missingField(reader, "code"),
        contentCategories = contentCategories ?: missingField(reader, "contentCategories")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FlightContentQuery.ContentCabinClass
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("contentCategories")
      ContentCategory.obj().list().toJson(writer,
          customScalarAdapters, value.contentCategories)
    }
  }

  object ContentCategory : Adapter<FlightContentQuery.ContentCategory> {
    /**
     * The seven names map to indices 0 to 6; for example, a title key returns 2 and is read
     * through NullableStringAdapter.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
        "code",
        "title",
        "description",
        "imageUrl",
        "highlights",
        "subcategories"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FlightContentQuery.ContentCategory {
      var id: String? = null
      var code: String? = null
      var title: String? = null
      var description: String? = null
      var imageUrl: String? = null
      var highlights: List<String>? = null
      var subcategories: List<FlightContentQuery.Subcategory>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          // title, description and imageUrl use NullableStringAdapter, so a JSON null is accepted
          // and kept as null.
          2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // highlights is a required list whose elements each go through StringAdapter, so every
          // element is expected to be a non-null string.
          5 -> highlights = StringAdapter.list().fromJson(reader,
              customScalarAdapters)

          6 -> subcategories =
              Subcategory.obj().list().fromJson(reader, customScalarAdapters)

          else -> break
        }
      }
      // The three nullable fields are passed on without missingField, so a title, description or
      // imageUrl that is absent or null still builds a ContentCategory.
      return FlightContentQuery.ContentCategory(
        id = id ?: missingField(reader, "id"),
        code = code ?: missingField(reader, "code"),
        title = title,
        description = description,
        imageUrl = imageUrl,
        highlights = highlights ?: missingField(reader, "highlights"),
        subcategories = subcategories ?: missingField(reader, "subcategories")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FlightContentQuery.ContentCategory
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      // Nullable fields are still written by name, so a null title appears as an explicit JSON
      // null rather than being left out.
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("highlights")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.highlights)
      writer.name("subcategories")
      Subcategory.obj().list().toJson(writer,
          customScalarAdapters, value.subcategories)
    }
  }

  /**
   * Has the same fields as ContentCategory minus subcategories, so nesting ends at this level and
   * no child adapter is used.
   */
  object Subcategory : Adapter<FlightContentQuery.Subcategory> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
        "code",
        "title",
        "description",
        "imageUrl",
        "highlights"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        FlightContentQuery.Subcategory {
      var id: String? = null
      var code: String? = null
      var title: String? = null
      var description: String? = null
      var imageUrl: String? = null
      var highlights: List<String>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> highlights = StringAdapter.list().fromJson(reader,
              customScalarAdapters)

          else -> break
        }
      }
      // As in ContentCategory, only id, code and highlights are required.
      return FlightContentQuery.Subcategory(
        id = id ?: missingField(reader, "id"),
        code = code ?: missingField(reader, "code"),
        title = title,
        description = description,
        imageUrl = imageUrl,
        highlights = highlights ?: missingField(reader, "highlights")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: FlightContentQuery.Subcategory
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("highlights")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.highlights)
    }
  }
}
