package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelection
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.capitalizeSegments
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.util.Locale
import org.koin.compose.koinInject

/**
 * Represents the contract selection card composable
 *
 * @param modifier the [Modifier] to be applied to this composable. By default, it is set to `Modifier`.
 * @param item the [ContractSelection.Item] to display. **It is set to `null`** by default.
 * @param function the function to be called when an contract is selected
 * @param tagPrefix the automation tag prefix of the associated cell of this item. **It is set to `null`** by default.
 */
@Composable
fun ContractSelectionComposable(
    modifier: Modifier = Modifier,
    item: ContractSelection.Item? = null,
    function: ((contract: Contract, selected: Boolean) -> Unit)? = null,
    tagPrefix: String? = null,
) {
    val selected = item?.isSelected ?: false
    val contract = item?.contract
    // Nothing is drawn unless both the item and its contract are present, so a null item or an
    // item without a contract leaves an empty slot.
    if (item != null && contract != null) {
        // The card is disabled while selected, so tapping the current contract does nothing. The
        // callback always reports true, which means this card can select a contract but never
        // deselect it.
        AppCard(
            modifier = modifier
                .fillMaxWidth()
                .automationTag("${tagPrefix}_contract_item_${contract.key}")
                .padding(vertical = AeroPaddings.padding4),
            clickable = !selected,
            color = if (selected) TrinityTheme.aeroColors.content.accent else null,
            elevationDp = AeroElevations.elevation0,
            shape = RoundedCornerShape(AeroRadius.radius4),
            onClick = {
                function?.invoke(contract, true)
            }
        ) {
            // This reuses the card's tag as the prefix, so the radio button's tag becomes
            // "<tagPrefix>_contract_item_<key>_selection_button".
            ContractDescriptionComposable(
                item = item,
                tagPrefix = "${tagPrefix}_contract_item_${contract.key}",
            )
        }
    }
}

/**
 * Represents the contract description composable
 *
 * @param modifier the [Modifier] to be applied to this composable. By default, it is set to `Modifier`.
 * @param item the [ContractSelection.Item] to display.
 * @param tagPrefix the automation tag prefix of the associated cell of this item. **It is set to `null`** by default.
 */
@Composable
private fun ContractDescriptionComposable(
    modifier: Modifier = Modifier,
    item: ContractSelection.Item,
    tagPrefix: String? = null,
) {
    val selected = item.isSelected
    // The background follows the same `selected` flag as the radio button, so both change
    // together.
    val containerColor = if (selected) {
        TrinityTheme.aeroColors.background.selected
    } else {
        TrinityTheme.aeroColors.surface.primary
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = containerColor)
            .padding(
                horizontal = AeroPaddings.padding12,
                vertical = AeroPaddings.padding8,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the title all the remaining width, which keeps the fixed-size radio
        // button at the row's end.
        ContractTitleComposable(
            modifier = Modifier.weight(1f),
            item = item,
            color = if (selected) {
                TrinityTheme.aeroColors.content.accent
            } else {
                TrinityTheme.aeroColors.content.primary
            },
        )
        // The button has no click handler of its own. It only mirrors `selected`, and selection
        // changes through the card's onClick.
        AppRadioButton(
            modifier = Modifier
                .size(AeroDimensions.dimension24)
                .automationTag(tag = "${tagPrefix}_selection_button"),
            isSelected = selected,
            variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE,
        )
    }
}

/**
 * Represents the contract title composable
 *
 * @param modifier the [Modifier] to be applied to this composable. By default, it is set to `Modifier`.
 * @param item the [ContractSelection.Item] to display.
 * @param color the [Color] to be applied to the text. it is set to `null` by default.
 */
@Composable
@Suppress("LongMethod")
private fun ContractTitleComposable(
    modifier: Modifier = Modifier,
    item: ContractSelection.Item,
    color: Color? = null,
) {
    // The date formatter comes from Koin, so a binding for AppDateFormatter must be available when
    // this composes.
    val formatter = koinInject<AppDateFormatter>()

    Column(modifier = modifier) {
        when (val contract = item.contract) {
            is Contract.Default -> {
                // Default and Corporate titles are a single line, so they get vertical padding.
                // The Card title, which can have a second validity line, does not.
                AppText(
                    modifier = Modifier.padding(vertical = AeroPaddings.padding8),
                    text = stringResource(R.string.contract_default_title),
                    type = AeroTextType.Body.SM.Medium,
                    color = color,
                )
            }
            is Contract.Card -> {

                // Capitalization uses the device's default locale, so the casing of the name can
                // differ between locales.
                AppText(
                    text = contract.name.capitalizeSegments(Locale.getDefault()),
                    type = AeroTextType.Body.SM.Medium,
                    color = color
                )

                // A formatted value of "-" means there is no date to show
                val validityDate = contract.validityEndDate?.let {
                    formatter.formatLocalDate(inputDate = it, appDateFormatType = AppDateFormatType.Short)
                }.takeIf { it != "-" }?.let {
                    stringResource(R.string.contract_card_valid_until, it)
                }

                // The validity line is left out when there is no end date or when the formatter
                // returns "-".
                validityDate?.let {
                    AppText(text = it, type = AeroTextType.Label.MD.Regular, color = color)
                }

            }
            is Contract.Corporate -> {
                AppText(
                    modifier = Modifier.padding(vertical = AeroPaddings.padding8),
                    text = contract.name.capitalizeSegments(Locale.getDefault()),
                    type = AeroTextType.Body.SM.Medium,
                    color = color,
                )
            }
        }
    }
}
