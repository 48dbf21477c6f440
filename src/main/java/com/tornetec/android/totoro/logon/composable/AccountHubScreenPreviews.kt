/*
 * Previews the whole account hub screen with fixed sample data on a full-screen themed Surface.
 * The data passes from string and drawable resource ids into three benefit items, then into an
 * AccountHubModel, and finally into showAccountHub.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.logon.model.AccountHubModel
import com.tornetec.android.totoro.logon.model.AccountHubModel.AccountHubModelBenefitListItem

/**
 * The Surface fills the screen and sets the screen background colour behind the rendered content.
 */
@Composable
private fun surfacePreview() {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.backgroundColors.screenBackground)
    ) {
        screenPreviewContent()
    }
}

@Composable
private fun screenPreviewContent() {
    // Each benefit item stores only a string resource id. The text itself is resolved later,
    // wherever the item is displayed.
    val accountHubBenefit1 = AccountHubModelBenefitListItem(
        title = R.string.profile_onboarding_benefit_1
    )
    val accountHubBenefit2 = AccountHubModelBenefitListItem(
        title = R.string.profile_onboarding_benefit_2
    )
    val accountHubBenefit3 = AccountHubModelBenefitListItem(
        title = R.string.profile_onboarding_benefit_3
    )
    // The sample model has a back-arrow drawable and three benefits, listed in the order they are
    // meant to appear.
    val previewModel = AccountHubModel(
        accountHubBackImage = R.drawable.ic_arrow_back,
        benefitsItems = listOf(
            accountHubBenefit1, accountHubBenefit2, accountHubBenefit3
        )
    )
    // Uses the same showAccountHub entry point as the real screen, so the preview shows that
    // code's layout.
    showAccountHub(uiModel = previewModel)
}
