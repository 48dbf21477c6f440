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
 * The factory flags the current tier's benefits with isUltimate and the next tier's without it,
 * so [Benefits.ultimateBenefits] are the current ones and [Benefits.regularBenefits] the next.
 *
 * @receiver The [Benefits] model from the API.
 * @param dashboard The [Dashboard] model containing eligibility and tier status.
 */
fun Benefits.toMembershipBenefits(dashboard: Dashboard): MembershipItem.Benefits {
    // Only the first entry of each list is used; any further entries are ignored.
    val currentBenefit = ultimateBenefits.firstOrNull()
    val nextBenefit = regularBenefits.firstOrNull()

    // The current benefit is always built, even with no current entry, so its title may be null
    // and its list empty.
    return MembershipItem.Benefits(
        currentBenefit = MembershipItem.Benefits.Benefit(
            title = currentBenefit?.label,
            tierLevel = dashboard.tierLevel,
            isHippocampe = dashboard.eligible,
            benefitsList = extractLabels(currentBenefit),
            ultimateRemark = statusCode
        ),
        nextBenefit = nextBenefit?.let {
            // The next benefit is null when there is no next entry. It shows the next tier, with a
            // missing code or name turned into an empty string.
            MembershipItem.Benefits.Benefit(
                title = it.label,
                tierLevel = dashboard.tierStatus?.nextTierLevel?.let { next ->
                    TierLevel(next.code.orEmpty(), next.tierLevel.orEmpty())
                },
                benefitsList = extractLabels(it)
            )
        }
    )
}
