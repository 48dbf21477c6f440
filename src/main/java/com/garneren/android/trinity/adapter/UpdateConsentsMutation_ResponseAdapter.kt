/*
 * Converts the updateConsents mutation response between JSON and its Kotlin data classes. Data
 * reads the top-level list and passes each element to UpdateConsent. UpdateConsent takes
 * __typename, then rewinds to the element's start so the CustomerConsents fragment adapter reads
 * the rest. On write, every element becomes one object holding __typename followed by the
 * fragment's fields.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.UpdateConsentsMutation
import com.garneren.android.trinity.fragment.CustomerConsentsImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object UpdateConsentsMutation_ResponseAdapter {
  object Data : Adapter<UpdateConsentsMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("updateConsents")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UpdateConsentsMutation.Data {
      var _updateConsents: List<UpdateConsentsMutation.UpdateConsent>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each element; that buffer is what lets UpdateConsent's rewind return
          // to the element's start.
          0 -> _updateConsents = UpdateConsent.obj(
              true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An absent updateConsents key makes missingField raise an error instead of building Data.
      return UpdateConsentsMutation.Data(
          updateConsents = _updateConsents ?: missingField(reader, "updateConsents")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: UpdateConsentsMutation.Data
    ) {
      writer.name("updateConsents")
      UpdateConsent.obj(true).list().toJson(writer, customScalarAdapters,
          value.updateConsents)
    }
  }

  object UpdateConsent : Adapter<UpdateConsentsMutation.UpdateConsent> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UpdateConsentsMutation.UpdateConsent {
      var _typename: String? = null
      while (true) {
        // Any answer from selectName other than index 0 ends the scan, leaving _typename null if
        // the name was not found.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment is read from the start of the same object
      reader.rewind()
      // The fragment adapter reads the same element a second time, so the consent fields are
      // parsed only in CustomerConsentsImpl_ResponseAdapter.
      val _customerConsents =
          CustomerConsentsImpl_ResponseAdapter.CustomerConsents.fromJson(reader,
          customScalarAdapters)
      return UpdateConsentsMutation.UpdateConsent(
          __typename = _typename ?: missingField(reader, "__typename"),
          customerConsents = _customerConsents
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: UpdateConsentsMutation.UpdateConsent
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes into the object that the obj() wrapper opened, directly after __typename.
      CustomerConsentsImpl_ResponseAdapter.CustomerConsents.toJson(writer, customScalarAdapters,
          value.customerConsents)
    }
  }
}
