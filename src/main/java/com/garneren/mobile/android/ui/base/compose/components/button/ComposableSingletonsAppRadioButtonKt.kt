/*
 * Holds a single composable lambda that stacks labelled samples of AppRadioButton and RadioGroup
 * in one scrollable Column. Each section starts with an AppText heading and shows its buttons. An
 * AppDivider padded by padding24 above and below then closes the section, so the sections read as
 * separate blocks. Most sections pair an enabled, selected button with a short label and a
 * disabled one carrying largeText, which shows how each variant wraps a label longer than one
 * line. The lambda keeps no remembered state besides the scroll position; every selection and
 * enabled flag is a literal argument.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * A singleton whose only member is the radio-button lambda below, created once on first use of the
 * object.
 */
object ComposableSingletonsAppRadioButtonKt {
    /**
     * largeText is a local val so that the same long label feeds every wrapping sample, and its
     * many spaces give the text plenty of break points. In the Column's modifier, padding comes
     * before fillMaxWidth and verticalScroll, so the padding16 inset sits outside the scrolling
     * area. rememberScrollState keeps the scroll offset across recompositions of this long list.
     */
    private var radioButtonsPreview: @Composable () -> Unit = {
        val largeText =
            "v e r y l o n g t e x t, b i g g e r t h a n o n e l i n e"
        Column(
            modifier = Modifier
                .then(
                    other = DTFunctionNameModifier(
                        functionName = "lambda_418659250\$lambda\$0"
                    )
                )
                .padding(all = AeroPaddings.padding16)
                .fillMaxWidth()
                .verticalScroll(state = rememberScrollState())
        ) {
            // START_PACKED section: the selected, enabled button with a short label comes first,
            // then the disabled one below.
            AppText(text = "RADIO_BUTTON_START_PACKED")
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_PACKED
            )
            // Only the label and isEnabled change from the call above, so any difference on screen
            // comes from the long text wrapping and the disabled styling.
            AppRadioButton(
                label = largeText,
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_PACKED
            )
            // All dividers share this modifier: the fixed DTFunctionNameModifier name first, then
            // padding24 vertically, which spaces each section away from the next.
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // This repeats the same short and long pair with only the variant changed. The four
            // sections together compare START and END against PACKED and SPREAD side by side.
            AppText(text = "RADIO_BUTTON_END_PACKED")
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_PACKED
            )
            AppRadioButton(
                label = largeText,
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_PACKED
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // START_SPREAD pair: again only the variant differs from the sections above.
            AppText(text = "RADIO_BUTTON_START_SPREAD")
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD
            )
            AppRadioButton(
                label = largeText,
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // END_SPREAD pair: this is the last of the four single-button layouts before the
            // grouped samples.
            AppText(text = "RADIO_BUTTON_END_SPREAD")
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD
            )
            AppRadioButton(
                label = largeText,
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            AppText(text = "RADIO_BUTTON_END_SPREAD Horizontal")
            // Two RadioButtonData entries, the first created with selected = true and the second
            // left at its defaults, shown with the END_SPREAD variant and
            // RadioGroupArrangement.HORIZONTAL.
            RadioGroup(
                onRadioButtonSelected = listOf<RadioButtonData>(
                    RadioButtonData(
                        text = "Yes",
                        selected = true
                    ),
                    RadioButtonData(
                        text = "No"
                    )
                ),
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
                arrangement = RadioGroupArrangement.HORIZONTAL,
                data = true
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            AppText(text = "RADIO_BUTTON_END_SPREAD Vertical")
            // The vertical counterpart of the group above. Its second entry uses largeText, so a
            // wrapped label sits under a short one in the same group.
            RadioGroup(
                onRadioButtonSelected = listOf<RadioButtonData>(
                    RadioButtonData(
                        text = "Small text",
                        selected = true
                    ),
                    RadioButtonData(
                        text = largeText
                    )
                ),
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
                arrangement = RadioGroupArrangement.VERTICAL,
                data = true
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // These three calls leave out variant, so AppRadioButton's default applies, and they
            // set isLabelFirst = true instead. They cover the unselected, selected, and
            // disabled-but-selected states in that order.
            AppText(text = "RADIO_BUTTON_START_PACKED")
            AppRadioButton(
                label = "Unselected",
                isSelected = false,
                isEnabled = true,
                isLabelFirst = true
            )
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                isLabelFirst = true
            )
            // The disabled sample keeps isSelected = true, so it shows how a selected button looks
            // once disabled rather than an empty one.
            AppRadioButton(
                label = "Disabled",
                isSelected = true,
                isEnabled = false,
                isLabelFirst = true
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            AppText(text = "RADIO_GROUP_LARGER_HEIGHT")
            // Here data is AeroDimensions.dimension48, and the third entry sets enabled = false.
            // One horizontal group therefore mixes unselected, selected and disabled items.
            RadioGroup(
                data = AeroDimensions.dimension48,
                onRadioButtonSelected = listOf<RadioButtonData>(
                    RadioButtonData(
                        text = "Unselected"
                    ),
                    RadioButtonData(
                        text = "Selected",
                        selected = true
                    ),
                    RadioButtonData(
                        text = "Disabled",
                        enabled = false
                    )
                ),
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
                arrangement = RadioGroupArrangement.HORIZONTAL
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // The same unselected, selected and disabled trio as the isLabelFirst block, now
            // passing the START_SPREAD variant explicitly instead.
            AppText(text = "RADIO_BUTTON_START_SPREAD")
            AppRadioButton(
                label = "Unselected",
                isSelected = false,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD
            )
            AppRadioButton(
                label = "Selected",
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD
            )
            AppRadioButton(
                label = "Disabled",
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_START_SPREAD
            )
            AppDivider(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda_418659250\$lambda\$0"
                        )
                    )
                    .padding(vertical = AeroPaddings.padding24)
            )
            // NO_TITLE section: the first call passes an explicit label, while the next two leave
            // label out and rely on its default.
            AppText(text = "RADIO_BUTTON_NO_TITLE")
            AppRadioButton(
                label = "",
                isSelected = false,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE
            )
            // Selected and enabled, with no label argument at all.
            AppRadioButton(
                isSelected = true,
                isEnabled = true,
                variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE
            )
            // The only change from the call above is isEnabled = false, so this pair isolates the
            // disabled styling for the untitled variant.
            AppRadioButton(
                isSelected = true,
                isEnabled = false,
                variant = AppRadioButtonVariant.RADIO_BUTTON_NO_TITLE
            )
        }
    }
}
