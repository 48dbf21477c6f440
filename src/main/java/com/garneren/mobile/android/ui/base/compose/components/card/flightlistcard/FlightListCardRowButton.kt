/*
 * Builds the action rows at the bottom of a flight list card with Jetpack Compose: an availability
 * or waitlist row, a pricing row, and a rebooked or confirmed row. The three public row
 * composables are stateless and pass their click callbacks straight down to private building
 * blocks: a detail button card, a seat map icon card, a fare-colored price card and an
 * icon-plus-text line. Each row sets its height to IntrinsicSize.Min, so children that use
 * fillMaxHeight stretch to match the tallest sibling and the buttons in a row line up.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardPriceDisplayData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A reusable composable row component used within flight list cards to render action buttons
 * for availability
 * It includes a primary "Available" button and a secondary detail button.
 * In case of waiting list it also includes  bottom row with icon and additional infos made from
 * bottomRowIconAndInformationView
 *
 * @param modifier Modifier to be applied to the row layout.
 * @param onAvailabilityClick Callback triggered when the availability button is clicked.
 * @param onWaitlistClick Callback triggered when the detail button is clicked.
 * @param isSeatAvailableOrWaitingList Enum corresponding to either available or waitlist type.
 */
@Composable
fun FlightListCardRowAndAvailabilityOrWaitlistButton(
    modifier: Modifier = Modifier,
    isSeatAvailableOrWaitingList: FlightAvailabilityTypeEnum,
    onAvailabilityClick: (String) -> Unit = {},
    onWaitlistClick: () -> Unit = {}
) {
    // The icon is used only by the waitlist warning row, but it is resolved in both states.
    val icon = R.drawable.P
    val buttonLabel: String
    val style: AppButtonStyle
    val testTag: String
    val isAvailable: Boolean
    // Any enum value other than AVAILABLE takes the waitlist branch. Each val is assigned exactly
    // once per branch, which Kotlin's definite assignment requires before use.
    if (isSeatAvailableOrWaitingList == FlightAvailabilityTypeEnum.AVAILABLE) {
        style = AppButtonStyle.PRIMARY
        buttonLabel = stringResource(R.string.g2)
        testTag = "available_button"
        isAvailable = true
    } else {
        style = AppButtonStyle.TERTIARY
        buttonLabel = stringResource(R.string.h2)
        testTag = "waiting_list_button"
        isAvailable = false
    }
    // The caller's modifier is applied to both the button row and the warning row, and each adds
    // its own top padding of 16.
    Column {
        // An IntrinsicSize.Min height makes the row as tall as its tallest child's minimum
        // intrinsic height. Without it, fillMaxHeight on the children below would have no bounded
        // height to fill.
        Row(
            modifier = modifier
                .height(
                    intrinsicSize = IntrinsicSize.Min
                )
                .padding(top = AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
        ) {
            // weight(1f) gives this button the width left over after the detail card. The tag
            // resolves to "flight_list_card_available_button" or
            // "flight_list_card_waiting_list_button". The click passes the enum's name, for
            // example "AVAILABLE", in both states.
            AppButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .automationTag(
                        "flight_list_card_${testTag}"
                    ),
                text = buttonLabel,
                style = style,
                onClick = {
                    onAvailabilityClick(isSeatAvailableOrWaitingList.name)
                }
            )

            // In both states the detail button is wired to onWaitlistClick and shows the e2 label
            // instead of the default f0.
            FlightListCardDetailButton(
                labelRes = R.string.e2,
                onClick = onWaitlistClick
            )
        }
        // isAvailable mirrors the branch above. The tags become "flight_list_card_warning_icon"
        // and "flight_list_card_warning_text".
        if (!isAvailable) { // For waiting list only
            BottomRowIconAndInformationView(
                modifier = modifier
                    .padding(top = AeroPaddings.padding16),
                iconRes = icon,
                iconTint = TrinityTheme.aeroColors.content.warning,
                textRes = R.string.f2,
                type = AeroTextType.Label.MD.Medium,
                textColor = TrinityTheme.aeroColors.content.warning,
                testTagSuffix = "warning_"
            )
        }
    }
}

/**
 * A reusable composable row component used within flight list cards to render the price button,
 * a secondary detail button and, when eligible, a seat map button.
 *
 * @param modifier Modifier to be applied to the row layout.
 * @param seatMapButtonDisplayVariation Variation deciding whether the seat map button is shown.
 * @param onDetailClick Callback triggered when the detail button is clicked.
 */
@Composable
fun FlightListCardRowAndPricingButton(
    modifier: Modifier = Modifier,
    data: FlightListCardCabinOptionData,
    seatMapButtonDisplayVariation: String,
    priceButtonLabel: String?,
    isExpanded: Boolean,
    onPriceClick: () -> Unit = {},
    onDetailClick: () -> Unit = {},
    onSeatMapClick: () -> Unit = {}
) {
    // Uses the same intrinsic-height row as the availability row, so the price card, detail card
    // and optional seat map card share one height.
    Row(
        modifier = modifier
            .height(
                intrinsicSize = IntrinsicSize.Min
            )
            .padding(top = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted Box gives the price card all the width the detail card and seat map card do
        // not use. The card inside then fills the Box's height.
        Box(modifier = Modifier
            .weight(1f)) {
            FlightPriceDetailsComposable(
                data = data,
                label = priceButtonLabel,
                isExpanded = isExpanded,
                onClick = onPriceClick,
            )
        }

        // No label is passed here, so the detail button falls back to its default R.string.f0.
        FlightListCardDetailButton(
            onClick = onDetailClick
        )

        // The seat map button appears only when the cabin option is seatmap eligible and the
        // variation string equals the VARIATION_C_ICON key. Any other variation hides it, even for
        // eligible data.
        if (data.isSeatmapEligible &&
            seatMapButtonDisplayVariation == OptimizelyVariationType.VARIATION_C_ICON.key
        ) {
            FlightListCardSeatMapButton(
                onClick = onSeatMapClick,
            )
        }
    }
}

/**
 * A reusable composable row component used within flight list cards to render action buttons
 * for rebook or confirmed details
 * It includes a string Text label and a secondary detail button.
 *
 * @param modifier Modifier to be applied to the row layout.
 */
@Composable
fun FlightListCardRowRebookedOrConfirmedLabelView(
    modifier: Modifier = Modifier,
    isRebooked: Boolean = false,
    onClick: () -> Unit = {}
) {
    // isRebooked selects R3. The default false selects S3.
    val labelStringRes = if (isRebooked) R.string.R3 else R.string.S3
    // The Spacer is emitted as a sibling of the Row in the caller's layout. It adds a vertical gap
    // of 16 only when that parent stacks its children vertically.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    Row(
        modifier = modifier
            .height(
                intrinsicSize = IntrinsicSize.Min
            ),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The "rebooked_" suffix is used in both the rebooked and confirmed states, giving the
        // tags "flight_list_card_rebooked_icon" and "flight_list_card_rebooked_text".
        BottomRowIconAndInformationView(
            modifier = Modifier
                .weight(1f),
            iconRes = R.drawable.C,
            iconTint = TrinityTheme.aeroColors.content.positive,
            textRes = labelStringRes,
            type = AeroTextType.Body.SM.Medium,
            textColor = TrinityTheme.aeroColors.content.secondary,
            testTagSuffix = "rebooked_"
        )

        // Shows the e2 label, and the row's single onClick callback goes only to this button.
        FlightListCardDetailButton(
            labelRes = R.string.e2,
            onClick = onClick
        )
    }
}

/**
 * A reusable composable row component used to render action buttons
 * for seat map
 * It includes an icon.
 *
 * @param onClick Callback triggered when the seat map button is clicked.
 */
@Composable
private fun FlightListCardSeatMapButton(
    onClick: () -> Unit = {},
) {
    // fillMaxHeight on the card lets it match its sibling buttons inside the intrinsic-height row.
    // The inner Box fixes the visible content at a height of 48 and centres the icon.
    AppCard(
        modifier = Modifier
            .fillMaxHeight()
            .automationTag("flight_list_card_seatmap_button_wrapper"),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.surface.primary,
        wrapContent = true,
        onClick = onClick,
        content = {
            Box(
                modifier = Modifier
                    .height(AeroDimensions.dimension48)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The 8 padding sits inside the tagged modifier chain, so the automation tag
                // covers the padded icon area.
                AppIconSquare(
                    resId = R.drawable.o5,
                    modifier = Modifier
                        .automationTag("AppCardSeatMapIcon")
                        .padding(AeroPaddings.padding8),
                    color = TrinityTheme.aeroColors.content.primary
                )
            }
        }
    )
}

/**
 * Shared by all three rows. The pricing row uses the default f0 label, while the availability and
 * rebooked rows pass e2.
 */
@Composable
private fun FlightListCardDetailButton(labelRes: Int = R.string.f0, onClick: () -> Unit = {}) {
    AppCard(
        modifier = Modifier
            .fillMaxHeight()
            .automationTag("flight_list_card_details_button_wrapper"),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.surface.primary,
        wrapContent = true,
        onClick = onClick,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
            ) {
                // The parent Box fills the card's height, so CenterStart keeps the label
                // vertically centred when the row stretches the card.
                AppText(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8)
                        .align(Alignment.CenterStart)
                        .automationTag("flight_list_card_details_button_label"),
                    type = AeroTextType.Label.MD.Medium,
                    text = stringResource(labelRes),
                    color = TrinityTheme.aeroColors.content.primary
                )
            }
        })
}

/**
 * A reusable composable row component used within flight list cards to render
 * a flight price details.
 *
 * @param onClick Callback triggered when the flight price button is clicked.
 */
@Composable
private fun FlightPriceDetailsComposable(
    modifier: Modifier = Modifier,
    data: FlightListCardCabinOptionData,
    label: String?,
    isExpanded: Boolean,
    onClick: () -> Unit,
) {
    // The fare type is mapped to display data that supplies both the card's background color and
    // the tint of the expand icon.
    val displayData = data.fareType.toFlightListCardPriceDisplayData()
    // The caller's modifier comes first and the fixed chain is appended through then. Role.Button
    // makes accessibility services announce the card as a button. Unlike the other cards,
    // wrapContent is not passed here.
    AppCard(
        modifier = modifier.then(
            Modifier
                .fillMaxHeight()
                .semantics {
                    role = Role.Button
                }
                .automationTag("flight_list_card_price_button_wrapper")
        ),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = displayData.backgroundColor,
        onClick = onClick,
        content = {
            Row(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) together with an end padding of 64 reserves space between the price
                // text and the trailing icon. The nullable label is forwarded as the stopover
                // label.
                FlightListLowestCabinPriceText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding64),
                    data = data,
                    stopoverLabel = label,
                )

                // isExpanded switches between the G and D drawables. Both are drawn at size 16 and
                // tinted with the fare's button label color.
                AppIconSquare(
                    resId = if (isExpanded) {
                        R.drawable.G
                    } else {
                        R.drawable.D
                    },
                    modifier = Modifier.automationTag("flight_list_card_price_button_expand"),
                    color = displayData.buttonLabelColor,
                    size = AeroDimensions.dimension16
                )
            }
        }
    )
}

/**
 * Draws an icon and a text side by side, 8 apart and vertically centred. Both automation tags are
 * built from the suffix, for example "warning_" gives "flight_list_card_warning_icon".
 */
@Composable
private fun BottomRowIconAndInformationView(
    modifier: Modifier = Modifier,
    iconRes: Int,
    iconTint: Color,
    textRes: Int,
    type: AeroTextType,
    textColor: Color,
    testTagSuffix: String
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
    ) {
        AppIconSquare(
            resId = iconRes,
            modifier = Modifier.automationTag("flight_list_card_${testTagSuffix}icon"),
            color = iconTint
        )
        // The text is resolved from a string resource id, so callers pass ids rather than strings.
        AppText(
            modifier = Modifier
                .automationTag("flight_list_card_${testTagSuffix}text"),
            type = type,
            text = stringResource(textRes),
            color = textColor
        )
    }
}
