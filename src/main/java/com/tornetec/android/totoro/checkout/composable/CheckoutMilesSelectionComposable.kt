/*
 * Renders the miles part of checkout: a slider over miles-and-cash split options, with the amounts
 * in use shown above it, and a selector for ancillary products payable in miles. The selected
 * option always comes from data. User changes are only sent upward as CheckoutScreenEvents, so the
 * caller must supply new data for the shown selection to move. MilesSliderComposable turns slider
 * positions into list indexes and back into options.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.components.slider.AppSlider
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.composable.components.CheckoutMilesAndCashUsedComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.helper.formatMiles
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun CheckoutMilesSelectionComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    data: CheckoutMilesPaymentOptionData?,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    val dynatraceModifier = modifier.then(DTFunctionNameModifier("CheckoutMilesSelectionComposable"))

    // Options are sorted by ascending loyaltyPercentage, so index 0 is the lowest share and the
    // slider's left end. Null data or missing options give an empty list, which hides the slider.
    val sliderOptions =
        data
            ?.mainSliderOption
            ?.sliderOptions
            ?.sortedBy { it.loyaltyPercentage }
            ?: emptyList()

    // This state is keyed on data, so each new data instance resets it to that data's
    // selectedOption. Nothing in this file writes to it.
    val selectedMilesOption =
        remember(data) {
            mutableStateOf<SliderOption?>(data?.mainSliderOption?.selectedOption)
        }

    // The slider is shown only with at least two options, since a single option leaves nothing to
    // choose between.
    val displaySlider =
        remember(sliderOptions) {
            derivedStateOf {
                !sliderOptions.isNullOrEmpty() &&
                    sliderOptions.size > 1
            }
        }

    Column(
        modifier =
            dynatraceModifier
                .fillMaxWidth()
                .automationTag(automationTagPrefix + "_wrapper", clearSemantics = false),
    ) {
        if (displaySlider.value) {
            // The amounts come from the currently selected option. Each of them may be null when
            // no option is selected.
            CheckoutMilesAndCashUsedComposable(
                automationTagPrefix =
                    automationTagPrefix + "_amount_info",
                milesAmount = selectedMilesOption.value?.milesAmount,
                cashAmount = selectedMilesOption.value?.currencyAmount,
                currencyCode = selectedMilesOption.value?.currencyCode,
                mode = data?.mixPaymentMode,
            )
            // Picking a position only emits OnMilesSliderOptionSelected. The thumb and the amounts
            // follow only once the caller passes back data with the new selection.
            MilesSliderComposable(
                automationTagPrefix = automationTagPrefix + "_miles",
                option = selectedMilesOption.value,
                sliderOptions = sliderOptions,
                onSliderOptionSelected = { newOption ->
                    checkoutEvent(
                        CheckoutScreenEvents.OnMilesSliderOptionSelected(
                            selectedOption = newOption,
                        ),
                    )
                },
            )
        }

        // Handle ancillaries
        data?.ancillaryProductOption?.takeIf { it.ancillaryProducts.isNotEmptyCollection() }?.let { ancillaryProductOption ->
            CheckoutAncillariesMilesSelectorComposable(
                automationTagPrefix = automationTagPrefix + "_ancillaries_option",
                option = ancillaryProductOption,
                onCheckBoxClicked = { product, isSelected ->
                    checkoutEvent(
                        CheckoutScreenEvents.OnAncillaryMilesOptionSelected(
                            ancillaryProduct = product,
                            isSelected = isSelected,
                        ),
                    )
                },
            )
        }
    }
}

@Composable
private fun MilesSliderComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    option: SliderOption?,
    sliderOptions: List<SliderOption>,
    onSliderOptionSelected: (SliderOption) -> Unit,
) {
    val dynatraceModifier = modifier.then(DTFunctionNameModifier("MilesSliderComposable"))
    val context = LocalContext.current
    // Maps the selected option to its index by matching loyaltyPercentage. With percentages [0,
    // 50, 100], a selection at 50 gives 1. A selection at 30, or a null option, makes indexOfFirst
    // return -1, which is raised to 0, the first option.
    val selectedIndex =
        remember(option, sliderOptions) {
            derivedStateOf {
                sliderOptions
                    .indexOfFirst {
                        it.loyaltyPercentage == option?.loyaltyPercentage
                    }.coerceAtLeast(0)
            }
        }
    // The labels show the miles of the lowest and the highest percentage options, after the
    // caller's sort.
    val leftText = formatMiles(sliderOptions.firstOrNull()?.milesAmount, context)
    val rightText = formatMiles(sliderOptions.lastOrNull()?.milesAmount, context)
    // Counts the positions between the two ends. Four options give a range of 0..3 with 2 inner
    // steps. Fewer than two options are clamped to 0.
    val sliderSteps = (sliderOptions.size - 2).coerceAtLeast(0)
    AppSlider(
        modifier =
            dynatraceModifier
                .fillMaxWidth()
                .padding(vertical = AeroPaddings.padding8),
        automationTagPrefix = automationTagPrefix + "_slider",
        sliderRange = 0..<sliderOptions.size,
        steps = sliderSteps,
        initialValue = selectedIndex.value,
        labels = leftText to rightText,
        onValueChanged = { index ->
            sliderOptions.getOrNull(index)?.let {
                // getOrNull drops any index outside the list instead of throwing.
                onSliderOptionSelected(it)
            }
        },
    )
}
