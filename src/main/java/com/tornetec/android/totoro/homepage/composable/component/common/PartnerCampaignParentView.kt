/*
 * Lays out a section header, a small secondary-coloured subtitle above a large headline, followed
 * by caller-supplied content. The Column stacks the three children top to bottom in call order, so
 * the subtitle always renders above the title. Both texts get the same horizontal padding so they
 * line up, while the content slot gets none and spans the full width.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun PartnerCampaignParentView(
    @StringRes subtitleRes: Int = 0,
    @StringRes titleRes: Int = 0,
    content: @Composable () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The text is resolved from a string resource id, and the "carousel_sub_title" tag lets UI
        // automation find this node.
        AppText(
            text = stringResource(subtitleRes),
            type = AeroTextType.Body.SM.Medium,
            color = TrinityTheme.aeroColors.text.secondary,
            modifier = Modifier.padding(horizontal = AeroPaddings.padding4).automationTag("carousel_sub_title")
        )
        // The headline uses the larger Headline.LG style and the theme's default text colour, with
        // its own "carousel_title" automation tag.
        AppText(
            text = stringResource(titleRes),
            type = AeroTextType.Headline.LG,
            modifier = Modifier.padding(horizontal = AeroPaddings.padding4).automationTag("carousel_title")
        )
        Box(
          contentAlignment = Alignment.TopStart
        ) {
            // The content is wrapped in a Box so that it is anchored to the top-start corner.
            content()
        }
    }
}
