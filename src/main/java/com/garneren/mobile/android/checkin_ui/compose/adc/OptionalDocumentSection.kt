/*
 * Draws one tappable tile that hands control back through a callback and holds no state of its
 * own. The outer Column carries the click handler. Inside it, a Row holds a text column that
 * stretches to fill the width, next to a fixed-size chevron icon, and a divider closes the tile.
 * Every child is tagged with the same function-name modifier and its own automation tag.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Clickable tile leading to the optional documents, with a label, a sub label and a chevron.
 */
@Composable
fun OptionalDocumentSection(onOptionalDocumentsClick: () -> Unit) {
    // The click modifier is on the outer Column, so the labels, the chevron and the divider area
    // below them all trigger onOptionalDocumentsClick. None of the children has a click handler of
    // its own.
    Column(
        modifier =
            Modifier
                .then(DTFunctionNameModifier("OptionalDocumentSection"))
                .clickableDebounce(
                    onClick = { onOptionalDocumentsClick() },
                ).automationTag("checkin_optional_doc_section"),
    ) {
        // Centering vertically lines the single chevron up with the middle of the two-line text
        // block, instead of with its top.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier =
                Modifier
                    .then(DTFunctionNameModifier("OptionalDocumentSection"))
                    .fillMaxWidth(),
        ) {
            // weight(1f) gives this column all the width the icon leaves free, which pushes the
            // chevron to the end edge. The padding is vertical only, so the text starts flush with
            // the tile's edge.
            Column(
                modifier =
                    Modifier
                        .then(DTFunctionNameModifier("OptionalDocumentSection"))
                        .padding(vertical = AeroPaddings.padding8)
                        .weight(1f),
            ) {
                AppText(
                    modifier =
                        Modifier
                            .then(DTFunctionNameModifier("OptionalDocumentSection"))
                            .automationTag("checkin_optional_doc_section_label"),
                    type = AeroTextType.Body.MD.Medium,
                    text = stringResource(R.string.n),
                )
                // Only the sub label sets a color, the theme's secondary text color. The label
                // above it keeps AppText's default.
                AppText(
                    modifier =
                        Modifier
                            .then(DTFunctionNameModifier("OptionalDocumentSection"))
                            .automationTag("checkin_optional_doc_section_sub_label"),
                    type = AeroTextType.Label.MD.Regular,
                    text = stringResource(R.string.o),
                    color = TrinityTheme.aeroColors.text.secondary,
                )
            }
            // The icon size is fixed at dimension24 and does not grow with the text. Its width is
            // subtracted first, before the weighted column takes the rest.
            AppIconSquare(
                R.drawable.l,
                modifier =
                    Modifier
                        .then(DTFunctionNameModifier("OptionalDocumentSection"))
                        .automationTag("checkin_optional_doc_section_chevron_icon"),
                color = TrinityTheme.aeroColors.icon.primary,
                size = AeroDimensions.dimension24,
            )
        }
        // The divider is inside the clickable Column, so it belongs to the tap target rather than
        // separating it from the next tile.
        AppDivider()
    }
}
