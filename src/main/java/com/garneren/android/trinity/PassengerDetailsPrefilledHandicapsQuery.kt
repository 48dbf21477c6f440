/*
 * Describes a GraphQL query that fetches the prefilled handicaps for a passenger's order. Its four
 * constructor properties are the variables, and all of them are required and non-null. document(),
 * name() and id() return the companion constants, and serializeVariables hands this object to
 * PassengerDetailsPrefilledHandicapsQuery_VariablesAdapter. adapter() and rootField() define how
 * the reply is read into Data. The result nests as Data, then Order, then a list of
 * PrefilledHandicap items, each wrapping HandicapSSRCategory fragment data.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.PassengerDetailsPrefilledHandicapsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.PassengerDetailsPrefilledHandicapsQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.selections.PassengerDetailsPrefilledHandicapsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Retrieve passenger's prefill handicaps
 */
data class PassengerDetailsPrefilledHandicapsQuery(
  val orderId: String,
  val conversationStateId: String,
  val customerId: String,
  val context: AppContext,
) : Query<PassengerDetailsPrefilledHandicapsQuery.Data> {
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun id(): String = OPERATION_ID

  /**
   * Returns the response adapter for Data, wrapped by obj() so that it reads a JSON object.
   */
  override fun adapter(): Adapter<Data> = PassengerDetailsPrefilledHandicapsQuery_ResponseAdapter.Data.obj()

  /**
   * Unlike the handicap-values query, customerId here is a plain String, because $customerId is
   * declared String! in the query text, so no Optional is needed.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) = PassengerDetailsPrefilledHandicapsQuery_VariablesAdapter.writeVariables(writer,
      this, customScalarAdapters, withDefaultValues)

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type
  ).selections(PassengerDetailsPrefilledHandicapsQuerySelections.selections).build()

  data class Data(
    val order: Order,
  ) : Query.Data

  /**
   * The list itself is non-null but may hold zero items.
   */
  data class Order(
    val prefilledHandicaps: List<PrefilledHandicap>,
  )

  /**
   * Each item pairs its __typename with the fields read through the HandicapSSRCategory fragment.
   */
  data class PrefilledHandicap(
    val __typename: String,
    val handicapSSRCategory: HandicapSSRCategory,
  )

  companion object {
    const val OPERATION_ID: String =
        "2d81e4d403c923a10654166f0446b706fedfa77c0dc0e9eedb3286b314c22eda"

    /**
     * GraphQL requires every spread fragment to be defined in the same document, so the whole
     * chain from HandicapSSRCategory through SSR, the question section and the question down to
     * the warning is appended here.
     */
    val OPERATION_DOCUMENT: String = "query PassengerDetailsPrefilledHandicaps(${'$'}orderId: String!, ${'$'}conversationStateId: String!, ${'$'}customerId: String!, ${'$'}context: AppContext!) { order(orderId: ${'$'}orderId, conversationStateId: ${'$'}conversationStateId, customerId: ${'$'}customerId, context: ${'$'}context) { prefilledHandicaps { __typename ...HandicapSSRCategory } } }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment SSR on HandicapSSR { id code name dataSections { __typename ...AccessibilityHandicapQuestionSection } }  fragment HandicapSSRCategory on HandicapCategory { name code max ssrs { __typename ...SSR } }"

    val OPERATION_NAME: String = "PassengerDetailsPrefilledHandicaps"
  }
}
