/*
 * Describes one GraphQL query that fetches a flight's content, grouped by cabin class, for an app
 * context, airline code, flight number and departure date. Apollo takes the query text from
 * document(), writes the four constructor values as variables through the variables adapter, and
 * parses the reply with the response adapter into Data. The nested data classes mirror the
 * selection set in the query text. equals and hashCode use only the four variables, so two
 * instances built from equal values count as the same request.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.FlightContentQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.FlightContentQuery_VariablesAdapter
import com.garneren.android.trinity.selections.FlightContentQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * Get the content categories for a flight
 */
class FlightContentQuery(
  val context: AppContext,
  val airlineCode: String,
  val flightNumber: String,
  val departureDate: String,
) : Query<FlightContentQuery.Data> {
  /**
   * Always returns the text from getDocumentText(), so the operation text never depends on the
   * instance; its values travel only as variables.
   */
  override fun document(): String = getDocumentText()

  /**
   * Replies are read by the generated Data adapter, wrapped by obj() as an object adapter.
   */
  override fun adapter(): Adapter<Data> = FlightContentQuery_ResponseAdapter.Data.obj()

  /**
   * Writes context, airlineCode, flightNumber and departureDate to match the $ variables declared
   * in the query text; withKeys is passed through unchanged.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withKeys: Boolean,
  ) = FlightContentQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withKeys)

  /**
   * The root is named data and typed as the schema's Query type; its selections must stay in step
   * with the query text and the data classes here.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.garneren.android.trinity.type.Query.type,
  ).selections(FlightContentQuerySelections.selections).build()

  /**
   * Operational flight
   */
  data class OperationalFlight(
    val id: String,
    val contentCabinClasses: List<ContentCabinClass>,
  )

  /**
   * Cabin class content
   */
  data class ContentCabinClass(
    val id: String,
    val code: String,
    val contentCategories: List<ContentCategory>,
  )

  /**
   * Content category
   */
  data class ContentCategory(
    val id: String,
    val code: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val highlights: List<String>,
    val subcategories: List<Subcategory>,
  )

  /**
   * Content subcategory
   */
  data class Subcategory(
    val id: String,
    val code: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val highlights: List<String>,
  )

  /**
   * Top of the parsed reply; operationalFlight is declared non-null, and its nesting of cabin
   * classes, categories and subcategories follows the query text.
   */
  data class Data(
    val operationalFlight: OperationalFlight,
  ) : Query.Data

  companion object {
    /**
     * Dollar signs are escaped so Kotlin does not read them as string templates; each field
     * selected here maps to a property of the data classes above.
     */
    fun getDocumentText() : String = "query FlightContentQuery(\$context: AppContext!, \$airlineCode: String!, \$flightNumber: String!, \$departureDate: String!) { operationalFlight(context: \$context, airlineCode: \$airlineCode, flightNumber: \$flightNumber, departureDate: \$departureDate) { id contentCabinClasses { id code contentCategories { id code title description imageUrl highlights subcategories { id code title description imageUrl highlights } } } } }"
  }

  /**
   * A fixed identifier, the same for every instance whatever its variables.
   */
  override fun id(): String = "a47282b27ca7af1eb803daa23dd0985d06dbe638f37e723f7fe78ca29f61303c"

  override fun name(): String = "FlightContentQuery"

  /**
   * After the identity shortcut, compares the four variables in turn and returns false at the
   * first mismatch.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FlightContentQuery) return false

    if (context != other.context) return false

    if (airlineCode != other.airlineCode) return false

    if (flightNumber != other.flightNumber) return false

    if (departureDate != other.departureDate) return false


    return true
  }

  /**
   * Combines the same four values as equals with the multiplier 31, so instances that are equal
   * always get the same hash code.
   */
  override fun hashCode(): Int {
    var result = context.hashCode()
    result = 31 * result + airlineCode.hashCode()
    result = 31 * result + flightNumber.hashCode()
    result = 31 * result + departureDate.hashCode()
    return result
  }

  override fun toString(): String = "FlightContentQuery(context=$context, airlineCode=$airlineCode, flightNumber=$flightNumber, departureDate=$departureDate)"
}
