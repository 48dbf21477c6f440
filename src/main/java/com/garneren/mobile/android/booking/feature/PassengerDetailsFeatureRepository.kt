/*
 * Implements the passenger details feature by turning each command into one or more
 * PassengerDetailsAction values and dispatching them to the store repository, which owns the
 * state; the state property and getFirstState simply read that store's stream back out. The only
 * other collaborator, the feature component, is used just for fetching payment links. Several
 * commands choose the action from their inputs, such as the field code or which nullable argument
 * is set. Some batch actions into MultipleActions so the store receives them in a single dispatch.
 * No method here holds state of its own.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.booking.feature.internal.IPassengerDetailsFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.IPassengerDetailsStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsAction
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
import kotlinx.coroutines.flow.first

/**
 * The internal constructor keeps creation inside this module; both collaborators are injected and
 * kept for the object's lifetime.
 */
@Suppress("TooManyFunctions")
class PassengerDetailsFeatureRepository internal constructor(
    private val component: IPassengerDetailsFeatureComponent,
    private val passengerDetailsStore: IPassengerDetailsStoreRepository
) : IPassengerDetailsFeatureRepository {

    /**
     * Delegates on each access to the store's passengerDetailsState; this class keeps no copy of
     * the state.
     */
    override val state: Flow<PassengerDetailsState>
        get() = passengerDetailsStore.passengerDetailsState

    /**
     * Renames the arguments for the component, with orderId becoming recordLocator and orderKey
     * becoming orderCreationMarket, and returns the component's response directly.
     */
    override suspend fun fetchPaymentLinks(
        orderId: String,
        orderKey: String,
        request: PassengerFieldsRequest
    ): PaymentLinksResponse = component.getPaymentLinks(
        recordLocator = orderId,
        orderCreationMarket = orderKey,
        request = request
    )

    override fun removeAccessibilityServices(passengerId: String, categoryCode: String) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.RemoveAccessibilityServicesForPax(
                passengerId = passengerId,
                categoryCode = categoryCode
            )
        )
    }

    override fun addAccessibilityServices(
        passengerId: String,
        accessibilityServices: List<HandicapCategory>
    ) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.AddAccessibilityServicesForPax(
                passengerId,
                accessibilityServices
            )
        )
    }

    override fun updateBooleanField(
        fieldIdentification: FieldIdentification,
        value: Boolean
    ) {
        // Field codes treated as terms-and-conditions checkboxes rather than ordinary form
        // booleans; the list is rebuilt on every call.
        val termsAndConditionsIds = listOf(
            "umGeneralDisclaimer",
            "umNameDifference"
        )
        // Routing example: a FieldIdentification with formFieldCode "umNameDifference" and value
        // true becomes UpdateTermsAndConditions. Any other code, including one that differs only
        // in letter case, becomes Update.UpdateBoolean.
        val action =
            if (termsAndConditionsIds.contains(fieldIdentification.formFieldCode)) {
                PassengerDetailsAction.UpdateTermsAndConditions(fieldIdentification, value)
            } else {
                PassengerDetailsAction.Update.UpdateBoolean(fieldIdentification, value)
            }
        passengerDetailsStore.dispatchPassengerDetailsAction(action)
    }

    override fun loadCache(cacheToLoad: PassengerDetailsCache) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.LoadCache(cacheToLoad)
        )
    }

    override fun initializeFlow(
        mainBookerCantBeChanged: Boolean,
        flowType: FlowType,
        searchType: SearchType
    ) {
        // The three setup actions are listed in a fixed order and sent together as one
        // MultipleActions, so the main-booker lock, flow type and search type reach the store in a
        // single dispatch.
        val actions = listOf(
            PassengerDetailsAction.MainBookerCantBeChangedAction(mainBookerCantBeChanged),
            PassengerDetailsAction.UpdateFlowType(flowType),
            PassengerDetailsAction.UpdateSearchType(searchType)
        )

        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.MultipleActions(actions)
        )
    }

    override fun prefillPassengers(
        isUm: Boolean,
        travelParty: List<PassengerTypeData>,
        customer: Customer?,
        companions: List<PassengerTypeData.Profile>
    ) {
        // isUm decides which inputs matter: when true only travelParty is used and customer and
        // companions are ignored, and when false travelParty is ignored.
        val action = if (isUm) {
            PassengerDetailsAction.PrefillUm(
                unaccompaniedMinors = travelParty
            )
        } else {
            PassengerDetailsAction.PrefillAction(
                customer = customer,
                companions = companions
            )
        }
        passengerDetailsStore.dispatchPassengerDetailsAction(action)
    }

    override fun setTermsAndConditions(conditions: TermsAndConditions?) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.SetTermsAndConditionsAction(conditions)
        )
    }

    override fun updateFrequentFlyer(
        selectedPassengerId: String,
        checked: Boolean?,
        text: String?,
        enumValue: Pair<String, String>?
    ) {
        // The checks run in order, so the first non-null argument wins: passing checked = false
        // together with a text still yields only the boolean update, and the text is dropped.
        val action = when {
            null != checked -> PassengerDetailsAction.UpdateFrequentFlyer.UpdateBoolean(
                selectedPassengerId = selectedPassengerId,
                checked = checked
            )

            null != text -> PassengerDetailsAction.UpdateFrequentFlyer.UpdateText(
                selectedPassengerId = selectedPassengerId,
                frequentFlyerNumber = text
            )

            null != enumValue -> PassengerDetailsAction.UpdateFrequentFlyer.UpdateEnum(
                selectedPassengerId = selectedPassengerId,
                frequentFlyerProgram = enumValue
            )

            else -> null
        }

        // When all three arguments are null, no action is created and nothing is dispatched, so
        // the call has no effect.
        action?.let {
            passengerDetailsStore.dispatchPassengerDetailsAction(it)
        }
    }

    override fun updateContractUsage(
        selectedPassengerId: String,
        fieldCode: String,
        checked: Boolean?,
        contractValue: String?
    ) {
        // Same first-non-null rule as updateFrequentFlyer, with checked taking priority over
        // contractValue; fieldCode goes unchanged into whichever action is built.
        val action = when {
            null != checked -> PassengerDetailsAction.UpdateContractUsage.UpdateBoolean(
                selectedPassengerId = selectedPassengerId,
                fieldCode = fieldCode,
                checked = checked
            )

            null != contractValue -> PassengerDetailsAction.UpdateContractUsage.UpdateText(
                selectedPassengerId = selectedPassengerId,
                fieldCode = fieldCode,
                contractValue = contractValue
            )

            else -> null
        }
        // With checked and contractValue both null, the method returns without touching the store.
        action?.let {
            passengerDetailsStore.dispatchPassengerDetailsAction(it)
        }
    }

    override fun updateReuseForm(reuseForm: Boolean) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.UpdateReuseForm(reuseForm = reuseForm)
        )
    }

    /**
     * Generic field edits go through Update.* actions keyed by FieldIdentification; unlike
     * updateBooleanField, there is no special routing by field code.
     */
    override fun updateDate(fieldIdentification: FieldIdentification, value: LocalDate) {

        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.Update.UpdateDate(
                fieldIdentification,
                value
            )
        )
    }

    override fun resetPassengerForm(passengerId: String) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.ResetPassengerForm(
                passengerId
            )
        )
    }

    override fun showInvalidInputFields(errorFields: List<ErrorInputFieldData>) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.InvalidInputField(
                errorFields
            )
        )
    }

    override fun updateEnum(fieldIdentification: FieldIdentification, value: Pair<String, String>) {

        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.Update.UpdateEnum(
                fieldIdentification,
                value
            )
        )
    }

    override fun updateReuseUmContactState(selectedPassengerId: String, checked: Boolean) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.UpdateReuseUmContactState(
                selectedPassengerId,
                checked
            )
        )
    }

    override fun updateText(fieldIdentification: FieldIdentification, value: String) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.Update.UpdateText(
                fieldIdentification,
                value
            )
        )
    }

    /**
     * Forwards the passenger fields response together with the optional pointOfSale and
     * flyingBlueId; nulls are placed into the action as they are.
     */
    override fun handleResponse(
        passengerFields: PassengerFields,
        pointOfSale: String?,
        flyingBlueId: String?
    ) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.ResponseAction(
                response = passengerFields,
                pointOfSale = pointOfSale,
                flyingBlueId = flyingBlueId
            )
        )
    }

    /**
     * Collects state only until its first emission and then stops collecting; first() throws
     * NoSuchElementException if the flow completes without emitting, and it suspends indefinitely
     * if the flow never emits.
     */
    override suspend fun getFirstState(): PassengerDetailsState {
        return state.first()
    }

    /**
     * Applying a form also switches reuse off: ApplyPassengerForm is listed first and
     * UpdateReuseForm(false) second in one MultipleActions, so the reuse flag is cleared in the
     * same dispatch as the apply.
     */
    override fun applyPassengerForm(passengerId: String) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.MultipleActions(
                listOf(
                    PassengerDetailsAction.ApplyPassengerForm(passengerId = passengerId),
                    PassengerDetailsAction.UpdateReuseForm(
                        reuseForm = false
                    )
                )
            )
        )
    }

    /**
     * Passes both strings positionally to SelectCompanion, so their order must match that action's
     * parameters.
     */
    override fun selectCompanion(passengerId: String, companion: String) {
        passengerDetailsStore.dispatchPassengerDetailsAction(
            PassengerDetailsAction.SelectCompanion(passengerId, companion)
        )
    }
}
