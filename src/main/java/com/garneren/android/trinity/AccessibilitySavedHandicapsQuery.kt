/*
 * Describes one GraphQL query for the Apollo runtime that lists a customer's saved handicaps for
 * an app context. The variables adapter writes the constructor values as query variables. The
 * response adapter builds Data, whose CustomerSettings holds a list of Handicap entries, each
 * wrapping a HandicapSSRCategory fragment. The query text, name and id are companion constants.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.AccessibilitySavedHandicapsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.AccessibilitySavedHandicapsQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.selections.AccessibilitySavedHandicapsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * The parameter order, customerId then context, follows the query's variable declarations. Both
 * are required, as the document declares String! and AppContext!.
 */
data class AccessibilitySavedHandicapsQuery(
    val customerId: String,
    val context: AppContext
) : Query<AccessibilitySavedHandicapsQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun document(): String = OPERATION_DOCUMENT

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.garneren.android.trinity.type.Query.type
    ).selections(
        selections = AccessibilitySavedHandicapsQuerySelections.__root
    ).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) =
            AccessibilitySavedHandicapsQuery_VariablesAdapter.writeVariables(writer, this,
        customScalarAdapters, withDefaultValues)

    /**
     * Turns the JSON response into Data using the response adapter's Data object, wrapped by
     * obj().
     */
    override fun adapter(): Adapter<Data> = AccessibilitySavedHandicapsQuery_ResponseAdapter.Data.obj()

    data class Data(
        val customerSettings: CustomerSettings
    ) : Query.Data

    /**
     * Neither the list nor its Handicap entries are nullable, so a customer with no saved
     * handicaps can only be an empty list here.
     */
    data class CustomerSettings(
        val handicaps: List<Handicap>
    )

    /**
     * Each entry keeps its concrete __typename next to the HandicapSSRCategory fields, as selected
     * by handicaps { __typename ...HandicapSSRCategory }.
     */
    data class Handicap(
        val __typename: String,
        val handicapSSRCategory: HandicapSSRCategory
    )

    companion object {
        /**
         * Returns the query followed by the five fragments it reaches: HandicapSSRCategory spreads
         * SSR, which spreads AccessibilityHandicapQuestionSection, down to
         * AccessibilityServiceQuestion and AccessibilityServiceWarning.
         */
        val OPERATION_DOCUMENT: String
            get() = "query AccessibilitySavedHandicaps(${'$'}customerId: String!, ${'$'}context: AppContext!) { customerSettings(context: ${'$'}context, customerId: ${'$'}customerId) { handicaps { __typename ...HandicapSSRCategory } } }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment SSR on HandicapSSR { id code name dataSections { __typename ...AccessibilityHandicapQuestionSection } }  fragment HandicapSSRCategory on HandicapCategory { name code max ssrs { __typename ...SSR } }"

        const val OPERATION_ID: String =
            "ba979a9e46a82a79bed1c75db6823ad8ee4af9df25c9616e71184db7888cf84b"

        /**
         * Matches the operation name written at the start of OPERATION_DOCUMENT and is returned by
         * name().
         */
        const val OPERATION_NAME: String = "AccessibilitySavedHandicaps"
    }
}
