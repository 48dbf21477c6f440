/*
 * Draws the "use miles" row of the booking search screen: a miles icon, a balance title, an
 * optional status line and a switch that passes toggles to the caller. Nothing is drawn when the
 * miles balance is null. A launched effect asks BookWithMilesUtil whether the balance covers the
 * lowest fare and stores the answer in remembered state, which the status line reads. While an ABT
 * fare is loading, the text column and the switch shimmer and the not-enough-miles warning is held
 * back.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState
import com.garneren.mobile.android.bookingflow_ui.search.util.BookWithMilesUtil
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The switch is controlled: it shows isSelected combined with isUnavailable, so a toggle changes
 * nothing on screen until the caller feeds a new isSelected back. When onSwitchChanged is null,
 * toggles are dropped.
 */
@Composable
fun BookingSearchUseMilesView(
    milesBalance: Long?,
    modifier: Modifier = Modifier,
    automationTag: String,
    isUnavailable: Boolean = false,
    isSelected: Boolean = false,
    isCompact: Boolean = false,
    lowestFareState: BookingSearchLowestFareDataState?,
    onSwitchChanged: ((Boolean) -> Unit)?
) {
    // Base for every test tag in the row; with automationTag "search" it gives
    // "search_ebt_use_miles", then "_wrapper", "_title" or "_switch" is appended.
    val automationTagKey = automationTag + "_ebt_use_miles"
    // Starts false, so the not-enough-miles warning stays hidden until the effect below has run at
    // least once.
    val isNotEnoughMiles = remember { mutableStateOf(false) }
    // Unavailable overrides selected: isSelected true with isUnavailable true gives an unchecked
    // switch and the primary title colour.
    val isChecked = isSelected && !isUnavailable

    // Re-evaluate the miles balance against the lowest fare whenever either changes
    LaunchedEffect(lowestFareState, milesBalance) {
        isNotEnoughMiles.value = !BookWithMilesUtil.isMilesAmountValid(lowestFareState, milesBalance)
    }

    // A null balance skips the whole block, including the top spacer, so the view takes no space.
    milesBalance?.let { balance ->

        val isLoading = lowestFareState is BookingSearchLowestFareDataState.Loading
        // && reads flowType only when isLoading is true. Only an ABT fare load
        // shimmers; loading for other flow types shows the content as is.
        val isLoadingFareAbt = isLoading && lowestFareState.flowType == FlowType.ABT
        val aeroDimensions = AeroDimensions

        // Top gap before the row: dimension4 in compact mode, dimension12 otherwise.
        Spacer(
            modifier = Modifier
                .size(
                    size = if (isCompact)
                        aeroDimensions.dimension4
                    else
                        aeroDimensions.dimension12
                )
        )

        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .automationTag(tag = "${automationTagKey}_wrapper") ,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight with fill false lets this group shrink to leave room for the switch without
            // being stretched over the free width.
            Row(
                modifier = Modifier
                    .padding(end = AeroPaddings.padding8)
                    .weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No content description, so accessibility services rely on the title text that
                // follows.
                Image(
                    painter = painterResource(id = R.drawable.ic_miles),
                    contentDescription = null,
                    modifier = Modifier.padding(end = AeroPaddings.padding8)
                )

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shimmer(
                            visible = isLoadingFareAbt,
                            shape = RoundedCornerShape(size = AeroRadius.radius8Alt),
                            height = AeroDimensions.dimension20
                        )
                ) {

                    // The balance is passed as the format argument of the use_miles_balance
                    // string.
                    AppText(
                        text = stringResource(id = R.string.use_miles_balance, balance),
                        textType = AeroTextType.Body.MD.Medium,
                        color = if (isChecked) {
                            TrinityTheme.aeroColors.text.onSelected
                        } else {
                            TrinityTheme.aeroColors.textColors.primary
                        },
                        modifier = Modifier.automationTag(tag = "${automationTagKey}_title") ,
                    )

                    // The unavailable notice takes precedence, so the not-enough-miles warning
                    // never appears together with it.
                    if (isUnavailable) {
                        AppText(
                            text = stringResource(id = R.string.use_miles_unavailable),
                            textType = AeroTextType.Label.MD.Regular,
                            color = TrinityTheme.aeroColors.textColors.primary
                        )
                    } else if (isSelected && isNotEnoughMiles.value && !isLoadingFareAbt) {
                        // Needs all three conditions: selected, short of miles, and no ABT shimmer
                        // running; a selected row with an ABT fare still loading shows no warning
                        // even if the last check failed.
                        AppText(
                            text = stringResource(id = R.string.use_miles_not_enough),
                            textType = AeroTextType.Label.MD.Regular,
                            color = TrinityTheme.aeroColors.text.error
                        )
                    }
                }

            }

            // The shimmer condition matches isLoadingFareAbt. The switch is disabled when
            // unavailable, and the new checked value is forwarded unchanged to onSwitchChanged.
            AppSwitch(
                Modifier.shimmer(
                    visible = isLoading && lowestFareState.flowType == FlowType.ABT,
                    shape = RoundedCornerShape(size = AeroRadius.radius8Alt)
                )
                .automationTag(tag = "${automationTagKey}_switch"),
                checked = isChecked,
                onCheckedChange = {
                    onSwitchChanged?.invoke(it)
                },
                enabled = !isUnavailable
            )
        }
    }
}
