/*
 * Defines the contract for a passenger details feature: one readable stream of
 * PassengerDetailsState plus commands that change it. Callers observe state, set up the flow and
 * prefill passengers, then send field edits, cache loads and server responses through the update
 * methods. Apart from fetchPaymentLinks and getFirstState, no command returns a value, so their
 * effects can only be read back through state.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.ErrorInputFieldData
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.PassengerDetailsCache
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.model.response.TermsAndConditions
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

@Suppress("TooManyFunctions")
interface IPassengerDetailsFeatureRepository {
    /**
     * Stream of the current passenger details state; every non-suspending command below returns
     * Unit, so its effect shows up only here.
     */
    val state: Flow<PassengerDetailsState>
    /**
     * The only command that returns a response object; the shown implementation passes orderId as
     * the record locator and orderKey as the order creation market.
     */
    suspend fun fetchPaymentLinks(
        orderId: String,
        orderKey: String,
        request: PassengerFieldsRequest
    ): PaymentLinksResponse
    fun removeAccessibilityServices(passengerId: String, categoryCode: String)
    fun addAccessibilityServices(
        passengerId: String,
        accessibilityServices: List<HandicapCategory>
    )
    fun updateBooleanField(fieldIdentification: FieldIdentification, value: Boolean)
    fun loadCache(cacheToLoad: PassengerDetailsCache)
    fun initializeFlow(
        mainBookerCantBeChanged: Boolean,
        flowType: FlowType,
        searchType: SearchType
    )
    fun prefillPassengers(
        isUm: Boolean,
        travelParty: List<PassengerTypeData>,
        customer: Customer?,
        companions: List<PassengerTypeData.Profile>
    )
    fun setTermsAndConditions(conditions: TermsAndConditions?)
    /**
     * The shown implementation uses only the first non-null of checked, text and enumValue, in
     * that order, and does nothing when all three are null.
     */
    fun updateFrequentFlyer(
        selectedPassengerId: String,
        checked: Boolean?,
        text: String?,
        enumValue: Pair<String, String>?
    )
    /**
     * Same pattern with checked ahead of contractValue: the first non-null argument decides the
     * update, and two nulls make the call a no-op.
     */
    fun updateContractUsage(
        selectedPassengerId: String,
        fieldCode: String,
        checked: Boolean?,
        contractValue: String?
    )

    fun updateReuseForm(reuseForm: Boolean)
    fun updateDate(fieldIdentification: FieldIdentification, value: LocalDate)
    fun resetPassengerForm(passengerId: String)
    fun showInvalidInputFields(errorFields: List<ErrorInputFieldData>)
    fun updateEnum(fieldIdentification: FieldIdentification, value: Pair<String, String>)
    fun updateReuseUmContactState(selectedPassengerId: String, checked: Boolean)
    fun updateText(fieldIdentification: FieldIdentification, value: String)
    fun handleResponse(
        passengerFields: PassengerFields,
        pointOfSale: String?,
        flyingBlueId: String?
    )

    /**
     * Suspends until state emits once, then returns that value.
     */
    suspend fun getFirstState(): PassengerDetailsState

    fun applyPassengerForm(passengerId: String)

    fun selectCompanion(passengerId: String, companion: String)
}
