package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope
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
internal class RadioButtonMotionContent(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val isButtonOnStart: Boolean,
    private val onSelect: ((text: String) -> Unit)?,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val text: String?,
    private val isShimmering: Boolean,
    private val textSelectedColored: Boolean,
    private val isPacked: Boolean,
    private val textType: AeroTextType
) {
    /**
     * This writes contentTracker on every composition. Readers of that state are notified only if
     * its mutation policy counts writing an equal Unit as a change.
     */
    @Composable
    fun MotionLayoutScope.renderContent() {
        contentTracker.value = Unit
        // The composition source is touched only when invalidationStrategy.d() returns null. Even
        // then, it is set only from Unknown, so a value already set is never overwritten here.
        if (invalidationStrategy.d() == null) {
            if (compositionSource.value == CompositionSource.Unknown)
                compositionSource.value = CompositionSource.Content
        }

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
                    // The action is remembered per callback and text, so onClick keeps the same
                    // instance across recompositions. A null onSelect gives a null onClick, and
                    // the button is not clickable.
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
                // Start when the button is at the start and packed, or at the end and not packed.
                // Every other combination aligns the text to End.
                TextAlign.Start
            } else if (!isButtonOnStart && !isPacked) {
                TextAlign.Start
            } else {
                TextAlign.End
            }
            // The shimmer placeholder is always dimension20 by dimension120, whatever the text
            // length.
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
                    // Disabled is checked first, so a selected but disabled button still shows the
                    // unselected color.
                    !enabled -> {
                        TrinityTheme.aeroColors.selectionControl.unselected
                    }
                    selected -> {
                        // When textSelectedColored is false, a selected button uses the content
                        // color instead of the selection color.
                        val primaryColor =
                            if (textSelectedColored) TrinityTheme.aeroColors.selectionControl.selected else TrinityTheme.aeroColors.selectionControl
                                .content
                        primaryColor
                    }
                    else -> {
                        // An unselected, enabled button passes no color to AppText.
                        null
                    }
                },
                textAlign = textAlign,
                isSelectable = false
            )
        }
    }
}
