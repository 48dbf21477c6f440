/*
 * Converts the LearningMoreLink fragment between JSON and its data class. fromJson gathers title
 * and href by name from an already opened object, and toJson writes them back in that order.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object LearningMoreLinkImpl_ResponseAdapter {
  object LearningMoreLink : Adapter<com.garneren.android.trinity.fragment.LearningMoreLink> {
    private val RESPONSE_NAMES: List<String> = listOf("title", "href")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.LearningMoreLink {
      var title: String? = null
      var href: String? = null

      // The order of fields in the input does not matter; reading stops at the first selectName
      // result other than 0 or 1.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> href = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are required, so {"title": "t"} with no href makes missingField throw.
      return com.garneren.android.trinity.fragment.LearningMoreLink(
        title = title ?: missingField(reader, "title"),
        href = href ?: missingField(reader, "href")
        )
    }

    /**
     * Writes only the name/value pairs; the caller opens and closes the enclosing object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.LearningMoreLink
    ) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("href")
      StringAdapter.toJson(writer, customScalarAdapters, value.href)
    }
  }
}
