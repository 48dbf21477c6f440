package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Local selection is updated before the caller is told, so the group shows the new choice whether
 * or not the callback does anything with it.
 */
private fun handleItemSelected(index: Int, onRadioButtonSelected: ((index: Int) -> Unit)?, selectedIndex: MutableIntState, text: String?) {
    selectedIndex.setSelectedIndex(index)
    onRadioButtonSelected?.invoke(index)
}

@Composable
private fun RadioButtonGroup(
    modifier: Modifier = Modifier,
    radioButtons: List<RadioButtonData>,
    textType: AeroTextType = AeroTextType.Body.MD.Regular,
    variant: AppRadioButtonVariant,
    size: Dp = AeroDimensions.dimension12,
    hasShadow: Boolean = false,
    onRadioButtonSelected: ((index: Int) -> Unit)?,
) {
    // Seeded from the first item flagged isSelected, and reseeded whenever the data changes. If
    // no item is flagged, indexOfFirst gives -1 and no button starts selected. If several are
    // flagged, only the first counts.
    val selectedIndex = remember(radioButtons) {
        mutableIntStateOf(radioButtons.indexOfFirst { it.selected })
    }
    radioButtons.forEachIndexed { index, item ->
        val isItemSelected = remember(selectedIndex) { derivedStateOf { selectedIndex.isSelectedIndex(index) } }

        // The same modifier goes to every button. In the horizontal arrangement it carries
        // weight(1f), giving each button an equal share of the row.
        AppRadioButton(
            modifier = modifier
                .defaultMinSize(minHeight = size),
            text = item.text,
            isSelected = isItemSelected.isChecked(),
            isEnabled = item.enabled,
            textType = textType,
            variant = variant,
            hasShadow = hasShadow,
            onRadioButtonSelected = { text -> handleItemSelected(index, onRadioButtonSelected, selectedIndex, text) },
        )
    }
}

/**
 * Radio button group with vertical or horizontal arrangement.
 *
 * @param modifier The [Modifier] to be applied to the RadioGroup when it is arranged vertically.
 * @param data The list of [RadioButtonData] to display.
 * @param textType The [AeroTextType] to use for the radio button text. If not provided, [AeroTextType.Body.MD.Regular] will be used.
 * @param size The minimum height of each radio button. If not provided, [AeroDimensions.dimension12] will be used.
 * @param variant The [AppRadioButtonVariant] to apply to the radio buttons.
 * @param arrangement The [RadioGroupArrangement] to apply to the radio button group. If not provided, VERTICAL will be used.
 * @param hasShadow Whether each radio button is wrapped in an [AppCard]. If not provided, false will be used.
 * @param onRadioButtonSelected The callback to be executed with the index of the selected radio button. If not provided, no action will be performed.
 */
@Composable
fun RadioGroup(
    modifier: Modifier = Modifier,
    data: List<RadioButtonData>,
    textType: AeroTextType = AeroTextType.Body.MD.Regular,
    size: Dp = AeroDimensions.dimension12,
    variant: AppRadioButtonVariant,
    arrangement: RadioGroupArrangement = RadioGroupArrangement.VERTICAL,
    hasShadow: Boolean = false,
    onRadioButtonSelected: ((index: Int) -> Unit)? = null,
) {
    when (arrangement) {
        RadioGroupArrangement.VERTICAL -> {
            Column(
                modifier = modifier,
            ) {
                RadioButtonGroup(
                    radioButtons = data,
                    textType = textType,
                    variant = variant,
                    size = size,
                    hasShadow = hasShadow,
                    onRadioButtonSelected = onRadioButtonSelected,
                )
            }
        }
        else -> {
            // The row always fills the width; the caller's modifier is applied only in the
            // vertical arrangement.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
            ) {
                RadioButtonGroup(
                    modifier = Modifier.weight(1f),
                    radioButtons = data,
                    textType = textType,
                    variant = variant,
                    size = size,
                    hasShadow = hasShadow,
                    onRadioButtonSelected = onRadioButtonSelected,
                )
            }
        }
    }
}

/**
 * Radio button with text.
 *
 * @param modifier The [Modifier] to be applied to the RadioButton.
 * @param text The text to display next to the radio button.
 * @param isSelected Whether the radio button is selected.
 * @param isEnabled Whether the radio button is enabled. If not provided, true will be used.
 * @param textType The [AeroTextType] to use for the radio button text.
 * @param variant The [AppRadioButtonVariant] to apply to the radio button.
 * @param hasShadow Whether the radio button is wrapped in an [AppCard]. If not provided, false will be used.
 * @param onRadioButtonSelected The callback to be executed with the text when the radio button is selected. If not provided, no action will be performed.
 */
@Composable
fun AppRadioButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    isSelected: Boolean,
    isEnabled: Boolean = true,
    textType: AeroTextType = AeroTextType.Body.MD.Regular,
    variant: AppRadioButtonVariant = AppRadioButtonVariant.RADIO_BUTTON_START_PACKED,
    hasCard: Boolean = true,
    hasShadow: Boolean = false,
    onRadioButtonSelected: ((text: String?) -> Unit)? = null,
    toContentDescription: Boolean = false,
) {
    // Button placed before the title
    val isStart = variant in listOf(AppRadioButtonVariant.RADIO_BUTTON_START_PACKED, AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD)
    // Packed variants are laid out without a horizontal chain
    val isPacked = variant in listOf(
        AppRadioButtonVariant.RADIO_BUTTON_START_PACKED,
        AppRadioButtonVariant.RADIO_BUTTON_END_PACKED,
        AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE,
    )

    val constraintSet = ConstraintSet {
        val button = createRefFor("BUTTON_CONSTRAINT")
        val title = createRefFor("TITLE_CONSTRAINT")

        // Chain order is title then button for end variants. It is reversed for start variants so
        // the button comes first, matching its start anchoring below.
        var constraintReference = listOf(title, button)
        if (isStart) {
            constraintReference = constraintReference.reversed()
        }

        constrain(button) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            if (isStart) {
                start.linkTo(parent.start)
            } else {
                end.linkTo(parent.end)
            }
            // NO_TITLE is not a start variant, so the button already has an end link. Adding a
            // start link centres it horizontally.
            if (variant == AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.preferredWrapContent
            }
        }

        constrain(title) {
            top.linkTo(button.top)
            bottom.linkTo(button.bottom)
            if (isStart) {
                start.linkTo(button.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            } else {
                if (variant != AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE) {
                    start.linkTo(parent.start)
                    end.linkTo(button.start)
                } else {
                    start.linkTo(parent.start)
                    end.linkTo(button.start)
                }
                width = Dimension.fillToConstraints
            }
        }

        // Only the spread variants build a chain, which spreads button and title across the full
        // parent width. Packed variants rely on the direct links above.
        if (!isPacked) {
            constrain(
                createHorizontalChain(
                    *constraintReference.toTypedArray(),
                    chainStyle = ChainStyle.Spread,
                ),
            ) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
    }

    val radioButtonContent: @Composable () -> Unit = {
        ConstraintLayout(
            constraintSet = constraintSet,
            modifier = when (variant) {
                // NO_TITLE wraps its height instead of filling the width, so the centred button
                // sizes to itself.
                AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE ->
                    Modifier
                        .wrapContentHeight()
                else ->
                    Modifier
                        .fillMaxWidth()
            },
            animateChangesSpec = tween(),
        ) {
            // With no callback, onClick is null, so the button shows its state but cannot be
            // toggled by the user.
            RadioButton(
                selected = isSelected,
                onClick = onRadioButtonSelected?.let { onSelected -> { onSelected(text) } },
                modifier = Modifier.layoutId("BUTTON_CONSTRAINT"),
                enabled = isEnabled,
            )
            // Without text, no composable carries the title id, and its constraints have nothing
            // to lay out.
            if (text != null) {
                Text(
                    text = text,
                    modifier = Modifier.layoutId("TITLE_CONSTRAINT"),
                    textAlign = if (isStart) TextAlign.Start else TextAlign.End,
                )
            }
        }
    }

    // The whole row is tappable only when enabled and a callback exists. A tap there and a tap on
    // the button both report the same text.
    val clickModifier = if (isEnabled && onRadioButtonSelected != null) {
        Modifier.clickable { onRadioButtonSelected(text) }
    } else {
        Modifier
    }

    Box(
        modifier.then(clickModifier),
    ) {
        // The card gets the selected border colour only while selected. Otherwise takeIf yields
        // null and the card uses its default.
        if (hasShadow) {
            AppCard(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding8),
                type = AppCardType.DEFAULT,
                elevationDp = AeroElevations.elevation0,
                color = TrinityTheme.aeroColors.border.selected.takeIf { isSelected },
            ) {
                Box(
                    Modifier
                        .padding(AeroPaddings.padding16),
                ) {
                    radioButtonContent()
                }
            }
        } else {
            radioButtonContent()
        }
    }
}

/**
 * These helpers keep selection reads and writes on one MutableIntState, which holds -1 for no
 * selection.
 */
private fun MutableIntState.getSelectedIndex(): Int = this.intValue
private fun MutableIntState.setSelectedIndex(value: Int) {
    this.intValue = value
}

private fun MutableIntState.isSelectedIndex(index: Int): Boolean = this.getSelectedIndex() == index
private fun State<Boolean>.isChecked(): Boolean = this.value
