/*
 * Describes one GraphQL query, run through Apollo, that fetches reference data and deal reference
 * data for a single AppContext in one request. serializeVariables writes the context variable,
 * document() or id() names the operation, and adapter() parses the JSON reply into Data.
 * rootField() gives the selection set under the root "data" field. Both root fields share one
 * shape, yet each gets its own nested classes.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.ReferenceDataQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.ReferenceDataQuery_VariablesAdapter
import com.garneren.android.trinity.fragment.CabinClassList
import com.garneren.android.trinity.fragment.ReferenceLocation
import com.garneren.android.trinity.selections.ReferenceDataQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * context is the only variable. Because this is a data class, two queries with equal context
 * compare equal.
 */
data class ReferenceDataQuery(
  val context: AppContext
) : Query<ReferenceDataQuery.Data> {
  override fun adapter(): Adapter<Data> = ReferenceDataQuery_ResponseAdapter.Data.obj()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withKeys: Boolean) {
    ReferenceDataQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters,
        withKeys)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type
  )
    .selections(ReferenceDataQuerySelections.selections)
    .build()

  override fun name(): String = "ReferenceDataQuery"

  companion object {
    /**
     * Returned by id() and paired with the text below, so editing OPERATION_DOCUMENT without
     * changing this value leaves the two out of step.
     */
    const val OPERATION_ID: String =
        "e490b52c6eab5fb6db5ea88196ebb2b74f452dd20e06683d8f3c3d271bbbc9a7"

    /**
     * The escaped dollar signs stop Kotlin from reading $context as a string template, so the
     * literal variable name reaches the server.
     */
    val OPERATION_DOCUMENT: String
      get() = "query ReferenceDataQuery(\$context: AppContext!) { referenceData(context: \$context) { id market defaultLocation { __typename ...ReferenceLocation } locations { __typename ...ReferenceLocation } cabinClasses { __typename ...CabinClassList } } dealReferenceData(context: \$context) { id market defaultLocation { __typename ...ReferenceLocation } locations { __typename ...ReferenceLocation } cabinClasses { __typename ...CabinClassList } } }  fragment ReferenceLocation on SearchItemLocation { code type title subTitle secondaryLabel }  fragment CabinClassList on CabinClass { classCode className }"
  }

  data class Data(
    val referenceData: ReferenceData,
    val dealReferenceData: DealReferenceData
  ) : Query.Data

  /**
   * defaultLocation may be null, while locations and cabinClasses are non-null lists that can
   * still be empty.
   */
  data class ReferenceData(
    val id: String,
    val market: String,
    val defaultLocation: DefaultLocation?,
    val locations: List<Location>,
    val cabinClasses: List<CabinClass>
  )

  /**
   * Mirrors ReferenceData field for field but is a distinct type, so values from the two root
   * fields need mapping before they can be mixed.
   */
  data class DealReferenceData(
    val id: String,
    val market: String,
    val defaultLocation: DefaultLocation1?,
    val locations: List<Location1>,
    val cabinClasses: List<CabinClass1>
  )

  /**
   * __typename sits beside the fragment data because the query requests it next to each
   * ReferenceLocation spread.
   */
  data class DefaultLocation(
    val __typename: String,
    val referenceLocation: ReferenceLocation
  )

  data class Location(
    val __typename: String,
    val referenceLocation: ReferenceLocation
  )

  data class CabinClass(
    val __typename: String,
    val cabinClassList: CabinClassList
  )

  data class DefaultLocation1(
    val __typename: String,
    val referenceLocation: ReferenceLocation
  )

  data class Location1(
    val __typename: String,
    val referenceLocation: ReferenceLocation
  )

  data class CabinClass1(
    val __typename: String,
    val cabinClassList: CabinClassList
  )
}
