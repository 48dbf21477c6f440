/*
 * Defines a GraphQL query that takes an AppContext and fetches two lists, campaigns and partners,
 * whose items carry the same fields. Apollo calls id(), document() and name() to identify and send
 * the operation. It calls serializeVariables to write the context variable and adapter() to parse
 * the response into Data. rootField links the result to the selection set on the root Query type.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.HomepageInspirationQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.HomepageInspirationQuery_VariablesAdapter
import com.garneren.android.trinity.selections.HomepageInspirationQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import java.io.IOException

/**
 * context is the only variable, and the query passes it as $context to both campaigns and
 * partners.
 */
data class HomepageInspirationQuery(
  val context: AppContext
) : Query<HomepageInspirationQuery.Data> {
  data class Data(
    val campaigns: List<Campaign>,
    val partners: List<Partner>
  ) : Query.Data

  /**
   * Campaign and Partner have the same nine fields, and only validFrom and validTo may be null.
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

  companion object {
    const val OPERATION_ID: String =
        "3afc277fe9c4c79cefa1e90974dd686431c86f7f7b09a42e83eeca017e63c1cc"

    /**
     * A getter rebuilds the text on each read, and ${'$'} writes a literal dollar sign so Kotlin
     * does not read $context as a template.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "query HomepageInspirationQuery(${'$'}context: AppContext!) { campaigns(context: ${'$'}context) { id title eventValue description redirectionUrl altImageUrl imageUrl validFrom validTo } partners(context: ${'$'}context) { id title eventValue description redirectionUrl altImageUrl imageUrl validFrom validTo } }"

    const val OPERATION_NAME: String = "HomepageInspirationQuery"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * obj() wraps the Data adapter so it reads the response as a JSON object.
   */
  override fun adapter(): Adapter<Data> = HomepageInspirationQuery_ResponseAdapter.Data.obj()

  @Throws(IOException::class)
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ): Unit = HomepageInspirationQuery_VariablesAdapter.serializeVariables(writer, this,
      customScalarAdapters, withDefaultValues)

  /**
   * The root field is named "data" and is typed as the schema's Query root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type
  )
  .selections(selections = HomepageInspirationQuerySelections.__root)
  .build()
}
