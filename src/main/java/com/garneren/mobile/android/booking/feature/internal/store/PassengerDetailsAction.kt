package com.garneren.mobile.android.booking.feature.internal.store

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.ErrorInputFieldData
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.PassengerDetailsCache
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields
import com.garneren.mobile.android.travelapi.order.model.response.TermsAndConditions
import java.time.LocalDate

/**
 * Defines all possible actions for passenger's details store
 */
sealed class PassengerDetailsAction {
    
    /**
     * Multiple actions wrapper
     * Param -> actions : List of PassengerDetailsAction
     */
    data class MultipleActions(
        val actions: List<PassengerDetailsAction>
    ) : PassengerDetailsAction()

    /**
     * Initializes the store cache
     * Param -> cache : Necessary data from the cache
     */
    data class LoadCache(
        val cache: PassengerDetailsCache
    ) : PassengerDetailsAction()

    /**
     * Loads response for Reuse Form
     * Param -> response : A PassengerFields model from API
     * Param -> pointOfSale : The POS to which update the fetch pax fields
     * Param -> flyingBlueId : The Flying Blue ID to which update the fetch pax fields
     */
    data class ResponseAction(
        val response: PassengerFields,
        val pointOfSale: String?,
        val flyingBlueId: String?
    ) : PassengerDetailsAction()

    /**
     * Trigger a series of fields update depending on the prefill API
     * Param -> customer : The customer model from API
     * Param -> companions : The companions found in customer profile
     */
    data class PrefillAction(
        val customer: Customer?,
        val companions: List<PassengerTypeData.Profile>
    ) : PassengerDetailsAction()

    /**
     * Trigger a series of prefill fields for UM passengers depending on the prefill API
     * Param -> unaccompaniedMinors : The UM passengers linked to prefill API
     */
    data class PrefillUm(
        val unaccompaniedMinors: List<PassengerTypeData>
    ) : PassengerDetailsAction()

    /**
     * Loads error for Reuse Form
     * Param -> errorFields : The invalid input fields
     */
    data class InvalidInputField(
         val errorFields : List<ErrorInputFieldData>
    ) : PassengerDetailsAction()

    /**
     * Set terms & conditions data from API
     * Param -> conditions : A TermsAndConditions model from API
     */
    data class SetTermsAndConditionsAction(
        val conditions: TermsAndConditions?
    ) : PassengerDetailsAction()

    /**
     * Update a value for Reuse Form
     */
    sealed class Update(open val fieldIdentification: FieldIdentification) : PassengerDetailsAction() {

        /**
         * Triggers an update for fields like first, last name, email, etc
         * Param -> fieldIdentification
         * Param -> value
         * */
        data class UpdateText(
            override val fieldIdentification: FieldIdentification, val value: String
        ) : Update(fieldIdentification)

        /**
         * Triggers an update for boolean fields like contract
         * Param -> fieldIdentification
         * Param -> value
         * */
        data class UpdateBoolean(
            override val fieldIdentification: FieldIdentification, val value: Boolean
        ) : Update(fieldIdentification)

        /**
         * Triggers an update for enum fields
         * Param -> fieldIdentification
         * Param -> value
         * */
        data class UpdateEnum(
            override val fieldIdentification: FieldIdentification, val value: Pair<String, String>
        ) : Update(fieldIdentification)

        /**
         * Triggers an update for date
         * Param -> fieldIdentification
         * Param -> value : [LocalDate]
         * */
        data class UpdateDate(
            override val fieldIdentification: FieldIdentification, val value: LocalDate
        ) : Update(fieldIdentification)
    }

    /**
     * Update fields related to contract usage
     */
    sealed class UpdateContractUsage(
        open val selectedPassengerId: String,
        open val fieldCode: String
    ) : PassengerDetailsAction() {

        /**
         * Triggers an update for boolean fields like contract
         * Param -> selectedPassengerId
         * Param -> fieldCode
         * Param -> checked
         * */
        data class UpdateBoolean(
            override val selectedPassengerId: String, override val fieldCode: String, val checked: Boolean
        ) : UpdateContractUsage(selectedPassengerId, fieldCode)

        /**
         * Triggers an update for text fields with possible contract usage
         * Param -> selectedPassengerId
         * Param -> fieldCode
         * Param -> contractValue
         * */
        data class UpdateText(
            override val selectedPassengerId: String, override val fieldCode: String, val contractValue: String
        ) : UpdateContractUsage(selectedPassengerId, fieldCode)
    }

    /**
     * Update the termsAndConditions check
     * Param -> fieldIdentification
     * Param -> value
     * */
    data class UpdateTermsAndConditions(
        val fieldIdentification: FieldIdentification,
        val value: Boolean
    ) : PassengerDetailsAction()

    /**
     * Update the passenger form by triggering validation
     * Param -> passengerId
     */
    data class ApplyPassengerForm(
        val passengerId: String
    ) : PassengerDetailsAction()

    /**
     * Update frequent flyer data
     * Param -> selectedPassengerId
     */
    sealed class UpdateFrequentFlyer(open val selectedPassengerId: String) : PassengerDetailsAction() {

        /**
         * Update the frequent flyer program checked
         * Param -> selectedPassengerId
         * Param -> checked
         */
        data class UpdateBoolean(
            override val selectedPassengerId: String, val checked: Boolean
        ) : UpdateFrequentFlyer(selectedPassengerId)

        /**
         * Update the frequent flyer program
         * Param -> selectedPassengerId
         * Param -> frequentFlyerProgram
         */
        data class UpdateEnum(
            override val selectedPassengerId: String, val frequentFlyerProgram: Pair<String, String>
        ) : UpdateFrequentFlyer(selectedPassengerId)

        /**
         * Update the frequent flyer number
         * Param -> selectedPassengerId
         * Param -> frequentFlyerNumber
         */
        data class UpdateText(
            override val selectedPassengerId: String, val frequentFlyerNumber: String
        ) : UpdateFrequentFlyer(selectedPassengerId)
    }

    /**
     * unchecks a reuse checked passenger's specific fields
     * Param -> passengerId
     */
    data class ResetPassengerForm(
        val passengerId: String
    ) : PassengerDetailsAction()

    /**
     *
     * Update the value of field reuseForm
     * Param -> The new value given
     */
    data class UpdateReuseForm(
        val reuseForm: Boolean
    ) : PassengerDetailsAction()

    /**
     *
     * Update the value of mainBookerCantBeChanged
     * Param -> The new value given
     */
    data class MainBookerCantBeChangedAction(val mainBookerCantBeChanged: Boolean) : PassengerDetailsAction()

    /**
     * Add accessibility services for the specified passenger.
     * Param -> passengerId : The passenger ID to add accessibility services to
     * Param -> accessibilityServices : List of accessibility categories to add
     */
    data class AddAccessibilityServicesForPax(
        val passengerId: String,
        val accessibilityServices: List<HandicapCategory>
    ) : PassengerDetailsAction()

    /**
     * Remove accessibility services for the specified passenger.
     * Param -> passengerId : The passenger ID to remove accessibility services from
     * Param -> categoryCode : The category code to remove
     */
    data class RemoveAccessibilityServicesForPax(
        val passengerId: String,
        val categoryCode: String
    ) : PassengerDetailsAction()

    /**
     *
     * Update the value of companion selected by parent of an UM
     * Param -> selectedPassengerId : The UM passenger ID
     * Param -> selectedCompanionId : The companion ID
     */
    data class SelectCompanion(
        val selectedPassengerId: String,
        val selectedCompanionId: String
    ) : PassengerDetailsAction()

    /**
     * Update the value for UM contact passenger
     * Param -> selectedPassengerId : The UM passenger ID
     * Param -> checked : Boolean
     */
    data class UpdateReuseUmContactState(
        val selectedPassengerId: String, val checked: Boolean
    ) : PassengerDetailsAction()

    /**
     * Update the flow type
     * Param -> flowType
     */
    data class UpdateFlowType(
        val flowType: FlowType
    ) : PassengerDetailsAction()

    /**
     * Update the search type
     * Param -> searchType
     */
    data class UpdateSearchType(
        val searchType: SearchType
    ) : PassengerDetailsAction()
}
