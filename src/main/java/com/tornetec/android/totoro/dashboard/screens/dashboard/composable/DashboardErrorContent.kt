/*
 * Two composables draw the dashboard's fallback screens: a failure screen with a headline, a
 * description and a refresh button, and an empty screen with an illustration, a headline and a
 * description. Both use the same column setup (full size, 16 padding, top-aligned, centred
 * horizontally), so swapping one for the other keeps the layout steady. The failure screen does no
 * reloading itself. Its button only calls the caller's onRefreshClicked, and the view model is
 * used only for the analytics callback.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel

@Composable
fun DashBoardErrorContent(viewModel: DashboardViewModel, onRefreshClicked: () -> Unit) {
    // The view model is reached only through this callback, and ComposeAnalytics.userLandsOnScreen
    // decides when it runs. The call sits in the composable body, so it is made again on each
    // recomposition.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { viewModel.trackDashboardRefresh() })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // fillMaxWidth makes TextAlign.Center centre the text across the column, not just inside
        // the text's own width. The bottom padding of 8 is the only gap before the description.
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding8)
                .fillMaxWidth(),
            textType = AeroTextType.Headline.MD,
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_membership_title),
            textAlign = TextAlign.Center,
        )

        AppText(
            modifier = Modifier
                .fillMaxWidth(),
            textType = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_membership_description),
            textAlign = TextAlign.Center,
        )

        // The button is not stretched, so the column's horizontal alignment centres it. The
        // caller's lambda is passed straight to onClick without a wrapper.
        AppButton(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_button),
            icon = R.drawable.icon_refresh,
            iconPosition = AppButtonIconPosition.END,
            onClick = onRefreshClicked,
        )
    }
}

/**
 * It takes no parameters and has no click targets, so it only informs; the caller decides when it
 * is shown.
 */
@Composable
fun DashboardEmptyContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the illustration as decorative, so screen readers skip
        // it and rely on the text below.
        Image(
            painter = painterResource(R.drawable.flying_blue_empty),
            contentDescription = null,
        )

        // Only this screen has an image, so only it needs this 24 gap before the headline.
        Spacer(modifier = Modifier.height(AeroSpacings.spacing24))

        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding8)
                .fillMaxWidth(),
            textType = AeroTextType.Headline.MD,
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_earn_spend_miles_title),
            textAlign = TextAlign.Center,
        )

        AppText(
            modifier = Modifier
                .fillMaxWidth(),
            textType = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.profile_fb_dashboard_tabs_inside_error_earn_spend_miles_description),
            textAlign = TextAlign.Center,
        )
    }
}
