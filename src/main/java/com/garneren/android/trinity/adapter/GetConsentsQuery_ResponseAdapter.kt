/*
 * Converts a GetConsentsQuery response between JSON and its model: Data holds customerSettings,
 * which holds a list of consents. Each Consent combines its __typename with the fields of the
 * CustomerConsents fragment, which a separate fragment adapter reads from the same JSON object. To
 * allow this, the consent list is wrapped with obj(true), so each element is buffered and the
 * reader can be rewound before the fragment adapter runs. Required fields that end up null are
 * reported through missingField.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.GetConsentsQuery
import com.garneren.android.trinity.fragment.CustomerConsentsImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object GetConsentsQuery_ResponseAdapter {
  object Data : Adapter<GetConsentsQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("customerSettings")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetConsentsQuery.Data {
      var customerSettings: GetConsentsQuery.CustomerSettings? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> customerSettings =
              CustomerSettings.obj().fromJson(reader, customScalarAdapters)

          else -> break
        }
      }
      return GetConsentsQuery.Data(
        customerSettings = customerSettings ?: missingField(reader, "customerSettings")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetConsentsQuery.Data
    ) {
      writer.name("customerSettings")
      CustomerSettings.obj().toJson(writer, customScalarAdapters,
          value.customerSettings)
    }
  }

  object CustomerSettings : Adapter<GetConsentsQuery.CustomerSettings> {
    private val RESPONSE_NAMES: List<String> = listOf("consents")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetConsentsQuery.CustomerSettings {
      var consents: List<GetConsentsQuery.Consent>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each consent object, which Consent.fromJson needs because it calls
          // reader.rewind(); the other adapters here use plain obj().
          0 -> consents = 
              Consent.obj(true).list().fromJson(reader,
              customScalarAdapters)

          else -> break
        }
      }
      // An empty consents array gives an empty list and passes; only an absent key reaches
      // missingField.
      return GetConsentsQuery.CustomerSettings(
        consents = consents ?: missingField(reader, "consents")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetConsentsQuery.CustomerSettings
    ) {
      writer.name("consents")
      Consent.obj(true).list().toJson(writer, customScalarAdapters, value.consents)
    }
  }

  object Consent : Adapter<GetConsentsQuery.Consent> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetConsentsQuery.Consent {
      var __typename: String? = null
      while (true) {
        // Only __typename is picked out here; the rest of the consent's fields are read by the
        // fragment adapter after the rewind.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewind so the fragment adapter reads the same object from its start
      reader.rewind()
      val customerConsents =
        CustomerConsentsImpl_ResponseAdapter.CustomerConsents.fromJson(reader,
            customScalarAdapters)
      // __typename is checked only after the fragment has been read, so a consent without it fails
      // once the fragment parse is done.
      return GetConsentsQuery.Consent(
        __typename = __typename ?: missingField(reader, "__typename"),
        customerConsents = customerConsents
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetConsentsQuery.Consent
    ) {
      // The fragment adapter is called without obj(), so its fields go into the same JSON object
      // right after __typename rather than into a nested one.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      CustomerConsentsImpl_ResponseAdapter.CustomerConsents.toJson(writer, customScalarAdapters,
          value.customerConsents)
    }
  }
}
