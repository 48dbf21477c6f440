/*
 * Writes a customer consent request as a GraphQL input: consentGiven as a boolean, then
 * consentType through ConsentType_ResponseAdapter. Input objects are only sent, never read back.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object CustomerConsentRequestInput_InputAdapter : Adapter<CustomerConsentRequestInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerConsentRequestInput {
    // Always throws, because this type appears only in variables and never in response data.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CustomerConsentRequestInput,
  ) {
    // Only the name/value pairs are written here. The caller supplies the enclosing braces, as the
    // obj() wrappers in HandicapSSRInput_InputAdapter do for their elements.
    writer.name("consentGiven")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.consentGiven)
    writer.name("consentType")
    ConsentType_ResponseAdapter.toJson(writer, customScalarAdapters, value.consentType)
  }
}
