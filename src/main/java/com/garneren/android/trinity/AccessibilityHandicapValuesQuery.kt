/*
 * Describes one GraphQL query for the Apollo runtime that fetches a customer's accessibility
 * request form for an app context. The constructor values are written as query variables by the
 * variables adapter. The response adapter parses the reply into the nested Data, CustomerSettings
 * and AsrRequestForm classes. The query text, name and id are fixed companion constants that id(),
 * name() and document() return.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.AccessibilityHandicapValuesQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.AccessibilityHandicapValuesQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.AccessibilityRequestForm
import com.garneren.android.trinity.selections.AccessibilityHandicapValuesQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * As a data class, two queries with the same context and customerId are equal. Both values are
 * required, matching the non-null AppContext! and String! variables in the document.
 */
data class AccessibilityHandicapValuesQuery(
    val context: AppContext,
    val customerId: String
) : Query<AccessibilityHandicapValuesQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun document(): String = OPERATION_DOCUMENT

    /**
     * Describes the response root as a field named data of the schema's Query type, whose
     * selection tree comes from AccessibilityHandicapValuesQuerySelections.__root.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.garneren.android.trinity.type.Query.type
    ).selections(
        selections = AccessibilityHandicapValuesQuerySelections.__root
    ).build()

    /**
     * Hands this instance to the variables adapter, so the written variables come from context and
     * customerId; withDefaultValues is passed through unchanged.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) =
            AccessibilityHandicapValuesQuery_VariablesAdapter.writeVariables(writer, this,
        customScalarAdapters, withDefaultValues)

    override fun adapter(): Adapter<Data> = AccessibilityHandicapValuesQuery_ResponseAdapter.Data.obj()

    data class Data(
        val customerSettings: CustomerSettings
    ) : Query.Data

    data class CustomerSettings(
        val asrRequestForm: AsrRequestForm
    )

    /**
     * Mirrors the selection asrRequestForm { __typename ...AccessibilityRequestForm }: the
     * concrete type name sits beside the fields read through the AccessibilityRequestForm
     * fragment.
     */
    data class AsrRequestForm(
        val __typename: String,
        val accessibilityRequestForm: AccessibilityRequestForm
    )

    companion object {
        /**
         * A getter that returns the query text followed by every fragment it spreads, directly or
         * through other fragments, from AccessibilityRequestForm down to LearningMoreLink and
         * AccessibilityServiceWarning.
         */
        val OPERATION_DOCUMENT: String
            get() = "query AccessibilityHandicapValues(${'$'}context: AppContext!, ${'$'}customerId: String!) { customerSettings(context: ${'$'}context, customerId: ${'$'}customerId) { asrRequestForm { __typename ...AccessibilityRequestForm } } }  fragment LearningMoreLink on SSRLearningMoreLink { title href }  fragment AccessibilityServiceWarning on HandicapWarning { severity title message }  fragment AccessibilityServiceQuestion on HandicapQuestion { code name value type unit mandatory warningFalse { __typename ...AccessibilityServiceWarning } warningTrue { __typename ...AccessibilityServiceWarning } }  fragment AccessibilityHandicapQuestionSection on HandicapQuestionSection { name description groupValues handicapQuestions { __typename ...AccessibilityServiceQuestion } }  fragment AccessibilityServiceRequest on HandicapFormSSR { id code name enabled shouldDisplay learnMoreLink { __typename ...LearningMoreLink } handicapCondition { __typename ...AccessibilityServiceQuestion } additionalHandicapQuestion warnings { __typename ...AccessibilityServiceWarning } handicapQuestionSection { __typename ...AccessibilityHandicapQuestionSection } }  fragment AccessibilityAdditionalSSR on AdditionalHandicapSSR { code name question { __typename ...AccessibilityServiceQuestion } handicapSSRs { __typename ...AccessibilityServiceRequest } }  fragment AccessibilityCategory on HandicapFormCategory { id code name enabled handicapSSRs { __typename ...AccessibilityServiceRequest } additionalHandicapSSR { __typename ...AccessibilityAdditionalSSR } }  fragment AccessibilityRequestForm on AsrRequestForm { handicapCategories { __typename ...AccessibilityCategory } }"

        const val OPERATION_ID: String =
            "8fbb19ae707c55d5c3c97d672c8383f9a8336c647e8e87a956f4f8b63b4bfa2d"

        /**
         * Equal to the operation name written at the start of OPERATION_DOCUMENT, and returned by
         * name().
         */
        const val OPERATION_NAME: String = "AccessibilityHandicapValues"
    }
}
