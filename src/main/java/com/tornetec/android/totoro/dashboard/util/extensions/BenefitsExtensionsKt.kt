package com.tornetec.android.totoro.dashboard.util.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefit
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem

/**
 * Extracts the non-empty labels of a [Benefit], or returns an empty list if there are none.
 */
private fun extractLabels(benefit: Benefit?): List<String> =
    benefit?.labels?.mapNotNull { it.label.takeIf { label -> label.isNotNullOrEmpty() } }
        .orEmpty()

/**
 * Builds a [MembershipItem.Benefits] from raw [Benefits] API data combined with dashboard context.
 *
 * @receiver The [Benefits] model from the API.
 * @param dashboard The [Dashboard] model containing eligibility and tier status.
 */
fun Benefits.toMembershipBenefits(dashboard: Dashboard): MembershipItem.Benefits {
    // Only the first entry of each list is used; any further entries are ignored.
    val ultimateBenefit = ultimateBenefits.firstOrNull()
    val regularBenefit = regularBenefits.firstOrNull()

    // The ultimate benefit is always built, even with no ultimate entry, so its title may be null
    // and its labels empty.
    return MembershipItem.Benefits(
        ultimateBenefit = MembershipItem.Benefits.Benefit(
            title = ultimateBenefit?.title,
            tierLevel = dashboard.tierLevel,
            isEligible = dashboard.isEligible,
            labels = extractLabels(ultimateBenefit),
            description = description
        ),
        regularBenefit = regularBenefit?.let {
            // The regular benefit is null when there is no regular entry. It shows the next tier,
            // with a missing code or name turned into an empty string.
            MembershipItem.Benefits.Benefit(
                title = it.title,
                tierLevel = dashboard.tierStatus?.nextTierLevel?.let { next ->
                    TierLevel(next.code.orEmpty(), next.name.orEmpty())
                },
                isEligible = dashboard.isEligible,
                labels = extractLabels(it)
            )
        }
    )
}
