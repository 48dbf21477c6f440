/*
 * Renders a radio button and an optional text label as children tagged with layout ids for an
 * enclosing constraint layout, and is run through the invoke operator. renderContent first writes
 * the shared contentTracker state, then places the RadioButton with side padding chosen by
 * isButtonOnStart. It wraps onSelect in a remembered AppRadioButtonInvokeOnSelect so that a click
 * reports the label text. The label color depends on enabled and then selected, and its alignment
 * depends on the button side combined with isPacked.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
 * helper lambda class wrapping the constraint layout content of the radio button component
 */
class AppRadioButtonContentLambda(
    private val contentTracker: MutableState<Unit>,
    private val isButtonOnStart: Boolean,
    private val onSelect: ((String?) -> Unit)?,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val text: String?,
    private val isShimmering: Boolean,
    private val textSelectedColored: Boolean,
    private val isPacked: Boolean,
    private val textType: AeroTextType
) {
    /**
     * The layoutId strings BUTTON_CONSTRAINT and TITLE_CONSTRAINT are matched against the
     * enclosing constraint set, so renaming them here alone detaches the children from their
     * constraints. When onSelect is null, onClick is null and the RadioButton is not clickable.
     * The wrapper is remembered with the callback and the text as keys, so it is rebuilt only when
     * one of them changes.
     */
    @Composable
    private fun renderContent() {
        // marks the content as composed for the constraint layout
        contentTracker.value = Unit

        // radio button
        RadioButton(
            // modifier
            modifier = Modifier
                .layoutId("BUTTON_CONSTRAINT")
                .padding(
                    start = if (isButtonOnStart == true) 0.dp else AeroPaddings.padding16,
                    end = if (isButtonOnStart == true) AeroPaddings.padding16 else 0.dp
                )
                .width(AeroDimensions.dimension20)
                .height(AeroDimensions.dimension40),

            // selection status
            selected = selected,

            // callback
            onClick = onSelect?.let { remember(it, text) { AppRadioButtonInvokeOnSelect(it, text) } },

            // enabling status
            enabled = enabled,

            // colors
            colors = RadioButtonDefaults.colors(
                selectedColor = TrinityTheme.aeroColors.controls.active,
                unselectedColor = TrinityTheme.aeroColors.controls.inactive
            )
        )

        // displays text if any
        text?.also {
            // The label is composed only for non-null text. The color checks enabled first, so a
            // disabled button that is selected still shows the inactive color. In the normal case
            // it passes null and leaves the color to AppText.
            AppText(
                modifier = Modifier
                    .layoutId("TITLE_CONSTRAINT")
                    .shimmer(
                        shimmering = isShimmering,
                        corner = AeroDimensions.dimension20,
                        size = AeroDimensions.dimension120
                    ),
                color = when {
                    // disabled
                    enabled.not() -> TrinityTheme.aeroColors.controls.inactive

                    // selected
                    selected == true -> if (textSelectedColored) {
                        // When selected with textSelectedColored set, the label takes the active
                        // control color, the same color as the selected radio.
                        TrinityTheme.aeroColors.controls.active
                    } else {
                        // When selected without the flag, the label uses the plain content color
                        // instead.
                        TrinityTheme.aeroColors.controls.content
                    }

                    // normal
                    else -> null
                },
                text = it,
                type = textType,
                textAlign = if ((isButtonOnStart == true && isPacked == true) || (isButtonOnStart == false && isPacked == false)) {
                    // Left when the button is at the start and the row is packed, or the button is
                    // at the end and the row is spread. For example, isButtonOnStart=false with
                    // isPacked=false gives Left.
                    TextAlign.Left
                } else {
                    // The other two combinations align Right, for example a button at the start
                    // with isPacked=false.
                    TextAlign.Right
                },
                minLines = false
            )
        }
    }

    /**
     * Lets an instance be called like a composable lambda, and it renders the content.
     */
    @Composable
    operator fun invoke(): Unit = renderContent()
}
