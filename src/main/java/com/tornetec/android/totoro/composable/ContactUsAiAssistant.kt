/*
 * Draws the AI assistant banner as a flat card inside a padded box, with its content stacked in
 * one column. The column holds a header row with an AI search icon and a label pushed to the far
 * end, then a bold description, then one row per topic, then a start chat button. The composable
 * holds no state of its own: the caller supplies the topic list and the click callback, and the
 * button hands that callback straight through. Each element carries an automationTag id, and each
 * topic row builds its tags from that topic's label.
 */
package com.tornetec.android.totoro.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsTopics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable Section for AI Assistant banner.
 *
 * @param aiAssistantTopicsList The list of AI Assistant topics.
 * @param onAiAssistantClick The callback to be executed when the start chat button is clicked.
 */
@Composable
fun ContactUsAiAssistant(
    aiAssistantTopicsList: List<ContactUsTopics>,
    onAiAssistantClick: () -> Unit
) {
    // The outer box sets uneven padding around the card: 24 on each side, 8 on top and only 4
    // below.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(
                start = AeroPaddings.padding24,
                end = AeroPaddings.padding24,
                top = AeroPaddings.padding8,
                bottom = AeroPaddings.padding4,
            )
    ) {
        // Elevation is elevation0, so the card is drawn flat.
        AppCard(
            modifier = Modifier.fillMaxWidth(),
            elevationDp = AeroElevations.elevation0,
        ) {
            // spacedBy puts the same spacing16 gap between each pair of children: the header row,
            // the description, every topic row and the button.
            Column(
                modifier = Modifier.padding(AeroPaddings.padding24),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIconSquare(
                        resId = R.drawable.icon_ai_search,
                        modifier = Modifier.automationTag("contact_us_ai_assistant_icon"),
                        color = TrinityTheme.aeroColors.iconColors.highlightedIcon,
                    )
                    // With weight 1f this spacer takes all the free width in the row, so the icon
                    // stays at the start and the label is pushed to the end.
                    Spacer(modifier = Modifier.weight(1f))
                    // Background and border come before padding in the chain, so both cover the
                    // padded area and the text sits 8 in from the sides and 4 from the top and
                    // bottom; radius0 gives square corners.
                    AppText(
                        modifier = Modifier
                            .background(
                                TrinityTheme.aeroColors.background.accent,
                                RoundedCornerShape(AeroRadius.radius0)
                            )
                            .border(
                                AeroBorders.borderThin,
                                TrinityTheme.aeroColors.border.borderAccent,
                                RoundedCornerShape(AeroRadius.radius0)
                            )
                            .padding(horizontal = AeroPaddings.padding8, vertical = AeroPaddings.padding4)
                            .automationTag("contact_us_ai_assistant_label"),
                        text = stringResource(R.string.contact_AI_Assistant_Button),
                        type = AeroTextType.Body.SM.Medium,
                    )
                }
                AppText(
                    modifier = Modifier.automationTag("contact_us_ai_assistant_header"),
                    text = stringResource(R.string.contact_ai_assistant_modal_description),
                    type = AeroTextType.Body.LG.Bold
                )
                // Topics are drawn in list order. An empty list draws no rows, so the description
                // is followed directly by the button. A null iconUrl or label becomes an empty
                // string, so a null label gives tags such as contact_us_ai_assistant__label.
                aiAssistantTopicsList.forEach {
                    TopicView(
                        iconUrlSvg = it.iconUrl ?: "",
                        labelTxt = it.label ?: ""
                    )
                }
                // Clicks go straight to onAiAssistantClick.
                AppButton(
                    modifier = Modifier.automationTag("contact_us_ai_assistant_start_chat"),
                    text = stringResource(R.string.contact_ai_assistant_modal_button),
                    onClick = onAiAssistantClick,
                )
            }
        }
    }
}

/**
 * Composable function to display a single AI Assistant topic.
 *
 * @param iconUrlSvg The URL of the icon for the topic.
 * @param labelTxt The label/text for the topic.
 */
@Composable
private fun TopicView(iconUrlSvg: String, labelTxt: String) {
    // The icon and the label are separated by spacing8.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // The icon has a fixed 16 by 16 size and no placeholder, and the primary icon colour tint
        // is applied over the loaded image. Its tag embeds labelTxt, so two topics with the same
        // label get the same tags.
        ImgStaticUrlFixedImage(
            url = iconUrlSvg,
            height = AeroDimensions.dimension16,
            width = AeroDimensions.dimension16,
            placeholderRes = null,
            modifier = Modifier.automationTag("contact_us_ai_assistant_${labelTxt}_icon"),
            filter = ColorFilter.tint(TrinityTheme.aeroColors.icon.primary),
        )
        // No type is passed here, so AppText's default text style applies.
        AppText(
            modifier = Modifier.automationTag("contact_us_ai_assistant_${labelTxt}_label"),
            text = labelTxt
        )
    }
}
