/*
 * Defines a GraphQL mutation for the Apollo Kotlin client that removes a handicap category for a
 * customer in a given app context. The three constructor values are the operation's variables:
 * serializeVariables writes them into the request JSON, and the client sends them with the
 * DOCUMENT text. The reply is read back through the response adapter into Data, which holds a list
 * of DeleteHandicapCategory entries. Each entry carries a typename and the HandicapSSRCategory
 * fragment.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.DeleteHandicapCategoryMutation_ResponseAdapter
import com.garneren.android.trinity.adapter.DeleteHandicapCategoryMutation_VariablesAdapter
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.selections.DeleteHandicapCategoryMutationSelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import java.io.IOException

class DeleteHandicapCategoryMutation(
    val customerId: String,
    val categoryCode: String,
    val context: AppContext
) : Mutation<DeleteHandicapCategoryMutation.Data> {
  override fun document(): String = DOCUMENT

  override fun adapter(): Adapter<Data> = DeleteHandicapCategoryMutation_ResponseAdapter.Data.obj()

  /**
   * Passes the actual writing to the variables adapter, along with the withDefaultValues flag. Any
   * IOException from the JsonWriter reaches the caller.
   */
  @Throws(IOException::class)
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    DeleteHandicapCategoryMutation_VariablesAdapter.writeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * Builds the selection tree for the response. It is rooted at a field named "data" and typed as
   * the schema's Mutation type, and Apollo walks it when it maps the response onto schema types.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.garneren.android.trinity.type.Mutation.type
    ).selections(DeleteHandicapCategoryMutationSelections.__root).build()

  /**
   * Fixed identifier string that Apollo reports as this operation's id. It stays the same for
   * every instance, whatever the variables.
   */
  override fun id(): String = "3df414bb0417e295b6046184cf9e7beeba9f5b28f4dde6ae5909198592df0796"

  override fun name(): String = "deleteHandicapCategory"

  /**
   * Two instances are equal only when all three variables match, so equality depends on the
   * variables and not on object identity.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DeleteHandicapCategoryMutation) return false
    if (customerId != other.customerId) return false
    if (categoryCode != other.categoryCode) return false
    if (context != other.context) return false

    return true
  }

  /**
   * Folds the three hashes with multiplier 31, which matches equals. For example, hashes 1, 2 and
   * 3 give (1*31+2)*31+3 = 1026.
   */
  override fun hashCode(): Int {
    var hash_code = customerId.hashCode()
    hash_code = hash_code * 31 + categoryCode.hashCode()
    hash_code = hash_code * 31 + context.hashCode()
    return hash_code
  }

  override fun toString(): String = "DeleteHandicapCategoryMutation(customerId=$customerId, categoryCode=$categoryCode, context=$context)"

  /**
   * The list can be empty, and that is still a valid result.
   */
  data class Data(
    val deleteHandicapCategory: List<DeleteHandicapCategory>
  ) : Mutation.Data

  /**
   * The document asks for __typename before it spreads the fragment, which is why the typename is
   * stored next to it.
   */
  data class DeleteHandicapCategory(
    val __typename: String,
    val handicapSSRCategory: HandicapSSRCategory
  )

  companion object {
    /**
     * The text has to include every fragment it reaches, not just the first: HandicapSSRCategory
     * pulls in SSR, then the question section, the question and the warning. The sequence ${'$'}
     * puts a literal dollar sign inside the raw string.
     */
    val DOCUMENT: String = """mutation deleteHandicapCategory(${'$'}customerId: String!, ${'$'}categoryCode: String!, ${'$'}context: AppContext!) { deleteHandicapCategory(customerId: ${'$'}customerId, categoryCode: ${'$'}categoryCode, context: ${'$'}context) { __typename ...HandicapSSRCategory } }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment SSR on HandicapSSR { id code name dataSections { __typename ...AccessibilityHandicapQuestionSection } }  fragment HandicapSSRCategory on HandicapCategory { name code max ssrs { __typename ...SSR } }"""
  }
}
