/*
 * Builds the UpdateConsents GraphQL mutation, which sends a customer id, a list of consent request
 * inputs and an app context. The generated variables adapter writes these fields, and the response
 * adapter parses the reply into Data. Each UpdateConsent pairs its __typename with the
 * CustomerConsents fragment fields.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.UpdateConsentsMutation_ResponseAdapter
import com.garneren.android.trinity.adapter.UpdateConsentsMutation_VariablesAdapter
import com.garneren.android.trinity.fragment.CustomerConsents
import com.garneren.android.trinity.selections.UpdateConsentsMutationSelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

public data class UpdateConsentsMutation(
  public val customerId: String,
  public val input: List<CustomerConsentRequestInput>,
  public val context: AppContext,
) : Mutation<UpdateConsentsMutation.Data> {
  override fun document(): String = Companion.document()

  /**
   * Matches the operation name after the mutation keyword in the document text.
   */
  override fun name(): String = "UpdateConsents"

  override fun id(): String = "be7ea13be3b016c85a61ee0d0f00f133114a0d38039f08d3f9b1f2aafc06684d"

  override fun adapter(): Adapter<Data> = UpdateConsentsMutation_ResponseAdapter.Data.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    UpdateConsentsMutation_VariablesAdapter.writeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  override fun rootField(): CompiledField {
    // The root is named data and typed as the schema's Mutation type, mirroring the top-level key
    // of a GraphQL response. The generated selections are hung beneath it.
    return CompiledField.Builder(
      "data",
      com.garneren.android.trinity.type.Mutation.type
    ).selections(UpdateConsentsMutationSelections.selections).build()
  }

  public data class Data(
    public val updateConsents: List<UpdateConsent>,
  ) : Mutation.Data

  public data class UpdateConsent(
    public val __typename: String,
    public val customerConsents: CustomerConsents,
  )

  public companion object {
    /**
     * Only one fragment follows the operation because CustomerConsents selects plain fields and
     * spreads no other fragment.
     */
    public fun document(): String =
        "mutation UpdateConsents(${'$'}customerId: String!, ${'$'}input: [CustomerConsentRequestInput!]!, ${'$'}context: AppContext!) { updateConsents(customerId: ${'$'}customerId, input: ${'$'}input, context: ${'$'}context) { __typename ...CustomerConsents } }  fragment CustomerConsents on CustomerConsent { id code name description consentGiven }"
  }
}
