/*
 * Draws a full-width clickable card that leads to the account hub: a two-line text block on the
 * left and a call-to-action with a disclosure icon on the right. The click handler goes to AppCard
 * unchanged. All text comes from string resources through the current context, so it follows the
 * app's locale.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.ui.base.compose.components.text.InlineEmphasisText
import com.garneren.mobile.android.ui.base.compose.components.text.TextFB12
import com.garneren.mobile.android.ui.base.compose.components.text.TextFB20
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.FBTheme
import com.tornetec.android.totoro.R
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun AccountHubCard(onClick: (() -> Unit)? = null) {
    // Height follows the content's minimum intrinsic height. The Dynatrace function name modifier
    // comes first in the chain and labels the card AccountHubCard for that agent. The automation
    // tag lets UI tests locate the card.
    AppCard(
        modifier = Modifier
            .then(DTFunctionNameModifier("AccountHubCard"))
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .automationTag("account_hub_card_tag_fb_card"),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FBTheme.dimens.default.gutter,
                    vertical = FBTheme.dimens.default.outerMargin
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this column the width left after the link text is measured, so long
            // titles wrap here instead of pushing the link off the card.
            Column(modifier = Modifier.weight(1f)) {
                TextFB12(
                    modifier = Modifier.padding(bottom = FBTheme.dimens.default.halfMargin),
                    color = FBTheme.colors.fbCardBase,
                    text = LocalContext.current.getString(R.string.home_fb_card_tagline),
                )
                // End padding keeps the title from running into the link text beside it.
                TextFB20(
                    modifier = Modifier.padding(end = FBTheme.dimens.default.margin),
                    color = FBTheme.colors.fbCardBase,
                    text = LocalContext.current.getString(R.string.home_fb_card_title_account_hub),
                )
            }

            InlineEmphasisText(
                text = LocalContext.current.getString(R.string.account_hub_consult_my_account),
                fontFamily = FBTheme.typo.appBody2Medium.fontFamily,
                suffixIconRes = com.garneren.mobile.android.ui.base.R.drawable.disclosure_indicator,
                color = FBTheme.colors.fbCardBase,
            )
        }
    }
}
