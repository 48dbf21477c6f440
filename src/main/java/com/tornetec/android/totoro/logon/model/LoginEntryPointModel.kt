package com.tornetec.android.totoro.logon.model

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.gomobile.klm.R

/**
 * A data class that holds the content for the login entry point screen.
 *
 * This model provides a structured list of benefits to be displayed to the user.
 *
 * @property benefitsItems A list of [EntryPointModelBenefitListItem] detailing the advantages
 *                         of having an account. Each item contains a title and an icon.
 */
@StabilityInferred(parameters = 0)
data class LoginEntryPointModel(
    val benefitsItems:List<EntryPointModelBenefitListItem> = listOf(
        EntryPointModelBenefitListItem(
            titleId = R.string.homepage_fb_var_c_benefit_1,
        ),
        EntryPointModelBenefitListItem(
            titleId = R.string.homepage_fb_var_c_benefit_2,
        ),
        EntryPointModelBenefitListItem(
            titleId = R.string.homepage_fb_var_c_benefit_3,
        )
    ),
) {
    /**
     * Represents a single benefit item within the list of benefits.
     *
     * @property titleId The string resource ID for the title of the benefit.
     * @property iconRes The drawable resource ID for the icon associated with the benefit.
     */
    @StabilityInferred(parameters = 0)
    data class EntryPointModelBenefitListItem(
        val titleId:Int,
        @param:DrawableRes val iconRes: Int = R.drawable.icon_check,
    )
}
