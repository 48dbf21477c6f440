/*
 * Builds one GraphQL request that fetches campaign and partner banner lists for a given
 * AppContext. The Apollo client sends the text from document() along with the context written by
 * serializeVariables, then parses the reply into Data through adapter(). rootField() exposes the
 * same field selections as a compiled tree rooted at the Query type.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.CommercialBannerQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.CommercialBannerQuery_VariablesAdapter
import com.garneren.android.trinity.selections.CommercialBannerQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

data class CommercialBannerQuery(
  val context: AppContext
) : Query<CommercialBannerQuery.Data> {
  /**
   * Returns the companion's query text, whose $context variable must match the name the variables
   * adapter writes.
   */
  override fun document(): String = document

  /**
   * obj() wraps the generated Data adapter so that it reads a JSON object.
   */
  override fun adapter(): Adapter<Data> = CommercialBannerQuery_ResponseAdapter.Data.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    val adapter = CommercialBannerQuery_VariablesAdapter
    adapter.writeVariables(writer, this, customScalarAdapters, withDefaultValues)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type
  ).
  selections(CommercialBannerQuerySelections.__root).
  build()

  /**
   * Both lists are non-null, so a context with no entries gives an empty list.
   */
  data class Data(
    val campaigns: List<Campaign>,
    val partners: List<Partner>
  ) : Query.Data

  /**
   * Only validFrom and validTo may be null; the other fields are non-null strings.
   */
  data class Campaign(
    val id: String,
    val title: String,
    val eventValue: String,
    val description: String,
    val redirectionUrl: String,
    val altImageUrl: String,
    val imageUrl: String,
    val validFrom: String?,
    val validTo: String?
  )

  /**
   * Has the same fields as Campaign because the query selects identical fields on partners.
   */
  data class Partner(
    val id: String,
    val title: String,
    val eventValue: String,
    val description: String,
    val redirectionUrl: String,
    val altImageUrl: String,
    val imageUrl: String,
    val validFrom: String?,
    val validTo: String?
  )

  override fun id(): String = "8306502e9acce88507cd10c1c1e00bd08282d84e1428f80ba360a025ce083a0a"

  override fun name(): String = "CommercialBannerQuery"

  companion object {
    /**
     * The backslashes stop Kotlin from reading $context as string interpolation.
     */
    val document: String
      get() = "query CommercialBannerQuery(\$context: AppContext!) { campaigns(context: \$context) { id title eventValue description redirectionUrl altImageUrl imageUrl validFrom validTo } partners(context: \$context) { id title eventValue description redirectionUrl altImageUrl imageUrl validFrom validTo } }"
  }
}
