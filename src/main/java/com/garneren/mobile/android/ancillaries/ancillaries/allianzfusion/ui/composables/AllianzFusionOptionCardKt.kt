/*
 * Renders one purchasable option as a Compose card showing a title, an optional formatted price,
 * an HTML description and a bottom row with a selected marker and an optional link. Whether the
 * option counts as selected comes only from optionData.isInCart, which sets both the card
 * background and the marker in the bottom row; the card never changes that state itself. Each
 * child gets a test tag made by plain concatenation, so a prefix of "opt_" yields "opt_title",
 * "opt_price" and so on. The card reacts to taps only when onClick is given, and then only through
 * the link text.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * By default the price is shown, the short description is used and no link is drawn.
 */
@Composable
fun AllianzFusionOptionCard(
    optionData: AllianzFusionViewDataOption,
    automationTagPrefix: String,
    showPrice: Boolean = true,
    showCompleteDescription: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Read once for the background; the bottom row reads isInCart again, and both see the same
    // value within one composition.
    val isSelected = optionData.isInCart

    // The background switches between the theme's selected and primary colours with zero
    // elevation, so colour alone marks the selected state.
    AppCard(
        modifier = Modifier
            .then(DTFunctionNameModifier("AllianzFusionOptionCard"))
            .padding(bottom = AeroPaddings.padding12),
        elevationDp = AeroElevations.elevation0,
        backgroundColor = if (isSelected) {
            TrinityTheme.aeroColors.background.selected
        } else {
            TrinityTheme.aeroColors.background.primary
        }
    ) {
        Column(
            modifier = Modifier
                .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Center
        ) {
            // Title
            if (optionData.title.isNotNullOrEmpty()) {
                // Drawn only when the title is non-null and non-empty; the empty else branch adds
                // nothing, so no bottom padding is left behind.
                AppText(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                        .padding(bottom = AeroPaddings.padding4)
                        .automationTag(
                            tag = "${automationTagPrefix}title"
                        ),
                    text = optionData.title,
                    textType = AeroTextType.Headline.SM
                )
            } else {}

            // Price
            if (showPrice) {
                // orEmpty turns a null result from formatPrice into an empty string, so the price
                // text is still drawn whenever showPrice is true.
                AppText(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                        .automationTag(
                            tag = "${automationTagPrefix}price"
                        ),
                    text = optionData.monetaryPrice.formatPrice().orEmpty(),
                    textType = AeroTextType.Body.MD.Bold
                )
            } else {}

            // Description
            val description = optionData.completeDescription.takeIf { !it.isNullOrEmpty() && showCompleteDescription } ?: optionData.description

            // The complete description is used only when showCompleteDescription is true and
            // completeDescription is neither null nor empty; otherwise the short description is
            // used. For example, with showCompleteDescription true and completeDescription "", the
            // short description is shown. The block below is skipped when the chosen text is
            // empty, so no top padding appears either.
            description
                .takeIf { it.isNotEmpty() }?.also {
                    // The chosen text is parsed as HTML rather than drawn as plain text.
                    AppHtmlClickableText(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                            .padding(top = AeroPaddings.padding12)
                            .automationTag(
                                tag = "${automationTagPrefix}description"
                            ),
                        htmlText = description,
                        type = AeroTextType.Body.MD.Regular
                    )
                }

            // Selected state / View link
            Row(
                modifier = Modifier
                    .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                    .padding(top = AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Check if this option is selected
                if (optionData.isInCart) {
                    // The icon and the label that follows appear only for an option in the cart;
                    // both come from shared base resources.
                    AppIconSquare(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                            .padding(end = AeroPaddings.padding12)
                            .automationTag(
                                tag = "${automationTagPrefix}selected_icon"
                            ),
                        color = TrinityTheme.aeroColors.content.accent,
                        resId = R.drawable.r1
                    )

                    // Baseline alignment keeps this label level with the link text when both share
                    // the row.
                    AppText(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                            .alignByBaseline()
                            .automationTag(
                                tag = "${automationTagPrefix}selected_text"
                            ),
                        text = stringResource(R.string.Q0),
                        textType = AeroTextType.Body.MD.Medium
                    )
                } else {}

                // The weighted spacer takes the row's free width, which pushes the link to the end
                // whether or not the selected marker is present.
                if (onClick != null) {
                    Spacer(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                            .weight(1f)
                    )

                    // Only this text is clickable, not the card as a whole. clickable comes after
                    // automationTag in the chain, and onClick can be called directly because the
                    // null check above smart-casts the parameter.
                    AppText(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("AllianzFusionOptionCard\$lambda\$0"))
                            .alignByBaseline()
                            .automationTag(
                                tag = "${automationTagPrefix}view_link"
                            )
                            .clickable(
                                onClick = { onClick.invoke() }
                            ),
                        text = stringResource(R.string.T0),
                        color = TrinityTheme.aeroColors.content.link,
                        underline = true
                    )
                } else {}
            }
        }
    }
}
