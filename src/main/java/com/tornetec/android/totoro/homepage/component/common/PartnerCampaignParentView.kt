/*
 * Renders a start-aligned header block above caller-supplied content: a subtitle in link colour,
 * then a bold title, both loaded from string resources, then the content slot. Each text carries
 * an automation tag built from shared constants, and a preview renders the block from sample
 * carousel cards.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.component.carousel.HorizontalCarouselParameters

/**
 * Each suffix is appended to carousel_tag, so the texts are tagged "carousel_sub_title" and
 * "carousel_title".
 */
private const val sub_title = "sub_title"
private const val title = "title"
private const val carousel_tag = "carousel_"

@Composable
fun PartnerCampaignParentView(
    @StringRes subTitle: Int = 0,
    @StringRes titleRes: Int = 0,
    content: @Composable () -> Unit
) {
    // Children stack top to bottom in call order, so the subtitle always sits above the title and
    // the content comes last.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this text sets isHeading, so the subtitle, not the title, is exposed as the heading
        // for accessibility.
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .automationTag(
                    value = carousel_tag + sub_title,
                    clickable = false
                ),
            isHeading = true,
            text = stringResource(id = subTitle),
            type = TextType.Header.SubTitle1,
            color = TrinityTheme.colors.linkText
        )
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .automationTag(
                    value = carousel_tag + title,
                    clickable = false
                ),
            text = stringResource(id = titleRes),
            type = TextType.Header.Title2Bold,
            color = TrinityTheme.colors.primaryText
        )
        // Horizontal padding is applied only to the two texts, so the content slot gets the full
        // width and is placed at the top-start corner.
        Box(contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

/**
 * The card values are passed by position, so carouselTitle fills subTitle and carouselSubtitle
 * fills titleRes, with an empty content lambda.
 */
@Composable
@AppPreview
private fun PreviewHorizontalCarouselView(
    @PreviewParameter(HorizontalCarouselParameters::class) card: HPCarouselComponentCard
) {
    AppTheme {
        PartnerCampaignParentView(
            card.carouselTitle,
            card.carouselSubtitle,
            {
            }
        )
    }
}
