/*
 * Composes a section framed by two dividers that always holds a price note. For a logged-in
 * FlyingBlue customer in the reward flow, it also shows a tier logo, a miles balance and a
 * vertical divider. Every child is placed with constrainAs references inside a
 * ConstraintLayoutScope. composeConstraints first updates the content tracker and the composition
 * source, calls scope.i() before creating references, and lays out the children. It ends by
 * registering a FlightListConstraintSetUpdate as a SideEffect; that update shares the start, end
 * and channel objects with this class.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppVerticalDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import kotlinx.coroutines.channels.Channel

class FlightListFBTierLevelAndMilesContent(
    private val channel: Channel<RawConstraintSet>,
    private val compositionSource: Ref<CompositionSource>,
    private val contentTracker: MutableState<Unit>,
    private val customer: Customer,
    private val end: MutableState<RawConstraintSet?>,
    private val isRewardFlow: Boolean,
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>
) {
    @Composable
    fun composeConstraints() {
        contentTracker.value = Unit
        // The source moves from Unknown to Content only once, and any other value already set is
        // left unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        scope.i()

        // All six references are created on every composition, though three of them are bound to
        // children only when the miles balance is shown.
        val (tierLevelLogo, milesBalanceRef, priceRef, verticalDividerRef, topDividerRef, bottomDividerRef) =
            scope.createRefs()

        with(scope) {
            AppDivider(
                modifier = Modifier.constrainAs(topDividerRef) {
                    top.linkTo(parent.top)
                }
            )

            // Both conditions are needed, so a FlyingBlue customer outside the reward flow sees
            // only the price note between the two dividers.
            val showMilesBalance = customer is Customer.LoggedIn.FlyingBlue && isRewardFlow
            if (showMilesBalance) {
                val flyingBlueCustomer = customer as Customer.LoggedIn.FlyingBlue
                // A null tier level falls back to an empty code. When the helper returns no icon,
                // the logo is not composed, but the miles text still links to tierLevelLogo.
                FBLevelImageHelper.getFbLevelIconRes(flyingBlueCustomer.tierLevel?.code ?: "")?.let { fbLevelIconRes ->
                    Image(
                        painter = painterResource(fbLevelIconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(tierLevelLogo) {
                                top.linkTo(topDividerRef.bottom)
                                start.linkTo(parent.start)
                            }
                            .automationTag("flight_list_screen_fb_logo")
                    )
                }

                val milesBalance = flyingBlueCustomer.milesBalance
                val milesLabel = stringResource(R.string.C0, milesBalance)
                // Finds where the balance's text appears in the formatted label so that only that
                // span is bold. For example, with balance 12500 and the number starting at index 5
                // of the label, the bold range runs from 5 to 10.
                val milesText = milesLabel.indexOf(milesBalance.toString()).let {
                    buildAnnotatedString {
                        append(milesLabel)
                        // Skipped when the number is absent; the plain label is then shown.
                        if (it != -1 && it + milesBalance.toString().length <= milesLabel.length) {
                            addType(
                                type = AeroTextType.Body.SM.Bold,
                                start = it,
                                end = it + milesBalance.toString().length
                            )
                        }
                    }
                }

                // Vertically centred on the logo, since both its top and its bottom link to the
                // logo, and it starts at the logo's end edge.
                AppAnnotedText(
                    modifier = Modifier
                        .constrainAs(milesBalanceRef) {
                            start.linkTo(tierLevelLogo.end)
                            top.linkTo(tierLevelLogo.top)
                            bottom.linkTo(tierLevelLogo.bottom)
                        }
                        .automationTag("flight_list_screen_fb_miles"),
                    type = AeroTextType.Body.SM.Regular,
                    annotatedText = milesText
                )

                // Sized by dimension48 and linked between the top and bottom dividers; the price
                // text starts at its end when the miles balance is shown.
                AppVerticalDivider(
                    modifier = Modifier
                        .size(AeroDimensions.dimension48)
                        .constrainAs(verticalDividerRef) {
                            top.linkTo(topDividerRef.bottom)
                            bottom.linkTo(bottomDividerRef.top)
                        }
                )
            }

            AppText(
                modifier = Modifier
                    .constrainAs(priceRef) {
                        // Placed next to the miles balance when it is shown, else under the top divider
                        if (showMilesBalance) {
                            start.linkTo(verticalDividerRef.end)
                            top.linkTo(milesBalanceRef.top)
                        } else {
                            start.linkTo(parent.start)
                            top.linkTo(topDividerRef.bottom)
                        }
                    }
                    .automationTag("flight_list_screen_price_additional_text"),
                type = AeroTextType.Label.MD.Medium,
                text = stringResource(R.string.k0),
                color = TrinityTheme.getAeroColors().textColors.additionalText
            )

            // Sits below the price text and closes the section; the vertical divider's bottom
            // links to this divider's top.
            AppDivider(
                modifier = Modifier.constrainAs(bottomDividerRef) {
                    top.linkTo(priceRef.bottom)
                }
            )
        }

        // Remembered with only scope and channel as keys, so the same instance, holding the start
        // and end it was created with, runs after every successful composition.
        SideEffect(remember(scope, channel) { FlightListConstraintSetUpdate(scope, start, end, channel) })
    }
}
