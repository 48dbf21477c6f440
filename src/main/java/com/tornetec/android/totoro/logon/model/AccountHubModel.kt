package com.tornetec.android.totoro.logon.model

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.gomobile.klm.R

/**
 * A model representing the data for the Account Hub screen.
 *
 * This data class holds the back image resource and the list of benefits
 * displayed in the Account Hub view.
 *
 * @property accountHubBackImage The resource ID for the back image.
 * @property benefitsItems A list of [AccountHubModelBenefitListItem] to be displayed as benefits.
 */
@StabilityInferred(parameters = 0)
data class AccountHubModel(
    val accountHubBackImage: Int = R.drawable.ic_arrow_back,
    val benefitsItems: List<AccountHubModelBenefitListItem> = listOf(
        AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_1),
        AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_2),
        AccountHubModelBenefitListItem(R.string.profile_onboarding_benefit_3),
    ),
) {

    /**
     * Represents a single benefit item in the list.
     *
     * @property titleId The resource ID for the benefit's description text.
     * @property iconRes The resource ID for the benefit's associated icon.
     */
    @StabilityInferred(parameters = 0)
    data class AccountHubModelBenefitListItem(
        val titleId: Int,
        @param:DrawableRes val iconRes: Int = R.drawable.icon_check,
    )
}
