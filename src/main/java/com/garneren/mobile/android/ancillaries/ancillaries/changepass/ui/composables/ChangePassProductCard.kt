/*
 * Draws one selectable product card from ChangePassViewData: a bold label, one bulleted line per
 * passenger name and a price in a column, with a checkbox on the right. The card keeps no
 * selection state of its own. A card tap and a checkbox tap both send the negation of
 * data.isSelected to onSelectionChange, so the caller must supply new data before the card shows a
 * change. A null callback leaves the card not clickable. Every automation tag starts with
 * tagPrefix.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun ChangePassProductCard(
    modifier: Modifier = Modifier,
    tagPrefix: String,
    data: ChangePassViewData,
    onSelectionChange: ((Boolean) -> Unit)?
) {
    // With a null callback, clickable is false and the safe call does nothing. When the product is
    // not selected, takeIf passes a null color to AppCard.
    AppCard(
        modifier = modifier
            .automationTag("${tagPrefix}content"),
        elevationDp = AeroElevations.elevation2,
        // Highlight background only for a selected product
        color = TrinityTheme.aeroColors.border.selected.takeIf { data.isSelected },
        clickable = onSelectionChange != null,
        onClick = {
            onSelectionChange?.invoke(!data.isSelected)
        }
    ) {
        Row(
            modifier = Modifier
                .padding(AeroPaddings.padding12)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the checkbox does not take, so the
            // checkbox stays at the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding4)
                        .automationTag("${tagPrefix}label"),
                    type = AeroTextType.Body.SM.Bold,
                    text = data.label
                )

                // The index makes each tag unique: with prefix "card_", the second name is tagged
                // "card_passenger_name_1". The separator already ends in a space, so "Jane Doe"
                // renders as " •  Jane Doe", with two spaces before the name. An empty list adds
                // no lines.
                data.passengerNames.forEachIndexed { index, name ->
                    AppText(
                        modifier = Modifier.automationTag("${tagPrefix}passenger_name_$index"),
                        type = AeroTextType.Body.SM.Regular,
                        text = "${separator} $name"
                    )
                }

                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16)
                        .automationTag("${tagPrefix}price"),
                    type = AeroTextType.Body.MD.Bold,
                    text = data.price
                )
            }

            // onValueChange ignores the value it receives and negates data.isSelected, which
            // matches the card's onClick.
            AppCheckBox(
                modifier = Modifier.automationTag("${tagPrefix}checkbox"),

                checked = data.isSelected,
                onValueChange = {
                    onSelectionChange?.invoke(!data.isSelected)
                }
            )
        }
    }
}

/**
 * A bullet character with one space on each side, put before every passenger name.
 */
private val separator = " \u2022 "
