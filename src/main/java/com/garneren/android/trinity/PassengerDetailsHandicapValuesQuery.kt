/*
 * Describes one GraphQL query for the Apollo client that fetches the accessibility request form
 * for an order. The five constructor properties are the operation's variables, and the companion
 * object holds the query text, name and id that document(), name() and id() return.
 * serializeVariables passes this object to PassengerDetailsHandicapValuesQuery_VariablesAdapter to
 * write those variables as JSON. adapter() and rootField() supply the response adapter and the
 * selection tree used to read the reply into Data. The parsed result nests as Data, then Order,
 * then AsrRequestForm, which carries the AccessibilityRequestForm fragment data.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.PassengerDetailsHandicapValuesQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.PassengerDetailsHandicapValuesQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.AccessibilityRequestForm
import com.garneren.android.trinity.selections.PassengerDetailsHandicapValuesQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Retrieve handicap questions and associated values
 */
data class PassengerDetailsHandicapValuesQuery(
  val context: AppContext,
  val orderId: String,
  val conversationStateId: String,
  val customerId: Optional<String?>,
  val currentSSRs: List<String>,
) : Query<PassengerDetailsHandicapValuesQuery.Data> {
  /**
   * Returns the whole query text, including every fragment definition that the query spreads.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun id(): String = OPERATION_ID

  /**
   * Returns the response adapter for Data, wrapped by obj() so that it reads a JSON object.
   */
  override fun adapter(): Adapter<Data> = PassengerDetailsHandicapValuesQuery_ResponseAdapter.Data.obj()

  /**
   * customerId is the only Optional property because $customerId is the only nullable variable in
   * the query text; the other four are declared with "!" there.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) = PassengerDetailsHandicapValuesQuery_VariablesAdapter.writeVariables(writer,
      this, customScalarAdapters, withDefaultValues)

  /**
   * Builds the root of the selection tree under the name "data" with the schema's Query type,
   * taking the selections from PassengerDetailsHandicapValuesQuerySelections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type
  ).selections(PassengerDetailsHandicapValuesQuerySelections.selections).build()

  /**
   * order is non-nullable here, so the result type assumes the server always returns an order for
   * these variables.
   */
  data class Data(
    val order: Order,
  ) : Query.Data

  data class Order(
    val asrRequestForm: AsrRequestForm,
  )

  /**
   * __typename is requested just before the fragment spread in the query text, and
   * accessibilityRequestForm holds the fields read through that fragment.
   */
  data class AsrRequestForm(
    val __typename: String,
    val accessibilityRequestForm: AccessibilityRequestForm,
  )

  companion object {
    /**
     * id() returns this constant unchanged.
     */
    const val OPERATION_ID: String =
        "883300b70c1f96efbb835401fb9e88d2d71e1289e833610dfbd09f0436159fd3"

    /**
     * $currentSSRs goes to the nested asrRequestForm field rather than to order, and its type
     * [String!]! matches the non-null List<String> property; ${'$'} puts a literal dollar sign
     * into the Kotlin string.
     */
    val OPERATION_DOCUMENT: String = "query PassengerDetailsHandicapValues(${'$'}context: AppContext!, ${'$'}orderId: String!, ${'$'}conversationStateId: String!, ${'$'}customerId: String, ${'$'}currentSSRs: [String!]!) { order(context: ${'$'}context, orderId: ${'$'}orderId, conversationStateId: ${'$'}conversationStateId, customerId: ${'$'}customerId) { asrRequestForm(currentSSRs: ${'$'}currentSSRs) { __typename ...AccessibilityRequestForm } } }  fragment LearningMoreLink on SSRLearningMoreLink { title href }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment AccessibilityServiceRequest on HandicapFormSSR { id code name enabled shouldDisplay learnMoreLink { __typename ...LearningMoreLink } handicapCondition { __typename ...AccessibilityServiceQuestion } additionalHandicapQuestion warnings { __typename ...AccessibilityServiceWarning } handicapQuestionSection { __typename ...AccessibilityHandicapQuestionSection } }  fragment AccessibilityAdditionalSSR on AdditionalHandicapSSR { code name question { __typename ...AccessibilityServiceQuestion } handicapSSRs { __typename ...AccessibilityServiceRequest } }  fragment AccessibilityCategory on HandicapFormCategory { id code name enabled handicapSSRs { __typename ...AccessibilityServiceRequest } additionalHandicapSSR { __typename ...AccessibilityAdditionalSSR } }  fragment AccessibilityRequestForm on AsrRequestForm { handicapCategories { __typename ...AccessibilityCategory } }"

    val OPERATION_NAME: String = "PassengerDetailsHandicapValues"
  }
}
