package com.tornetec.android.totoro.dashboard.util.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import java.text.DecimalFormat

/**
 * Formats a signed integer with its sign prefix (+ or -) using a localized number format.
 */
fun Int.formatSigned(): String {
    // The sign is added separately from the absolute value, e.g. -1234 gives "-1,234" in an
    // English locale.
    val formatted = DecimalFormat().format(kotlin.math.abs(this))
    return when {
        this > 0 -> "+$formatted"
        this < 0 -> "-$formatted"
        else -> "0"
    }
}

/**
 * Returns the [MembershipItem.ChoiceBenefitsCard] when the dashboard's tier level is Platinum or Ultimate.
 *
 * @receiver You can only call the function on the [dashboard].
 *
 * @return Nullable [MembershipItem.ChoiceBenefitsCard] item
 */
fun Dashboard.toChoiceBenefitsCard(): MembershipItem.ChoiceBenefitsCard? =
    if (tierLevel?.isPlatinum == true || tierLevel?.isUltimate == true) MembershipItem.ChoiceBenefitsCard else null

/**
 * Maps miles data from [Dashboard] to the UI [MembershipItem.MilesBalance].
 *
 * @receiver You can only call the function on the [dashboard].
 *
 */
fun Dashboard.toMilesBalance() = MembershipItem.MilesBalance(
    // The factory stores the miles amount in expiringMiles (milesBalance holds the refresh time).
    milesAmount = expiringMiles?.toInt() ?: 0,
    milesValidities = milesValidities.mapNotNull { it.label },
    tierLevel = tierLevel,
    isHippocampe = eligible
)

fun Dashboard.toTierLevelProgress(benefits: Benefits?): MembershipItem.TierLevelProgress? {
    // There is no card without a tier status or once the XP counter has expired.
    val status = tierStatus?.takeIf {
        xpCounter?.isExpired != true
    } ?: return null

    val points = status.points
    val keepTier = status.keepTierLevel
    val nextTier = status.nextTierLevel

    // Falls back to the keep-tier points when there is no next tier.
    val threshold = nextTier?.xpAmount ?: keepTier?.xpAmount

    val rawTransition = status.transition ?: benefits?.tierStatus?.transition

    // With 300 points and a threshold of 300 this counts as achieved; with no threshold it never
    // is.
    val isAchieved = threshold != null && points >= threshold

    return MembershipItem.TierLevelProgress(
        xpValue = points,
        currentTierLevel = tierLevel,
        isHippocampe = eligible,
        nextXpValue = nextTier?.xpAmount,
        nextTierLevel = nextTier?.let { it.tierLevel.takeIf { name -> name.isNotNullOrEmpty() } ?: it.label },
        keepXpValue = keepTier?.xpAmount,
        // The tier to keep is the current one.
        keepTierLevel = keepTier?.let { status.label },
        threshold = keepTier?.label,
        // The transition text is dropped once the threshold is reached.
        levelInformation = rawTransition.takeIf { !isAchieved && it.isNotNullOrEmpty() }
    )
}

fun Dashboard.toPlatinumLevelProgress(benefits: Benefits?): MembershipItem.PlatinumLevelProgress? {
    benefits ?: return null
    val ultimate = ultimateStatus ?: benefits.ultimateStatus
    // Without ultimate status, ultimate eligibility or platinum-for-life data there is no card
    if (ultimate == null && benefits.ultimateEligibility == null && benefits.platinumForLife == null) return null

    val isUltimate = tierLevel?.isUltimate == true
    val platinumForLife = benefits.platinumForLife

    // An ultimate member counts towards keeping the level, anyone else towards becoming ultimate.
    val nextUxpValue = if (isUltimate) {
        ultimate?.keepTierLevel?.xpAmount
    } else {
        ultimate?.nextTierLevel?.xpAmount ?: benefits.ultimateEligibility?.becomeUltimate?.milesRequired
    }

    return MembershipItem.PlatinumLevelProgress(
        years = platinumForLife?.pflYearsCounter,
        yearsLabel = platinumForLife?.pflYearsCounterLabel,
        pflDescription = platinumForLife?.pflDescription,
        currentTierLevel = tierLevel,
        isHippocampe = eligible,
        nextTierLevel = platinumForLife?.pflTargetLabel,
        isUltimate = isUltimate,
        ultimateEligibility = benefits.ultimateEligibility != null,
        uxpValue = ultimate?.points,
        nextUxpValue = nextUxpValue,
        platinumLevelInformation = platinumForLife?.label,
        // The dashboard transition takes precedence over the eligibility end date.
        uxpLevelInformation = ultimate?.transition ?: benefits.ultimateEligibility?.endDate
    )
}
