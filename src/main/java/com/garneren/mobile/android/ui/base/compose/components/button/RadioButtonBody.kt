package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.layoutId
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * This Composable function renders the radio button content.
 * The radio button can be placed on the right, or on the left, depending on the [isButtonOnStart] parameter.
 * You can add some hints on the button by applying colors on the text. You can choose the text style too
 *
 * If an [onSelect] action is set, the button can be checked by a user action. And if so, the callback [onSelect]
 * is launched with the text [text] as parameter.
 *
 * If you want to use a shimmering animation during loading, provide a true to [isShimmering].
 *
 * @param isButtonOnStart TRUE to display button on the start.
 * If FALSE, the button will be displayed on the end of the composable.
 * @param onSelect Function triggering the button, like a method giving the [text] value as a String. If [enabled] is false,
 * the button is not pressable.
 * If [onSelect] is NULL, the button is not clickable.
 * @param selected TRUE if the button is checked, FALSE otherwise.
 * @param enabled Define if the user can check the button or not
 * @param text Text displayed in the radio button View. It can be NULL for, ie, a radio button without text
 * @param isShimmering The button is in shimmering status. Activate the shimmering animation
 * @param textSelectedColored TRUE :
 * - If the button has text, apply the "selected" colors.
 * - If the button has no text, doesn't switch colors
 */
@Composable
internal fun RadioButtonBody(
    isButtonOnStart: Boolean,
    onSelect: ((text: String) -> Unit)?,
    selected: Boolean,
    enabled: Boolean,
    text: String?,
    isShimmering: Boolean,
    textSelectedColored: Boolean,
    isPacked: Boolean,
    textType: AeroTextType
) {
    // Radio Button
    RadioButton(
        modifier = Modifier
            // Radio Button needs Id/Tag to use it on ConstraintLayout
            .layoutId("BUTTON_CONSTRAINT")
            .padding(
                start = if (isButtonOnStart) 0.dp else AeroPaddings.padding16,
                end = if (isButtonOnStart) AeroPaddings.padding16 else 0.dp
            )
            .width(AeroDimensions.dimension20)
            .height(AeroDimensions.dimension40),
        selected = selected,
        onClick = onSelect?.let { onSelectAction ->
            remember(onSelectAction, text) {
                // The action is kept per callback and text, so recomposition does not hand
                // RadioButton a new onClick. A null onSelect makes the button unclickable.
                RadioButtonSelectAction(
                    onSelectEvent = onSelectAction,
                    text = text
                )
            }
        },
        enabled = enabled,
        colors = RadioButtonDefaults.colors(
            selectedColor = TrinityTheme.aeroColors.selectionControl.selected,
            unselectedColor = TrinityTheme.aeroColors.selectionControl.unselected
        )
    )
    // Text belonging to RadioButton if exists
    text?.let { text ->
        val textAlign: TextAlign = if (isButtonOnStart && isPacked) {
            // Start for button-at-start with packed, or button-at-end without packed. The two
            // remaining combinations fall through to End.
            TextAlign.Start
        } else if (!isButtonOnStart && !isPacked) {
            TextAlign.Start
        } else {
            TextAlign.End
        }
        // The shimmer size is fixed at dimension20 high and dimension120 wide, regardless of the
        // text.
        AppText(
            modifier = Modifier
                // Text needs Id/Tag to use it on ConstraintLayout
                .layoutId("TITLE_CONSTRAINT")
                .shimmer(
                    visible = isShimmering,
                    height = AeroDimensions.dimension20,
                    width = AeroDimensions.dimension120
                ),
            text = text, type = textType,
            color = when {
                // This check comes before selected, so being disabled overrides the selected
                // color.
                !enabled -> {
                    TrinityTheme.aeroColors.selectionControl.unselected
                }
                selected -> {
                    // Selected text takes the selection color only when textSelectedColored is
                    // true. Otherwise it takes the content color.
                    val primaryColor =
                        if (textSelectedColored) TrinityTheme.aeroColors.selectionControl.selected else TrinityTheme.aeroColors.selectionControl
                            .content
                    primaryColor
                }
                else -> {
                    // When the button is enabled and not selected, no color is passed to AppText.
                    null
                }
            },
            textAlign = textAlign,
            isSelectable = false
        )
    }
}
