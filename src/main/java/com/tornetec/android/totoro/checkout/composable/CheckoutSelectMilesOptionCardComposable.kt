/*
 * Renders the checkout card that lets a shopper pay part of the price in miles, shown only when
 * the payment data offers slider options. A local expanded flag, toggled from the card header,
 * switches between the full miles selection composable and a compact summary row. The summary
 * shows the selected miles and cash split when a selected option exists, and otherwise the miles
 * balance. Selection interactions are forwarded upward through the checkoutEvent callback.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutMilesAndCashUsedComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.getTotalMilesAmount
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData

@Composable
fun CheckoutSelectMilesOptionCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isLoading: Boolean = false,
    data: CheckoutMilesPaymentOptionData? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Held outside AnimatedVisibility and not keyed to data, so the expanded choice survives new
    // data arriving and the card hiding and reappearing. It starts collapsed.
    var isExpanded by remember { mutableStateOf(false) }
    // Keyed on data, so a new data instance rebuilds the derived value. The card appears only when
    // isNotEmptyCollection reports the main slider's options as non-empty.
    val hasSliderOptions by remember(data) {
        derivedStateOf {
            data?.mainSliderOption?.sliderOptions.isNotEmptyCollection()
        }
    }
    // The card grows in vertically when slider options first appear and shrinks away when they
    // disappear.
    AnimatedVisibility(
        visible = hasSliderOptions,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // The caller's modifier is applied first, so its constraints come before the full width,
        // shimmer, tag and rounded surface background added here.
        val cardModifier = modifier
            .fillMaxWidth()
            .shimmer(visible = isLoading)
            .automationTag("${automationTagPrefix}_card_wrapper")
            .background(TrinityTheme.aeroColors.background.surface, RoundedCornerShape(AeroRadius.radius8))

        Box(modifier = cardModifier) {
            Column {
                // onHeaderClick stores the reported state in isExpanded. That one flag drives both
                // expandedContent and the summary choice below.
                ExpandableCardComponent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${automationTagPrefix}_slider_wrapper"),
                    title = stringResource(R.string.checkout_miles_header_title),
                    titleType = AeroTextType.Body.SM.Bold,
                    isExpandable = isLoading,
                    isExpandedByDefault = isExpanded,
                    automationTagPrefix = automationTagPrefix,
                    cardColor = TrinityTheme.aeroColors.background.surface,
                    onHeaderClick = { isExpanded = it },
                    headerTrailingContent = {
                        Image(
                            painterResource(R.drawable.flying_blue_logo_with_airlines),
                            contentDescription = null,
                            modifier = Modifier.automationTag("${automationTagPrefix}_flying_blue_logo")
                        )
                    },
                    expandedContent = if (isExpanded) {
                        {
                            // Receives the same data and checkoutEvent as the card, so events
                            // raised while picking a miles option reach the caller unchanged. Its
                            // tags are nested under a "_slider" prefix.
                            CheckoutMilesSelectionComposable(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = AeroPaddings.padding16),
                                automationTagPrefix = "${automationTagPrefix}_slider",
                                data = data,
                                checkoutEvent = checkoutEvent
                            )
                        }
                    } else {
                        // While collapsed, no expanded content is passed, so the selection
                        // composable is not composed.
                        null
                    }
                )

                // Collapsed: show the selected miles/cash split, or the miles balance when nothing is selected
                val slider = if (!isExpanded) data?.mainSliderOption?.selectedOption else null
                // When expanded, slider is forced to null, so this branch is skipped and the
                // balance row below is shown under the selection content. The null check on data
                // also smart-casts it for the calls below.
                if (data != null && slider != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8)
                    ) {
                        // The miles figure is computed from the whole data object through
                        // getTotalMilesAmount. The currency code and cash amount come from the
                        // selected option. For example, a selected option with a cash amount of
                        // 120 shows the total miles next to 120 in that option's currency.
                        CheckoutMilesAndCashUsedComposable(
                            automationTagPrefix = "${automationTagPrefix}_amount_info",
                            milesAmount = data.getTotalMilesAmount(),
                            currencyCode = slider.currencyCode,
                            cashAmount = slider.currencyAmount,
                            mode = data.mixPaymentMode,
                            color = TrinityTheme.aeroColors.text.primary
                        )
                    }
                } else {
                    // FlowRow lets the balance value drop to a second line when the label and
                    // value do not fit side by side.
                    FlowRow(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalArrangement = Arrangement.Center
                    ) {
                        AppText(
                            text = stringResource(R.string.bf_checkout_miles_balance_label),
                            type = AeroTextType.Body.SM.Regular,
                            color = TrinityTheme.aeroColors.text.primary
                        )

                        // The weight takes up the leftover row width, which pushes the balance
                        // value toward the trailing edge.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .width(AeroSpacings.spacing16)
                        )

                        // When data is null, null is passed as the balance. This happens while
                        // nothing is loaded.
                        AppText(
                            text = MilesFormatter().formatMiles(data?.balance),
                            type = AeroTextType.Body.MD.Bold,
                            color = TrinityTheme.aeroColors.text.primary
                        )
                    }
                }
            }
        }
    }
}
