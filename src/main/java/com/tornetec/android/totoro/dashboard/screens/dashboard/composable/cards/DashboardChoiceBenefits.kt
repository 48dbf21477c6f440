/*
 * Shows a fixed choice-benefits promotion card and reports a tap back through the caller's
 * callback. The title, description and call-to-action text come from string resources, while the
 * image address is hard-coded, so changing the picture means editing this file.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem

@Composable
fun FlyingBlueChoiceBenefitsCard(
    onSelectBenefitsClick: () -> Unit
) {
    // Two padding calls stack here, giving top and horizontal spacing but no bottom padding, so
    // any space below this card has to come from the surrounding layout.
    DashboardGenericCard(
        modifier = Modifier
            .padding(top = AeroPaddings.padding16)
            .padding(horizontal = AeroPaddings.padding16),
        ctaRes = R.string.a11y_profile_fb_dashboard_fb_choicebenefits_redirect,
        item = DashboardCardItem.FlyingBlueChoiceBenefits(
            title = stringResource(R.string.profile_fb_dashboard_fb_choicebenefits_redirect_title),
            description = stringResource(R.string.profile_fb_dashboard_fb_choicebenefits_redirect_body),
            imageUrl = "https://images.example/transform/3bb3bea4-095e-4a3c-8679-0ad4d1519db5/Loyalty_Photo_2026-045",
            cta = stringResource(R.string.profile_fb_dashboard_fb_choicebenefits_redirect_cta)
        ),
        onClick = { onSelectBenefitsClick() }
    )
}
