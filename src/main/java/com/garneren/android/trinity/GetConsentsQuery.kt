/*
 * Describes a GraphQL query that reads a customer's consents for a given customer id and app
 * context. Apollo sends the document() text with the two constructor values written as variables,
 * and the response adapter builds Data, where each consent pairs a __typename with the
 * CustomerConsents fragment. The fragment's definition follows the operation in the same query
 * text, so its fields travel with the request. Equality and hashing use only customerId and
 * context.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.GetConsentsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.GetConsentsQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.CustomerConsents
import com.garneren.android.trinity.selections.GetConsentsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Get customer's consents
 */
class GetConsentsQuery(
  val customerId: String,
  val context: AppContext,
) : Query<GetConsentsQuery.Data> {
  override fun document(): String = getDocumentText()

  override fun adapter(): Adapter<Data> = GetConsentsQuery_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withKeys: Boolean,
  ) = GetConsentsQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withKeys)

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type,
  ).selections(GetConsentsQuerySelections.selections).build()

  /**
   * Customer settings
   */
  data class CustomerSettings(
    val consents: List<Consent>,
  )

  /**
   * Holds the __typename the query asks for next to the fragment spread, plus the fragment's
   * fields parsed into one CustomerConsents value.
   */
  data class Consent(
    val __typename: String,
    val customerConsents: CustomerConsents,
  )

  /**
   * customerSettings is declared non-null, so a Data value always carries it.
   */
  data class Data(
    val customerSettings: CustomerSettings,
  ) : Query.Data

  companion object {
    /**
     * The operation name GetConsents here is the same string name() returns; the fragment
     * definition shares this string, so both parts must change together.
     */
    fun getDocumentText() : String = "query GetConsents(\$customerId: String!, \$context: AppContext!) { customerSettings(customerId: \$customerId, context: \$context) { consents { __typename ...CustomerConsents } } }  fragment CustomerConsents on CustomerConsent { id code name description consentGiven }"
  }

  /**
   * A fixed identifier, the same for every instance whatever its variables.
   */
  override fun id(): String = "262da0fac399f0bf300f651d5da2f0b672ec7573a7ec391ba6177d084c5dacac"

  override fun name(): String = "GetConsents"

  /**
   * Query text and identifier are the same for every instance, so only customerId and context
   * decide equality, checked in that order.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetConsentsQuery) return false

    if (customerId != other.customerId) return false

    if (context != other.context) return false


    return true
  }

  /**
   * Mixes customerId and context with the multiplier 31, the same two values equals compares.
   */
  override fun hashCode(): Int {
    var result = customerId.hashCode()
    result = 31 * result + context.hashCode()
    return result
  }

  override fun toString(): String = "GetConsentsQuery(customerId=$customerId, context=$context)"
}
