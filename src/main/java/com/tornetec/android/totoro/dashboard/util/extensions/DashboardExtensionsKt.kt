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
    amount = expiringMiles?.toInt() ?: 0,
    milesValidities = milesValidities.mapNotNull { it.label },
    tierLevel = tierLevel,
    isEligible = isEligible
)

fun Dashboard.toTierLevelProgress(benefits: Benefits?): MembershipItem.TierLevelProgress? {
    // There is no card without a tier status or once the XP counter has expired.
    val status = tierStatus?.takeIf {
        xpCounter?.isExpired != true
    } ?: return null

    val points = status.points
    val currentTier = status.keepTierLevel?.points
    val nextTier = status.nextTierLevel?.points

    // Falls back to the keep-tier points when there is no next tier.
    val threshold = nextTier ?: currentTier

    val rawTransition = status.transition ?: benefits?.tierStatus?.transition

    // With 300 points and a threshold of 300 this counts as achieved; with no threshold it never
    // is.
    val isAchieved = threshold != null && points >= threshold

    // The transition text is dropped once the threshold is reached.
    val displayTransition = rawTransition.takeIf { !isAchieved }

    return MembershipItem.TierLevelProgress(
        flyingBluePoints = points,
        tierLevel = tierLevel,
        isEligible = isEligible,
        tierLevelPoints = nextTier,
        tierLevelName = xpCounter?.transition.takeIf { it.isNotNullOrEmpty() } ?: status.nextTierLevel?.name,
        tierLevelFavoriteCard = currentTier,
        tierLevelCode = status.keepTierLevel?.message,
        tierLevelTitle = status.keepTierLevel?.message,
        xpTierLevelInfo = listOfNotNull(
            status.nextTierLevel?.info.takeIf { it.isNotNullOrEmpty() },
            displayTransition.takeIf { it.isNotNullOrEmpty() }
        ).joinToString("\n"),
        useDefaultText = false
    )
}

fun Dashboard.toPlatinumLevelProgress(benefits: Benefits?): MembershipItem.PlatinumLevelProgress? {
    benefits ?: return null
    // Without ultimate status, ultimate eligibility or platinum-for-life data there is no card
    if (benefits.ultimateStatus == null && benefits.ultimateEligibility == null && benefits.platinumForLife?.points == null) return null

    // Without an ultimate status the threshold is null too, so isAchieved stays false whatever
    // points holds.
    val points = ultimateStatus?.points ?: 0
    val threshold = ultimateStatus?.keepTierLevel?.points

    // The dashboard transition takes precedence over the eligibility end date.
    val transition = ultimateStatus?.transition ?: benefits.ultimateEligibility?.endDate

    val isAchieved = threshold != null && points >= threshold

    // Once achieved, only the keep-tier message from benefits is shown. Otherwise the present
    // parts are joined one per line, and an empty transition is skipped.
    val xpTierLevelInfo = if (isAchieved) {
        benefits.ultimateStatus?.keepTierLevel?.message
    } else {
        listOfNotNull(
            ultimateStatus?.keepTierLevel?.message,
            benefits.ultimateEligibility?.becomeUltimate?.statusCode,
            transition.takeIf { it.isNotNullOrEmpty() }
        ).joinToString("\n")
    }

    // isPlatinum and isGoldWithXp depend only on which benefits data exists, not on the dashboard
    // tier level.
    return MembershipItem.PlatinumLevelProgress(
        flyingBluePoints = benefits.platinumForLife?.points,
        tierLevelName = benefits.platinumForLife?.name,
        tierLevelTitle = benefits.platinumForLife?.title,
        tierLevel = tierLevel,
        isEligible = isEligible,
        tierLevelCode = xpCounter?.transition.takeIf { it.isNotNullOrEmpty() } ?: benefits.platinumForLife?.label,
        isPlatinum = benefits.ultimateStatus != null,
        isGoldWithXp = benefits.ultimateEligibility != null,
        flightsRequired = benefits.ultimateStatus?.points ?: benefits.ultimateEligibility?.flightsRequired,
        becomeUltimateMiles = benefits.ultimateStatus?.keepTierLevel.let { keepTierLevel ->
            if (keepTierLevel != null) keepTierLevel.points else benefits.ultimateEligibility?.becomeUltimate?.milesRequired
        },
        tierLevelFavoriteCard = benefits.platinumForLife?.title,
        xpTierLevelInfo = xpTierLevelInfo
    )
}
