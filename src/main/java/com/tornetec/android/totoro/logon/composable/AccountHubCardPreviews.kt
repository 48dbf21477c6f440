/*
 * Builds the body of the account hub promotional card as a ColumnScope lambda, and adds a preview
 * of the card. The lambda lays out one row: a logo on the left, then a column holding a title and
 * a subtitle. Because the lambda has a ColumnScope receiver, it can only be invoked inside a
 * Column or another ColumnScope. The preview calls AccountHubCard with no arguments.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

// Card content: logo next to the promotional title and subtitle.
internal val accountHubCardContent: @Composable ColumnScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo has a null contentDescription, so screen readers skip it as decorative. The
        // background comes before the padding in the chain, so the logo colour also fills the
        // padded area. fillMaxHeight lets the image take the full height the Row's constraints
        // allow.
        Image(
            painter = painterResource(R.drawable.account_hub_fb_logo),
            contentDescription = null,
            modifier = Modifier
                .background(TrinityTheme.aeroColors.surfaceColors.logoBackground)
                .padding(AeroPaddings.contentPadding)
                .automationTag("account_hub_card_tag_fb_image")
                .fillMaxHeight()
        )
        // CenterHorizontally is the column default, but both texts override it with
        // align(Alignment.Start), so they sit left-aligned. spacedBy puts one contentPadding gap
        // between the title and the subtitle.
        Column(
            modifier = Modifier.padding(AeroPaddings.contentPadding),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title sets the medium body style explicitly, which makes it stand out from the
            // subtitle.
            AppText(
                text = stringResource(R.string.homepage_fb_promotional_card_title),
                type = AeroTextType.Body.MD.Medium,
                modifier = Modifier
                    .align(Alignment.Start)
                    .automationTag("account_hub_card_tag_fb_benefit_title")
            )
            // The subtitle passes no type, so it uses AppText's default text style.
            AppText(
                text = stringResource(R.string.homepage_fb_promotional_card_subtitle),
                modifier = Modifier
                    .align(Alignment.Start)
                    .automationTag("account_hub_card_tag_fb_benefit_description")
            )
        }
    }
}

/**
 * Shows the card with only its default arguments.
 */
@Composable
private fun accountHubCardPreview() {
    AccountHubCard()
}
