/*
 * Turns order-API customers, companions and anonymous passenger data into PreffilablePassenger
 * objects that answer lookups by field code, and builds selectable passenger profiles for a
 * logged-in customer. Each string lookup goes through a when over known codes. A code that matches
 * no personal-details field falls through to the contact-details lookup, which returns null for
 * codes it does not know or when contact details are absent. Boolean lookups know only two email
 * consent flags. Profiles come only from a Flying Blue login; travelers whose type cannot be
 * resolved or is not supported are dropped.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.extension.hasSupportedType
import com.garneren.mobile.android.booking.feature.extension.passengerTypeFromBirthDate
import com.garneren.mobile.android.booking.feature.extension.toTitleCase
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData.Anonymous
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData.Profile
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Customer.LoggedIn
import com.garneren.mobile.android.booking.feature.model.search.Customer.NotLoggedIn
import com.garneren.mobile.android.booking.feature.model.search.extension.getContractId
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.order.model.response.Companion
import com.garneren.mobile.android.travelapi.order.model.response.ContactDetails
import com.garneren.mobile.android.travelapi.order.model.response.Customer
import com.garneren.mobile.android.travelapi.order.model.response.PersonalDetails
import java.time.LocalDate

// Resolves a prefill value by its field key, falling back to the contact details.
internal fun Companion.getCompanionField(code: String): String? = when(code) {
    "lastName" -> personalDetails?.lastName
    "firstName" -> personalDetails?.firstName
    "label" -> contactDetails?.label ?: personalDetails?.label
    "dateOfBirth" -> personalDetails?.dateOfBirth
    "frequentFlyerProgram" -> personalDetails?.frequentFlyerProgram
    "frequentFlyerNumber" -> personalDetails?.frequentFlyerNumber
    "title" -> personalDetails?.title
    else -> contactDetails?.getContactValue(code)
}

/**
 * Same mapping as the companion version, except that first and last names are title-cased and
 * corporateAccountNumber and jsmeNumber are also answered. For "label", the contact label wins
 * over the personal one.
 */
internal fun Customer.getCustomerField(code: String): String? = when(code) {
    "lastName" -> personalDetails?.lastName?.toTitleCase()?.toString()
    "firstName" -> personalDetails?.firstName?.toTitleCase()?.toString()
    "label" -> contactDetails?.label ?: personalDetails?.label
    "dateOfBirth" -> personalDetails?.dateOfBirth
    "frequentFlyerProgram" -> personalDetails?.frequentFlyerProgram
    "frequentFlyerNumber" -> personalDetails?.frequentFlyerNumber
    "corporateAccountNumber" -> personalDetails?.corporateAccountNumber
    "jsmeNumber" -> personalDetails?.jsmeNumber
    "title" -> personalDetails?.title
    else -> contactDetails?.getContactValue(code)
}

/**
 * Null when contact details are missing or the code is not one of the two flags getContactFlag
 * knows.
 */
internal fun Companion.getCompanionContactFlag(code: String): Boolean? =
    contactDetails?.getContactFlag(code)

internal fun Customer.getCustomerContactFlag(code: String): Boolean? =
    contactDetails?.getContactFlag(code)

private fun ContactDetails.getContactFlag(code: String): Boolean? {
    return when(code) {
        "emailServiceUse" -> emailServiceUse
        "emailCommercialUse" -> emailCommercialUse
        else -> null
    }
}

/**
 * Internal rather than private because PreffilableContactDetailsPassenger also reads contact
 * values through it.
 */
internal fun ContactDetails.getContactValue(code: String): String? {
    return when (code) {
        "emailAddress" -> emailAddress
        "phoneNumberFirstCountry" -> phoneNumberFirstCountry
        "phoneNumberFirst" -> phoneNumberFirst
        "phoneNumberSecondCountry" -> phoneNumberSecondCountry
        "phoneNumberSecond" -> phoneNumberSecond
        else -> null
    }
}

/**
 * With a birth date, the result comes from the list overload and may be null. travelDate defaults
 * to today, so the same birth date can give a different type depending on when this is called.
 */
internal fun LocalDate?.resolvePassengerType(
    supportedPassengerTypes: List<PassengerTypeDetails>,
    travelDate: LocalDate = LocalDate.now(),
): PassengerTypeEnum? {
    // Without a birth date the passenger is treated as an adult.
    return if (this == null) {
        PassengerTypeEnum.ADULT
    } else {
        supportedPassengerTypes.resolvePassengerType(this, travelDate)
    }
}

/**
 * Only LoggedIn.FlyingBlue yields profiles; NotLoggedIn always gives an empty list.
 */
internal fun com.garneren.mobile.android.booking.feature.model.search.Customer.getPassengerProfiles(supportedTypes: List<PassengerTypeDetails>): List<Profile> {
    return when (this) {
        is LoggedIn.FlyingBlue -> {
            // A null returned from the lambda drops that traveler through filterNotNull. Indices
            // still come from the full list, so with travelers 0, 1, 2 where 1 is unsupported and
            // none is the customer, the ids are "0" and "2".
            possibleTravelers.mapIndexed { index, traveler ->
                val passengerType =
                    passengerTypeFromBirthDate(traveler.birthDate, supportedTypes)
                        ?.let { type ->
                            PassengerTypeHolder(actualType = type)
                                .takeIf { it.hasSupportedType(supportedTypes) }
                        }
                        ?: return@mapIndexed null

                // A null customer flag counts as not the contract holder.
                val isContractHolder = traveler.customer == true
                // Only the contract holder is keyed by customerId; every other traveler is keyed
                // by its list position as a string.
                val selectedPassengerContractId = this.customerId
                    .takeIf { isContractHolder } ?: index.toString()

                // Only the contract holder's None contract carries the booked contract id; for the
                // others it is null.
                val bookedPassengerContractId = getContractId()
                    .takeIf { isContractHolder }

                Profile(
                    id = selectedPassengerContractId,
                    firstName = traveler.firstName,
                    lastName = traveler.lastName,
                    birthDate = traveler.birthDate?.parseLocalDate(),
                    passengerTypeHolder = passengerType,
                    selectedPassengerContract = SelectedPassengerContract.None(bookedPassengerContractId),
                    isCustomer = isContractHolder,
                    travelerKey = traveler.travelerKey ?: 0
                )
            }.filterNotNull()
        }

        is NotLoggedIn -> emptyList()
    }
}

/**
 * An anonymous passenger has no identifier or personal details, and string and boolean lookups
 * always return null; only dates and the type are answered.
 */
internal fun Anonymous.toPreffilableAnonymousPassenger(): PreffilablePassenger {
    return object: PreffilablePassenger {
        override val identifier: String? get() = null

        override val personalDetails: PersonalDetails? get() = null

        override fun getDateValue(code: String): LocalDate? {
            return getDateByCode(code)
        }

        /**
         * The search-context type, when set, takes precedence over the actual type.
         */
        override val type: String
            get() = this@toPreffilableAnonymousPassenger.passengerTypeHolder.searchContextPassengerType?.code
                ?: this@toPreffilableAnonymousPassenger.passengerTypeHolder.actualType.code

        override fun getStringValue(code: String): String? = null

        override fun getBooleanValue(code: String): Boolean? = null
    }
}

/**
 * Identifier and type come straight from the customer; string lookups use the title-casing
 * customer mapping, and dates are never answered.
 */
internal fun Customer.toPreffilableCustomerPassenger(): PreffilablePassenger {
    return object: PreffilablePassenger {
        override val identifier: String? get() = this@toPreffilableCustomerPassenger.customerProfileReferenceId

        override val personalDetails: PersonalDetails? get() = this@toPreffilableCustomerPassenger.personalDetails

        override fun getDateValue(code: String): LocalDate? = null

        override val type: String?
            get() = this@toPreffilableCustomerPassenger.passengerType

        override fun getStringValue(code: String): String? {
            return this@toPreffilableCustomerPassenger.getCustomerField(code)
        }

        override fun getBooleanValue(code: String): Boolean? {
            return this@toPreffilableCustomerPassenger.getCustomerContactFlag(code)
        }
    }
}

/**
 * Same shape as the customer version, but string lookups use the companion mapping, which neither
 * title-cases names nor answers the corporate codes.
 */
internal fun Companion.toPreffilableCompanionPassenger(): PreffilablePassenger {
    return object: PreffilablePassenger {
        override val personalDetails: PersonalDetails? get() = this@toPreffilableCompanionPassenger.personalDetails

        override val identifier: String? get() = this@toPreffilableCompanionPassenger.customerProfileReferenceId

        override fun getDateValue(code: String): LocalDate? = null

        override val type: String?
            get() = this@toPreffilableCompanionPassenger.passengerType

        override fun getStringValue(code: String): String? {
            return this@toPreffilableCompanionPassenger.getCompanionField(code)
        }

        override fun getBooleanValue(code: String): Boolean? {
            return this@toPreffilableCompanionPassenger.getCompanionContactFlag(code)
        }
    }
}
