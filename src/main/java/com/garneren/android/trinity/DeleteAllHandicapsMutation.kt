/*
 * Sends the deleteAllHandicaps GraphQL mutation for one customer and app context and reads back
 * the list of handicap categories it returns. serializeVariables writes the constructor values as
 * the mutation's variables. QUERY_DOCUMENT holds the mutation together with the chain of fragments
 * it spreads, and adapter() parses the reply into Data. Each returned item keeps its __typename
 * next to a HandicapSSRCategory fragment object, which carries the category's fields.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.DeleteAllHandicapsMutation_ResponseAdapter
import com.garneren.android.trinity.adapter.DeleteAllHandicapsMutation_VariablesAdapter
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.selections.DeleteAllHandicapsMutationSelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Being a data class, two instances with the same customerId and context are equal.
 */
data class DeleteAllHandicapsMutation(
  val customerId: String,
  val context: AppContext
) : Mutation<DeleteAllHandicapsMutation.Data> {
  override fun document(): String = QUERY_DOCUMENT

  override fun adapter(): Adapter<Data> = DeleteAllHandicapsMutation_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    DeleteAllHandicapsMutation_VariablesAdapter.writeVariables(writer,this,customScalarAdapters,
  withDefaultValues)
  }

  override fun rootField(): CompiledField = CompiledField.Builder("data", com.garneren.android.trinity.type.Mutation.type)
    .selections(DeleteAllHandicapsMutationSelections.__root)
    .build()

  override fun id(): String = "8f4448558425e3403b8b8c7c4dee20cf157a0c0b021b1dd61390e4ecc131be3a"

  /**
   * Lowercase because it must match the operation name in QUERY_DOCUMENT, not the Kotlin class
   * name.
   */
  override fun name(): String = "deleteAllHandicaps"


  /**
   * The list may be empty, and equality depends on the order of its items.
   */
  class Data(
    val deleteAllHandicaps: List<DeleteAllHandicap>
  ) : Mutation.Data {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Data) return false
      if(deleteAllHandicaps != other.deleteAllHandicaps) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      __h = __h * 31 + deleteAllHandicaps.hashCode()
      return __h
    }

    override fun toString(): String {
      return "Data(deleteAllHandicaps=$deleteAllHandicaps)"
    }
  }

  /**
   * __typename is present because the document requests it beside the fragment spread; the
   * category's own fields are not copied onto this class and are reached through
   * handicapSSRCategory.
   */
  class DeleteAllHandicap(
    val __typename: String,
    val handicapSSRCategory: HandicapSSRCategory
  ) {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is DeleteAllHandicap) return false
      if(__typename != other.__typename) return false
      if(handicapSSRCategory != other.handicapSSRCategory) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      __h = __h * 31 + __typename.hashCode()
      __h = __h * 31 + handicapSSRCategory.hashCode()
      return __h
    }

    override fun toString(): String {
      return "DeleteAllHandicap(__typename=$__typename, handicapSSRCategory=$handicapSSRCategory)"
    }
  }

  companion object {
    /**
     * HandicapSSRCategory spreads SSR, which spreads AccessibilityHandicapQuestionSection, then
     * AccessibilityServiceQuestion and AccessibilityServiceWarning, so all five fragment
     * definitions must stay in this string, because GraphQL rejects a document that spreads an
     * undefined fragment.
     */
    val QUERY_DOCUMENT: String
      get() = "mutation deleteAllHandicaps(\$customerId: String!, \$context: AppContext!) { deleteAllHandicaps(customerId: \$customerId, context: \$context) { __typename ...HandicapSSRCategory } }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment SSR on HandicapSSR { id code name dataSections { __typename ...AccessibilityHandicapQuestionSection } }  fragment HandicapSSRCategory on HandicapCategory { name code max ssrs { __typename ...SSR } }"
  }
}
