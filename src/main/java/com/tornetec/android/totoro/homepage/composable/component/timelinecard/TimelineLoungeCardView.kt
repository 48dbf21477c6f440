/*
 * Draws a lounge timeline card as a full-width row. The row holds a text column for the optional
 * title and description and, unless the card is centred, an optional image on the right.
 * isClickable drives both the background colour and whether taps reach onClick, and isLoading
 * overlays a shimmer on the texts. isCentered switches to centred, smaller text, drops the image
 * and overrides horizontalAlignment for both the column and each text.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.model.TimelineCardData

@Composable
fun TimelineLoungeCardView(
    timelineCardData: TimelineCardData,
    isClickable: Boolean = false,
    isLoading: Boolean = false,
    onClick: () -> Unit = {},
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    isCentered: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isClickable) {
                    // The surface colour marks an enabled card, and the disabled colour marks one
                    // that cannot be tapped, matching the enabled flag passed to clickableDebounce
                    // below.
                    TrinityTheme.aeroColors.background.surface
                } else {
                    TrinityTheme.aeroColors.background.disabled
                },
            )
            .clickableDebounce(
                enabled = isClickable,
                onClick = onClick,
            )
            .padding(
                AeroPaddings.padding16,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
    ) {
        // The weight of 1f gives the text column all the width left after the image and the 16
        // spacing, so long text wraps instead of pushing the image out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    end = if (!isCentered) {
                        AeroPaddings.padding16
                    } else {
                        AeroPaddings.padding0
                    }
                )
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (isCentered) Alignment.CenterHorizontally else horizontalAlignment,
        ) {
            // A null title or description is skipped, so a card with neither shows an empty
            // column.
            timelineCardData.title?.let {
                AppText(
                    modifier = Modifier
                        .align(
                            if (isCentered) Alignment.CenterHorizontally else horizontalAlignment
                        )
                        .shimmer(visible = isLoading)
                        .automationTag(
                            tag = "timeline_card_other_card_lounge_title",
                        ),
                    text = it,
                    type = if (isCentered) {
                        AeroTextType.Body.SM.Medium
                    } else {
                        AeroTextType.Headline.XS
                    },
                    textAlign = if (isCentered) TextAlign.Center else TextAlign.Start,
                )
            }
            timelineCardData.description?.let {
                AppText(
                    modifier = Modifier
                        .align(
                            if (isCentered) Alignment.CenterHorizontally else horizontalAlignment
                        )
                        .padding(
                            top = AeroPaddings.padding4,
                        )
                        .shimmer(visible = isLoading)
                        .automationTag(
                            tag = "timeline_card_other_card_lounge_description",
                        ),
                    text = it,
                    type = if (isCentered) {
                        AeroTextType.Label.MD.Regular
                    } else {
                        AeroTextType.Body.SM.Regular
                    },
                    textAlign = if (isCentered) TextAlign.Center else TextAlign.Start,
                )
            }
        }

        // The image is shown only for non-centred cards that have a defaultImageId, so a null id
        // leaves just the text.
        if (!isCentered) {
            timelineCardData.defaultImageId?.let {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .automationTag(
                            tag = "timeline_card_other_card_lounge_image",
                        ),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
