/*
 * Turns passenger baggage conditions into BagAllowance display models, with isMetric choosing
 * between metric and imperial units, and maps tier levels and passenger links to drawables and
 * initials. toBagAllowances groups conditions by connection and picks one regular condition per
 * connection, plus an optional one from a passenger with a parent id. Each chosen condition goes
 * through mapBaggageConditionToAllowanceData. That function reads the piece counts and calls the
 * weight, dimension and overall-dimension mappers. Each mapper looks up a named baggage property
 * and its entry in the matching unit, and returns null when either is missing.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.ui.base.R
import java.util.Locale

/**
 * Missing counts become 0; for example, a Cabin hand-baggage count of 1, an accessory count of 1
 * and a total of 2 give suitcases 2 and a grand total of 4.
 */
fun AncillariesPassenger.BaggageCondition.mapBaggageConditionToAllowanceData(
    isMetric: Boolean
): BagAllowance.AllowanceData {
    val cabinBaggageAllowance = baggageProperties.find { "Cabin".equals(it.baggageName, ignoreCase = true) }
    val cabinNumberAllowance = cabinBaggageAllowance?.totalHandBaggageAllowance ?: 0
    val trolleysSuitcasesAllowance = accessoryBaggageAllowance ?: 0
    val suitcasesNumberAllowance = cabinNumberAllowance + trolleysSuitcasesAllowance
    val totalNumberAllowance = totalAllowance ?: 0
    // Hand-baggage and accessory dimensions both come from the Cabin property, and so does the
    // cabin weight; the checked-in weight and overall size come from CheckinBaggage.
    return BagAllowance.AllowanceData(
        cabinNumberAllowance,
        mapBaggageConditionToDimension(baggageProperties, "HandBaggage", isMetric),
        trolleysSuitcasesAllowance,
        mapBaggageConditionToDimension(baggageProperties, "Accessory", isMetric),
        suitcasesNumberAllowance,
        mapBaggageConditionToWeight(baggageProperties, "Cabin", isMetric),
        totalNumberAllowance,
        mapBaggageConditionToOverallDimension(baggageProperties, isMetric),
        mapBaggageConditionToWeight(baggageProperties, "CheckinBaggage", isMetric),
        suitcasesNumberAllowance + totalNumberAllowance
    )
}

fun List<AncillariesPassenger>.toBagAllowances(isMetric: Boolean, destination: String? = null): List<BagAllowance> {
    // Only the first passenger with a parent id and any baggage conditions supplies the co-brand
    // data; any later such passenger is ignored.
    val yourCoBrandCard = find { it.hasParentId() && it.baggageConditions.isNotEmpty() }

    val baggageConditions = flatMap { it.baggageConditions }
    val connections = baggageConditions.mapNotNull { it.connection }
    // Yields one BagAllowance per distinct connection, in first-seen order, and skips conditions
    // with a null connection. A connection that only a passenger with a parent id has produces no
    // entry, because regularCondition is then null.
    return connections.distinct().mapNotNull { connection ->
        var yourCoBrandAllowanceData: BagAllowance.AllowanceData? = null
        if (yourCoBrandCard != null) {
            val yourCoBrandCondition = yourCoBrandCard.baggageConditions.find { it.connection == connection }
            yourCoBrandAllowanceData = yourCoBrandCondition?.mapBaggageConditionToAllowanceData(isMetric)
        }
        // Among conditions of passengers without a parent id on this connection, the one with the
        // fewest cabin pieces wins. A condition lacking a Cabin property counts as 1000, so any
        // real count beats it; for example, counts 2, none and 1 pick the 1.
        val regularCondition = filter { !it.hasParentId() }
            .flatMap { it.baggageConditions }
            .filter { connection == it.connection }
            .minByOrNull {
                val baggageProperties = it.baggageProperties.find { property -> "Cabin".equals(property.baggageName, ignoreCase = true) }
                baggageProperties?.totalHandBaggageAllowance ?: 1000
            }
        regularCondition?.let { BagAllowance(connection, it.mapBaggageConditionToAllowanceData(isMetric), yourCoBrandAllowanceData, destination) }
    }
}

/**
 * The property name matches case-insensitively, but the unit must equal "kg" or "lbs" exactly; a
 * weight of 23.7 shows as "23" because toInt truncates.
 */
fun mapBaggageConditionToWeight(baggageProperties: List<AncillariesPassenger.BaggageProperties>, baggageName: String, isMetric: Boolean): BagAllowance.Weight? {
    val weightUnit = if (isMetric) "kg" else "lbs"
    val foundCabinBaggageProperty = baggageProperties.find { baggageName.equals(it.baggageName, ignoreCase = true) }
    val foundWeight = foundCabinBaggageProperty?.totalWeight?.find { weightUnit == it.unit } ?: return null
    return BagAllowance.Weight(
        weight = (foundWeight.value?.toInt() ?: 0).toString(),
        unit = foundWeight.unit ?: ""
    )
}

fun mapBaggageConditionToDimension(
    baggageProperties: List<AncillariesPassenger.BaggageProperties>,
    name: String,
    isMetric: Boolean
): BagAllowance.Dimension? {
    val ancillaryUnit = if (isMetric) "cm" else "in"
    // The property is always Cabin whatever name is passed; name only selects the dimension entry,
    // which must also match the unit case-insensitively.
    val cabinBaggageProperty = baggageProperties.find { "Cabin".equals(it.baggageName, ignoreCase = true) }
    val handBaggageProperty = cabinBaggageProperty?.dimensions?.find { name.equals(it.name, ignoreCase = true) && ancillaryUnit.equals(it.unit, ignoreCase = true) } ?: return null
    return BagAllowance.Dimension(
        length = formatWeightValue(handBaggageProperty.maxLength, isMetric),
        height = formatWeightValue(handBaggageProperty.maxHeight, isMetric),
        width = formatWeightValue(handBaggageProperty.maxWidth, isMetric),
        unit = handBaggageProperty.unit ?: ""
    )
}

fun mapBaggageConditionToOverallDimension(baggageProperties: List<AncillariesPassenger.BaggageProperties>, isMetric: Boolean): BagAllowance.OverallDimension? {
    val ancillaryUnit = if (isMetric) "cm" else "in"
    // Takes the first CheckinBaggage dimension in the chosen unit, whatever its name, and shows
    // only its overall maximum.
    val cabinBaggageProperty = baggageProperties.find { "CheckinBaggage".equals(it.baggageName, ignoreCase = true) }
    val handBaggageProperty = cabinBaggageProperty?.dimensions?.find { ancillaryUnit.equals(it.unit, ignoreCase = true) } ?: return null
    return BagAllowance.OverallDimension(
        dimension = formatWeightValue(handBaggageProperty.overAllMaximum, isMetric),
        unit = handBaggageProperty.unit ?: ""
    )
}

/**
 * The when has no else branch, so adding a tier level forces a new mapping here; PLATINUM_ULTIMATE
 * and ULTIMATE share one drawable.
 */
@DrawableRes
fun AncillariesPassenger.FlyingBlueTierLevels.getFlyingBlueTierDrawable(): Int {
    return when (this) {
        AncillariesPassenger.FlyingBlueTierLevels.EXPLORER -> R.drawable.U0
        AncillariesPassenger.FlyingBlueTierLevels.SILVER -> R.drawable.j1
        AncillariesPassenger.FlyingBlueTierLevels.GOLD -> R.drawable.V0
        AncillariesPassenger.FlyingBlueTierLevels.PLATINUM -> R.drawable.X0
        AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_FOR_LIFE -> R.drawable.Y0
        AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_ULTIMATE -> R.drawable.k1
        AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_FOR_LIFE_ULTIMATE -> R.drawable.Z0
        AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000 -> R.drawable.Q0
        AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000_ULTIMATE -> R.drawable.T0
        AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000_SKIPPER -> R.drawable.R0
        AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000_ULTIMATE_SKIPPER -> R.drawable.S0
        AncillariesPassenger.FlyingBlueTierLevels.HIPPOCAMPE -> R.drawable.W0
        AncillariesPassenger.FlyingBlueTierLevels.ULTIMATE -> R.drawable.k1
    }
}

/**
 * Utility function to find the initials of the passenger linked to this one in the passengers list
 *
 * @param passengers the list of all passengers on this pnr
 */
fun AncillariesPassenger.findPassengerName(passengers: List<AncillariesPassenger>): String? {
    // Returns initials, not a full name, of the first passenger whose parentId equals this
    // passenger's id, or null when no passenger links here.
    return passengers.find { it.parentId == this.id }?.getPassengerInitials()
}

/**
 * Utility function to extract passenger's initials
 */
fun AncillariesPassenger.getPassengerInitials(): String {
    // Needs both names to be non-empty, otherwise returns an empty string; names starting with "a"
    // and "b" give "AB".
    return if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
        "${firstName.first()}${lastName.first()}".uppercase()
    } else {
        ""
    }
}

/**
 * Metric values are truncated, so 12.9 gives "12". Otherwise the value gets one decimal in the
 * default locale, so 12.0 shows as "12.0" or "12,0". A null value gives 0 or 0.0.
 */
fun formatWeightValue(value: Double?, isMetric: Boolean): String {
    return if (isMetric) {
        (value?.toInt() ?: 0).toString()
    } else {
        String.format(Locale.getDefault(), "%.1f", value ?: 0.0)
    }
}
