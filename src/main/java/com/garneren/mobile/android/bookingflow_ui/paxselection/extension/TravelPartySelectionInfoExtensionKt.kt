/*
 * Turns a TravelPartySelectionInfo into the passenger-selection list state. It first derives
 * party-wide flags from the selected party: whether it has fewer than nine passengers, the type
 * and infant checks, the adult-to-minor balance, and the first selected passenger's contract. It
 * then maps each available profile and each supported passenger type's anonymous count to list
 * items whose enabled and selectable flags come from the check helpers, and appends disclaimers
 * and an optional notification. Child, young adult, minor youth and infant go through the child
 * check, and every other type goes through the adult/other check.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.extension

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.extension.countEligiblePassengers
import com.garneren.mobile.android.booking.feature.model.search.extension.hasPassengersOfSupportedType
import com.garneren.mobile.android.booking.feature.model.search.extension.isEligible
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.TravelPartySelectionInfo
import com.garneren.mobile.android.bookingflow_ui.search.extension.hasMoreAdultsThanMinors
import com.garneren.mobile.android.bookingflow_ui.search.extension.hasPassengersExceedingInfants
import com.garneren.mobile.android.bookingflow_ui.search.extension.isAdultPassenger
import java.time.LocalDate

/**
 * Upper bound on party size. isSmallTravelParty is true only below it, so a party of 8 gives true
 * and a party of 9 gives false, which blocks new selections.
 */
private const val MAX_PASSENGERS = 9

fun TravelPartySelectionInfo.toPassengerSelectionListState(): PassengerSelectionListState {
    // This file was written against other names of the info's fields; these point at the ones here.
    val selectedTravelParty = passengerTypesWithMagicNumber
    val supportedPassengerTypes = preSelectedPassengerTypeList
    val selectedPassengers = selectedPassengerTypes
    val profiles = availablePassengerTypeList
    val isAccompanied = isUmFlow
    val showUMOptional = flowType == FlowType.UM_OPTIONAL
    // Only profile entries carry an id; anonymous entries are dropped here, so only profiles can
    // be matched as already selected.
    val selectedIds = selectedTravelParty.mapNotNull { (it as? PassengerTypeData.Profile)?.id }
    val isSmallTravelParty = selectedTravelParty.size < MAX_PASSENGERS
    val hasSupportedType =
        selectedTravelParty.hasPassengersOfSupportedType(
            supportedPassengerTypes,
        )
    val hasInfantsExceededInfants = selectedTravelParty.hasPassengersExceedingInfants(supportedPassengerTypes)
    // Needs both the adult/minor balance and the infant check to hold; if either fails,
    // already-selected adults are disabled below.
    val hasMoreAdultsThanMinors = selectedTravelParty.hasMoreAdultsThanMinors() && hasInfantsExceededInfants
    // Only the first selected passenger's contract is consulted for the whole list; with no
    // selected passengers it is null, which counts as neither card nor corporate.
    val contract =
        selectedPassengers.firstOrNull()?.selectedPassengerContract

    // Every available entry is hard-cast to Profile, so this list must hold only profiles or the
    // cast throws.
    val profileItems =
        profiles
            .map { it as PassengerTypeData.Profile }
            .map { profile ->
                val isAlreadySelected = profile.id in selectedIds
                val type = profile.passengerTypeHolder.passengerType
                // This result becomes the item's isEnabled flag.
                val isValid =
                    when (type) {
                        PassengerTypeEnum.CHILD,
                        PassengerTypeEnum.YOUNG_ADULT,
                        PassengerTypeEnum.MINOR_YOUTH,
                        PassengerTypeEnum.INFANT,
                        -> {
                            val isContractValid =
                                isSelectable(
                                    isAdult = false,
                                    contract = contract,
                                )
                            // An already-selected child-like profile stays enabled whatever the
                            // party size, contract or type checks say.
                            if (isAlreadySelected) {
                                true
                            } else {
                                // Example: not accompanied, party of 4, no contract, and
                                // hasSupportedType false gives false, so the profile is disabled;
                                // the same case with isAccompanied true gives true.
                                isChildSelectable(
                                    isSmallTravelParty = isSmallTravelParty,
                                    isContractSelectable = isContractValid,
                                    isSelectForTypeValid =
                                        if (type == PassengerTypeEnum.INFANT) {
                                            hasInfantsExceededInfants
                                        } else {
                                            hasSupportedType
                                        },
                                    isAccompanied = isAccompanied,
                                )
                            }
                        }

                        else -> {
                            // Adults, and any type not listed above, take the adult contract
                            // check, which fails only under a card contract.
                            isOtherSelectable(
                                isAlreadySelected = isAlreadySelected,
                                type = type,
                                hasMoreAdultsThanMinors = hasMoreAdultsThanMinors,
                                isContractSelectable =
                                    isSelectable(
                                        isAdult = true,
                                        contract = contract,
                                    ),
                                isSmallTravelParty = isSmallTravelParty,
                            )
                        }
                    }
                // The selection state maps to isSelectable and the computed validity maps to
                // isEnabled.
                return@map toProfileItem(
                    profile,
                    isAlreadySelected,
                    isValid,
                )
            }

    // Produces one anonymous item per supported type, including types with a count of 0, in the
    // order of supportedPassengerTypes.
    val anonymousItems =
        countByDetails(selectedTravelParty, supportedPassengerTypes)
            .map { (details, count) ->
                val isAdult = details.isAdult
                val isContractValid =
                    isSelectable(
                        isAdult = isAdult,
                        contract = contract,
                    )
                when (details.type) {
                    PassengerTypeEnum.CHILD,
                    PassengerTypeEnum.YOUNG_ADULT,
                    PassengerTypeEnum.MINOR_YOUTH,
                    PassengerTypeEnum.INFANT,
                    -> {
                        // Unlike profiles, there is no already-selected bypass, so a child-like
                        // type with count 3 is still disabled once the party reaches nine.
                        val validContextArbitrator =
                            isChildSelectable(
                                isSmallTravelParty = isSmallTravelParty,
                                isContractSelectable = isContractValid,
                                isSelectForTypeValid =
                                    selectForType(details.type, hasInfantsExceededInfants, hasSupportedType),
                                isAccompanied = isAccompanied,
                            )

                        // Birth dates of this type's anonymous passengers are attached only in the
                        // accompanied case.
                        anonymousItemWithBirthDates(
                            passengerTypeDetails = details,
                            count = count,
                            isEnabled = validContextArbitrator,
                            isAccompanied = isAccompanied,
                            dateOfBirthList = birthDatesOfType(selectedTravelParty, details.type),
                        )
                    }

                    else -> {
                        anonymousItem(
                            passengerTypeDetails = details,
                            count = count,
                            isAccompanied = isAccompanied,
                            isSmallTravelParty = isSmallTravelParty,
                            isContractSelectable = isContractValid,
                            hasMoreAdultsThanMinors = hasMoreAdultsThanMinors,
                        )
                    }
                }
            }

    // Order matters for display: profiles first, then anonymous items, then disclaimers, with the
    // UM optional notification last.
    val items =
        profileItems +
            (anonymousItems + disclaimersFor(flowType, showUMOptional)) +
            listOfNotNull(
                if (showUMOptional) {
                    PassengerSelectionListItem.UMOptionalNotification
                } else {
                    null
                },
            )

    // Validity is computed from the raw party, not from the items' enabled flags.
    return PassengerSelectionListState(
        items = items,
        isValid = isValidSelection(isAccompanied, selectedTravelParty, supportedPassengerTypes),
        flowType = flowType,
        showUMOptional = showUMOptional,
    )
}

/**
 * Infants depend on the first flag, every other type on the second one.
 */
fun selectForType(
    type: PassengerTypeEnum,
    hasInfantsExceededChild: Boolean,
    hasSupportedType: Boolean,
): Boolean =
    if (type == PassengerTypeEnum.INFANT) {
        // Same choice the profile path makes inline for child-like types.
        hasInfantsExceededChild
    } else {
        hasSupportedType
    }

// Utils
fun anonymousItem(
    passengerTypeDetails: PassengerTypeDetails,
    count: Int,
    isAccompanied: Boolean,
    isSmallTravelParty: Boolean,
    isContractSelectable: Boolean,
    hasMoreAdultsThanMinors: Boolean,
): PassengerSelectionListItem {
    // Example: count 2 with hasMoreAdultsThanMinors false gives isSelectable false, while the item
    // can still be enabled if the party is small and the contract allows it.
    val isAdultSelectable = count > 0 && hasMoreAdultsThanMinors

    // Check if the item could be selected
    val isSelectable = isSmallTravelParty && isContractSelectable
    // hasInfos needs both the accompanied flow and the eligibility check from the search
    // extension.
    return PassengerSelectionListItem.Anonymous(
        details = passengerTypeDetails,
        count = count,
        isSelectable = isAdultSelectable,
        isEnabled = isSelectable,
        birthDates = emptyList(),
        hasInfos = isAccompanied && passengerTypeDetails.isEligible(),
    )
}

/**
 * Here isSelectable depends only on a positive count, and enabling is decided by the caller.
 */
fun anonymousItemWithBirthDates(
    passengerTypeDetails: PassengerTypeDetails,
    count: Int,
    isEnabled: Boolean,
    isAccompanied: Boolean,
    dateOfBirthList: List<Pair<PassengerTypeData.Anonymous, LocalDate>>,
): PassengerSelectionListItem =
    PassengerSelectionListItem.Anonymous(
        details = passengerTypeDetails,
        count = count,
        isSelectable = count > 0,
        isEnabled = isEnabled,
        birthDates =
            if (isAccompanied) {
                dateOfBirthList
            } else {
                emptyList()
            },
        hasInfos = isAccompanied,
    )

/**
 * showUMOptional is true only for UM_OPTIONAL, so every other branch receives the
 * unaccompanied-minor disclaimer.
 */
private fun disclaimersFor(
    flowType: FlowType,
    showUMOptional: Boolean,
): List<PassengerSelectionListItem.Disclaimer> {
    val umDisclaimer =
        if (showUMOptional) {
            emptyList()
        } else {
            listOf(PassengerSelectionListItem.Disclaimer.UnaccompaniedMinor)
        }

    // Used as an expression without else, so the compiler requires a branch for each FlowType
    // constant.
    return when (flowType) {
        FlowType.EBT,
        FlowType.DOCT,
        FlowType.SUB,
        FlowType.UM,
        -> {
            umDisclaimer
        }

        FlowType.ABT -> {
            // ABT shows the unaccompanied-minor disclaimer followed by the infant disclaimer.
            umDisclaimer + PassengerSelectionListItem.Disclaimer.ABTInfant
        }

        FlowType.UM_OPTIONAL -> {
            emptyList()
        }
    }
}

/**
 * Passengers of the type without a birth date are skipped, and each pair keeps the passenger
 * together with its date.
 */
fun birthDatesOfType(
    selectedTravelParty: List<PassengerTypeData>,
    type: PassengerTypeEnum,
): List<Pair<PassengerTypeData.Anonymous, LocalDate>> =
    selectedTravelParty
        .filterIsInstance<PassengerTypeData.Anonymous>()
        .filter { it.passengerTypeHolder.passengerType == type }
        .mapNotNull { passenger -> passenger.birthDate?.let { passenger to it } }

/**
 * Counts the anonymous passengers of the party for every supported passenger type.
 */
fun countByDetails(
    selectedTravelParty: List<PassengerTypeData>,
    supportedPassengerTypes: List<PassengerTypeDetails>,
): Map<PassengerTypeDetails, Int> {
    // Counts anonymous passengers per enum type; profile entries are not counted.
    val countByType =
        selectedTravelParty
            .filterIsInstance<PassengerTypeData.Anonymous>()
            .groupingBy { it.passengerTypeHolder.passengerType }
            .eachCount()
    // Missing types map to 0; two details sharing one type would both receive the same count.
    return supportedPassengerTypes.associateWith { countByType[it.type] ?: 0 }
}

// Checks
private fun isSelectable(
    isAdult: Boolean,
    contract: SelectedPassengerContract?,
) = when {
    // The card check comes first, so a card contract disables adults and minors alike. Example:
    // isAdult true with a Card contract gives false.
    contract.isCardContract() -> {
        // Card contract validity check
        false
    }

    isAdult -> {
        // Adult basic check
        true
    }

    // Minors are blocked under a corporate contract; with a null or non-corporate contract they
    // pass.
    !isAdult -> {
        // Corporate contract validity check for not adult
        !contract.isCorporateContract()
    }

    else -> {
        true
    }
}

/**
 * Whether a passenger of the party already holds a card (miles) contract.
 */
fun List<PassengerTypeData>.hasCardItems(): Boolean = any { it.selectedPassengerContract.isCardContract() }

/**
 * Whether a passenger of the party already holds a corporate contract.
 */
fun List<PassengerTypeData>.hasCorporateItems(): Boolean = any { it.selectedPassengerContract.isCorporateContract() }

/**
 * A null receiver fails the is-check, so it returns false.
 */
private fun SelectedPassengerContract?.isCorporateContract(): Boolean =
    this is SelectedPassengerContract.Some && this.selected is Contract.Corporate

private fun SelectedPassengerContract?.isCardContract(): Boolean =
    this is SelectedPassengerContract.Some && this.selected is Contract.Card

/**
 * Requires a small party and a selectable contract; the type check applies only when not
 * accompanied. Example: accompanied with a failing type check still gives true.
 */
fun isChildSelectable(
    isSmallTravelParty: Boolean,
    isContractSelectable: Boolean,
    isSelectForTypeValid: Boolean,
    isAccompanied: Boolean,
): Boolean =
    isSmallTravelParty &&
        ((!isAccompanied && isSelectForTypeValid) || isAccompanied) &&
        isContractSelectable

/**
 * Already-selected items skip the contract and size checks, and only adults need the balance flag;
 * new selections need both the contract check and a small party.
 */
fun isOtherSelectable(
    isAlreadySelected: Boolean,
    type: PassengerTypeEnum,
    hasMoreAdultsThanMinors: Boolean,
    isContractSelectable: Boolean,
    isSmallTravelParty: Boolean,
): Boolean =
    if (isAlreadySelected) {
        type != PassengerTypeEnum.ADULT || hasMoreAdultsThanMinors
    } else {
        isContractSelectable && isSmallTravelParty
    }

/**
 * Example: accompanied with one passenger lacking a birth date gives false; not accompanied with
 * zero eligible passengers also gives false.
 */
fun isValidSelection(
    isAccompanied: Boolean,
    selectedTravelParty: List<PassengerTypeData>,
    supportedPassengerTypes: List<PassengerTypeDetails>,
): Boolean =
    // all passengers in party have birth date (when isAccompanied is set)
    // travel party has at least one eligible passenger (unless isAccompanied is set)
    (!isAccompanied || selectedTravelParty.all { it.birthDate != null }) &&
        (selectedTravelParty.countEligiblePassengers(supportedPassengerTypes) > 0 || isAccompanied)

/**
 * Null names become empty strings, and isLocked mirrors the profile's customer flag.
 */
fun toProfileItem(
    profileSelectionData: PassengerTypeData.Profile,
    isAlreadySelected: Boolean,
    isValid: Boolean,
): PassengerSelectionListItem.Profile =
    PassengerSelectionListItem.Profile(
        id = profileSelectionData.id,
        firstName = profileSelectionData.firstName ?: "",
        lastName = profileSelectionData.lastName ?: "",
        isSelectable = isAlreadySelected,
        isEnabled = isValid,
        isLocked = profileSelectionData.isCustomer,
        birthDate = profileSelectionData.birthDate,
        isAdult = profileSelectionData.passengerTypeHolder.passengerType.isAdultPassenger(),
    )
