/*
 * Builds one GraphQL query that asks for the offer conditions of a single deal, identified by an
 * app context, an origin and a deal ID, and maps the reply into nested Kotlin objects. The three
 * constructor values are written as the query's variables by serializeVariables, the fixed
 * QUERY_DOCUMENT names the fields requested, and adapter() turns the returned data object into
 * Data. Data holds exactly one DealsOfferConditions, which in turn holds an optional booking
 * interval, duration limits, dates and a list of travel date connections with their own date
 * intervals. Every nested class compares, hashes and prints by value, field by field.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.DealsDetailsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.DealsDetailsQuery_VariablesAdapter
import com.garneren.android.trinity.selections.DealsDetailsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

/**
 * As a data class, two queries with the same context, origin and dealID compare equal, and copy()
 * can change one argument while keeping the others.
 */
data class DealsDetailsQuery(
  val context: AppContext,
  val origin: InputOrigin,
  val dealID: String
) : Query<DealsDetailsQuery.Data> {
  override fun document(): String = QUERY_DOCUMENT

  /**
   * obj() wraps the response adapter so it reads the JSON object under "data" and builds Data from
   * it.
   */
  override fun adapter(): Adapter<Data> = DealsDetailsQuery_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // The query instance itself is passed, so the variables adapter reads context, origin and
    // dealID from it; withDefaultValues is forwarded unchanged.
    DealsDetailsQuery_VariablesAdapter.writeVariables(writer,this,customScalarAdapters,
  withDefaultValues)
  }

  /**
   * Gives Apollo the selection tree, starting at the schema's root Query type, so that a response
   * can be walked field by field, for example by the normalized cache.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", com.garneren.android.trinity.type.Query.type)
    .selections(DealsDetailsQuerySelections.__root)
    .build()

  /**
   * Apollo uses this fixed string as the operation's identifier, for instance when it sends a
   * persisted query instead of the full document.
   */
  override fun id(): String = "82912c826efafbe62f22b1bcc9acd997a7207746839d9472d551f2e503216b42"

  /**
   * Matches the operation name written in QUERY_DOCUMENT.
   */
  override fun name(): String = "DealsDetailsQuery"


  class Data(
    val dealsOfferConditions: DealsOfferConditions
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Data) return false
      if(dealsOfferConditions != other.dealsOfferConditions) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      // Starts at 0 and multiplies by 31 before adding, so with one field the result is just that
      // field's hash.
      __h = __h * 31 + dealsOfferConditions.hashCode()
      return __h
    }

    override fun toString(): String {
      return "Data(dealsOfferConditions=$dealsOfferConditions)"
    }
  }

  /**
   * Only id and travelDateConnections are non-null; every other field is null whenever the reply
   * carries null for it. Each duration comes with its own unit string, so minimumDuration is read
   * together with minimumDurationUnit, and the same holds for the maximum and advance purchase
   * pairs.
   */
  class DealsOfferConditions(
    val id: String,
    val bookingDateInterval: BookingDateInterval?,
    val minimumDuration: Int?,
    val minimumDurationUnit: String?,
    val maximumDuration: Int?,
    val maximumDurationUnit: String?,
    val departureDate: String?,
    val returnDate: String?,
    val advancePurchaseText: String?,
    val advancePurchaseDuration: Int?,
    val advancePurchaseStayUnit: String?,
    val travelDateConnections: List<TravelDateConnection>
  ) {
    /**
     * Checks all twelve fields in declared order and stops at the first difference;
     * travelDateConnections is compared as a List, so the same connections in another order are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is DealsOfferConditions) return false
      if(id != other.id) return false
      if(bookingDateInterval != other.bookingDateInterval) return false
      if(minimumDuration != other.minimumDuration) return false
      if(minimumDurationUnit != other.minimumDurationUnit) return false
      if(maximumDuration != other.maximumDuration) return false
      if(maximumDurationUnit != other.maximumDurationUnit) return false
      if(departureDate != other.departureDate) return false
      if(returnDate != other.returnDate) return false
      if(advancePurchaseText != other.advancePurchaseText) return false
      if(advancePurchaseDuration != other.advancePurchaseDuration) return false
      if(advancePurchaseStayUnit != other.advancePurchaseStayUnit) return false
      if(travelDateConnections != other.travelDateConnections) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      __h = __h * 31 + id.hashCode()
      // On a nullable value, hashCode() yields 0 for null, so an absent interval adds nothing
      // beyond the multiply by 31.
      __h = __h * 31 + bookingDateInterval.hashCode()
      __h = __h * 31 + minimumDuration.hashCode()
      __h = __h * 31 + minimumDurationUnit.hashCode()
      __h = __h * 31 + maximumDuration.hashCode()
      __h = __h * 31 + maximumDurationUnit.hashCode()
      __h = __h * 31 + departureDate.hashCode()
      __h = __h * 31 + returnDate.hashCode()
      __h = __h * 31 + advancePurchaseText.hashCode()
      __h = __h * 31 + advancePurchaseDuration.hashCode()
      __h = __h * 31 + advancePurchaseStayUnit.hashCode()
      __h = __h * 31 + travelDateConnections.hashCode()
      return __h
    }

    override fun toString(): String {
      return "DealsOfferConditions(id=$id, bookingDateInterval=$bookingDateInterval, minimumDuration=$minimumDuration, minimumDurationUnit=$minimumDurationUnit, maximumDuration=$maximumDuration, maximumDurationUnit=$maximumDurationUnit, departureDate=$departureDate, returnDate=$returnDate, advancePurchaseText=$advancePurchaseText, advancePurchaseDuration=$advancePurchaseDuration, advancePurchaseStayUnit=$advancePurchaseStayUnit, travelDateConnections=$travelDateConnections)"
    }
  }

  /**
   * from and to stay as the raw strings from the reply and are never parsed into dates here.
   */
  class BookingDateInterval(
    val from: String?,
    val to: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is BookingDateInterval) return false
      if(from != other.from) return false
      if(to != other.to) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      // Worked case: from = null and to = "x" gives 0 * 31 + 0 = 0, then 0 * 31 + 120 = 120.
      __h = __h * 31 + from.hashCode()
      __h = __h * 31 + to.hashCode()
      return __h
    }

    override fun toString(): String {
      return "BookingDateInterval(from=$from, to=$to)"
    }
  }

  /**
   * connectionId groups a list of date intervals; the list is non-null but may be empty.
   */
  class TravelDateConnection(
    val connectionId: Int,
    val dateIntervals: List<DateInterval>
  ) {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is TravelDateConnection) return false
      if(connectionId != other.connectionId) return false
      if(dateIntervals != other.dateIntervals) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      __h = __h * 31 + connectionId.hashCode()
      __h = __h * 31 + dateIntervals.hashCode()
      return __h
    }

    override fun toString(): String {
      return "TravelDateConnection(connectionId=$connectionId, dateIntervals=$dateIntervals)"
    }
  }

  /**
   * Has the same shape as BookingDateInterval but is a separate type, so equals never matches an
   * instance of one against the other.
   */
  class DateInterval(
    val from: String?,
    val to: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is DateInterval) return false
      if(from != other.from) return false
      if(to != other.to) return false
      
      return true
    }

    override fun hashCode(): Int {
      var __h = 0
      __h = __h * 31 + from.hashCode()
      __h = __h * 31 + to.hashCode()
      return __h
    }

    override fun toString(): String {
      return "DateInterval(from=$from, to=$to)"
    }
  }

  companion object {
    /**
     * Each dollar sign is escaped so that Kotlin keeps $context, $origin and $dealID as literal
     * GraphQL variables rather than string templates.
     */
    val QUERY_DOCUMENT: String
      get() = "query DealsDetailsQuery(\$context: AppContext!, \$origin: InputOrigin!, \$dealID: String!) { dealsOfferConditions(context: \$context, origin: \$origin, dealID: \$dealID) { id bookingDateInterval { from to } minimumDuration minimumDurationUnit maximumDuration maximumDurationUnit departureDate returnDate advancePurchaseText advancePurchaseDuration advancePurchaseStayUnit travelDateConnections { connectionId dateIntervals { from to } } } }"
  }
}
