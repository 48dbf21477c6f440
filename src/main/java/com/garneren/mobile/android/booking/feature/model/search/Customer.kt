/*
 * Models a customer as either not logged in or a logged-in FlyingBlue member, and both may carry
 * eligible contracts that are handed up to the sealed base. The two factory functions build a
 * FlyingBlue customer from personal information, a Dashboard and a SearchContextResponse, taking
 * the contracts from the search context through toEligibleContracts. They differ only in
 * companions and in whether possible travelers are filled from the search context.
 */
package com.garneren.mobile.android.booking.feature.model.search

import com.garneren.mobile.android.booking.feature.internal.extension.toEligibleContracts
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.Traveler
import java.time.LocalDate

/**
 * The base keeps eligibleContracts private, so NotLoggedIn and FlyingBlue each declare their own
 * public property to let callers read it from the concrete type.
 */
sealed class Customer(private val eligibleContracts: EligibleContracts?) {

    data class NotLoggedIn(val eligibleContracts: EligibleContracts? = null) :
        Customer(eligibleContracts)

    /**
     * customerId is open so that FlyingBlue can override it with its own constructor property, and
     * the same value is also passed up here.
     */
    sealed class LoggedIn(
        private val eligibleContracts: EligibleContracts?,
        open val customerId: String
    ) :
        Customer(eligibleContracts) {
        /**
         * possibleTravelers defaults to an empty list and companions defaults to null, so callers
         * that skip them still get a usable instance.
         */
        data class FlyingBlue(
            val eligibleContracts: EligibleContracts?,
            override val customerId: String,
            val flyingBlueId: String?,
            val flyingBlueGin: String?,
            val firstName: String?,
            val lastName: String?,
            val birthDate: LocalDate?,
            val milesBalance: Long,
            val tierLevel: TierLevel?,
            val isHippocampe: Boolean,
            val companions: TravelCompanions? = null,
            val possibleTravelers: List<Traveler> = emptyList(),
        ) :
            LoggedIn(eligibleContracts, customerId)
    }

    companion object {
        @JvmStatic
        fun createFlyingBlue(
            customerId: String,
            personalInformation: PersonalInformation,
            flyingBlueData: Dashboard,
            companions: TravelCompanions?,
            searchContextResponse: SearchContextResponse,
        ): Customer {

            // milesBalance comes from expiringMiles and falls back to 0 when that is null.
            // birthDate is parsed only when dateOfBirth is non-null, otherwise it stays null.
            // isHippocampe mirrors the dashboard's eligible flag.
            return LoggedIn.FlyingBlue(
                eligibleContracts = searchContextResponse.toEligibleContracts(),
                customerId = customerId,
                flyingBlueId = flyingBlueData.cin,
                flyingBlueGin = flyingBlueData.gin,
                firstName = personalInformation.firstName,
                lastName = personalInformation.lastName,
                birthDate = personalInformation.dateOfBirth?.parseLocalDate(),
                milesBalance = flyingBlueData.expiringMiles ?: 0L,
                tierLevel = flyingBlueData.tierLevel,
                isHippocampe = flyingBlueData.eligible,
                companions = companions,
                possibleTravelers = searchContextResponse.possibleTravelersFromProfile
            )
        }

        @JvmStatic
        fun createFlyingBlueWithoutCompanions(
            customerId: String,
            personalInformation: PersonalInformation,
            flyingBlueData: Dashboard,
            searchContextResponse: SearchContextResponse,
        ): Customer {

            // Unlike createFlyingBlue, this sets companions to null and leaves possibleTravelers
            // at its empty default, even though searchContextResponse is available.
            return LoggedIn.FlyingBlue(
                eligibleContracts = searchContextResponse.toEligibleContracts(),
                customerId = customerId,
                flyingBlueId = flyingBlueData.cin,
                flyingBlueGin = flyingBlueData.gin,
                firstName = personalInformation.firstName,
                lastName = personalInformation.lastName,
                birthDate = personalInformation.dateOfBirth?.parseLocalDate(),
                milesBalance = flyingBlueData.expiringMiles ?: 0L,
                tierLevel = flyingBlueData.tierLevel,
                isHippocampe = flyingBlueData.eligible,
                companions = null
            )
        }
    }
}
