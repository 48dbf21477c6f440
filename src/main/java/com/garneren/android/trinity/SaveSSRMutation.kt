/*
 * Builds the saveSSR GraphQL mutation for Apollo. The constructor fields become its variables, and
 * the generated variables adapter writes them. The response adapter parses the reply into Data,
 * which holds one SaveSSRValue per returned item. Each item carries its __typename and the
 * HandicapSSRCategory fragment fields.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.SaveSSRMutation_ResponseAdapter
import com.garneren.android.trinity.adapter.SaveSSRMutation_VariablesAdapter
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.selections.SaveSSRMutationSelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

public data class SaveSSRMutation(
  public val customerId: String,
  public val handicapData: List<HandicapsCategoryInput>,
  public val context: AppContext,
) : Mutation<SaveSSRMutation.Data> {
  /**
   * Delegates to the companion so the query text can also be read without building an instance.
   */
  override fun document(): String = Companion.document()

  override fun name(): String = "saveSSR"

  override fun id(): String = "53bd290b17775e620ee8332dac8c4deb286f6aa02f72d525d2f112ba98e64c98"

  /**
   * obj() wraps the generated Data adapter so it reads a JSON object from the response.
   */
  override fun adapter(): Adapter<Data> = SaveSSRMutation_ResponseAdapter.Data.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    // withDefaultValues is forwarded unchanged, so the variables adapter alone decides whether
    // default values are written.
    SaveSSRMutation_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withDefaultValues)
  }

  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      "data",
      com.garneren.android.trinity.type.Mutation.type
    ).selections(SaveSSRMutationSelections.selections).build()
  }

  public data class Data(
    public val saveSSRValues: List<SaveSSRValue>,
  ) : Mutation.Data

  public data class SaveSSRValue(
    public val __typename: String,
    public val handicapSSRCategory: HandicapSSRCategory,
  )

  public companion object {
    /**
     * The fragment definitions must follow the operation because HandicapSSRCategory spreads SSR,
     * which spreads the section, question and warning fragments. Dropping any of them would leave
     * a spread undefined when the server parses the document.
     */
    public fun document(): String =
        "mutation saveSSR(${'$'}customerId: String!, ${'$'}handicapData: [HandicapsCategoryInput!]!, ${'$'}context: AppContext!) { saveSSRValues(context: ${'$'}context, handicapData: ${'$'}handicapData, customerId: ${'$'}customerId) { __typename ...HandicapSSRCategory } }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment SSR on HandicapSSR { id code name dataSections { __typename ...AccessibilityHandicapQuestionSection } }  fragment HandicapSSRCategory on HandicapCategory { name code max ssrs { __typename ...SSR } }"
  }
}
