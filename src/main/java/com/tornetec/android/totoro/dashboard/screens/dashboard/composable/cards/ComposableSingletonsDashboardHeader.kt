/*
 * Supplies sample content for the dashboard header. A public ColumnScope lambda draws a logo band
 * above a title and a description taken from string resources. Two private lambdas build
 * MembershipItem header models from fixed values and hand them to renderMyAccountCard and
 * renderFBHeader. Each lambda property only forwards to a private composable function of the same
 * name, so editing that function changes what the lambda shows.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Composable lambdas for the dashboard header: the "my account" card content and
 * the "my account" and Flying Blue headers with sample data.
 */
object ComposableSingletonsDashboardHeader {
    /**
     * Typed as a ColumnScope extension, so it can only be invoked with a ColumnScope receiver,
     * such as inside a Column's content block; that receiver is passed on to the appCard function.
     */
    val appCard: @Composable ColumnScope.() -> Unit = {
        appCard()
    }

    private val fbHeader: @Composable () -> Unit = {
        fbHeader()
    }

    private val myAccountHeader: @Composable () -> Unit = {
        myAccountHeader()
    }

    @Composable
    private fun myAccountHeader() {
        // Only the non-expired case is built here; showing the expired case would need a second
        // call with memberIsExpired set to true.
        renderMyAccountCard(
            myAccountHeader = MembershipItem.MyAccountHeader(
                memberFirstName = "John Doe",
                memberIsExpired = false
            )
        )
    }

    @Composable
    private fun ColumnScope.appCard() {
        // Every modifier in this function starts from Modifier.then with the same
        // DTFunctionNameModifier string, and background, size, alignment or padding are chained
        // after it.
        Column(modifier = Modifier.then(DTFunctionNameModifier("lambda_958966012\$lambda\$0"))) {
            // fillMaxWidth together with the primary background colour puts the centred logo on a
            // full-width band instead of on the parent's colour.
            Box(
                modifier = Modifier.then(DTFunctionNameModifier("lambda_958966012\$lambda\$0"))
                    .background(
                        color = TrinityTheme.aeroColors.background.primary,
                    )
                    .fillMaxWidth()
            ) {
                // With contentDescription set to null, accessibility services treat the logo as
                // decorative and do not announce it.
                Image(
                    painter = painterResource(R.drawable.fb_logo),
                    contentDescription = null,
                    modifier = Modifier.then(DTFunctionNameModifier("lambda_958966012\$lambda\$0")).align(
                        Alignment.Center
                    )
                        .padding(
                            all = AeroPaddings.padding16,
                        ),
                )
            }
            AppText(
                text = stringResource(R.string.profile_fb_dashboard_my_account_title),
                type = AeroTextType.Body.MD.Medium,
                modifier = Modifier.then(DTFunctionNameModifier("lambda_958966012\$lambda\$0"))
                    .padding(
                        all = AeroPaddings.padding12,
                    ),
                color = TrinityTheme.aeroColors.text.primary,
            )
            // Unlike the title above it, this text is given no colour argument, so AppText's own
            // default colour applies.
            AppText(
                text = stringResource(R.string.profile_fb_dashboard_my_account_description),
                type = AeroTextType.Body.MD.Regular, modifier = Modifier.then(DTFunctionNameModifier("lambda_958966012\$lambda\$0"))
                    .padding(
                        all = AeroPaddings.padding12,
                    ),
            )
        }
    }

    @Composable
    private fun fbHeader() {
        renderFBHeader(
            fbHeader = MembershipItem.FBHeader(
                memberFirstName = "John Doe",
                tierLevelIcon = R.drawable.fb_horizontal_gold,
                cardNumber = "0123456890"
            )
        )
    }
}
