/*
 * Renders the miles-balance card on a horizontal gradient chosen from the member's tier level and
 * the isHippocampe flag. The balance counts up from zero through an Animatable that a
 * LaunchedEffect drives. The optional MutableState flag is shared with the caller and set to true
 * once the effect finishes, so later compositions show the exact amount at once. The
 * amount-and-label row gives screen readers one description holding the full amount. Below it come
 * a shimmer placeholder while loading and one line per validity string.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.accessibilityClickOnly
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor

import java.text.DecimalFormat

import kotlin.math.roundToInt

@Composable
fun DashboardMilesBalance(
    data: MembershipItem.MilesBalance,
    isAccountScreenReloaded: MutableState<Boolean>? = null
) {
    // The returned pair is destructured into the start and end colours of the gradient brush used
    // by the outer Column.
    val (gradientColor, backgroundColor) = getGradientColor(data.tierLevel, data.isHippocampe)

    // remember keeps the same Animatable across recompositions. Its initial 0f means the first
    // frame shows 0 before the effect begins.
    val milesBalance = remember { Animatable(0f) }
    val fullMiles = data.milesAmount

    // Count the miles up only until the animation has run once; afterwards the final value is shown.
    LaunchedEffect(key1 = fullMiles, key2 = isAccountScreenReloaded) {
        // The counting animation runs unless the caller's flag is true. It restarts from zero
        // whenever the miles amount changes, because the effect is keyed on fullMiles.
        if (isAccountScreenReloaded?.value != true) {
            // Snapping resets the value without animating, so a changed amount counts up from zero
            // rather than from the previous figure.
            milesBalance.snapTo(0f)
            // animateTo suspends until the 1000 ms tween, started after a 200 ms delay, completes.
            // EaseOutExpo puts most of the count near the start. If the key changes mid-run, the
            // coroutine is cancelled and the flag assignment below is not reached.
            milesBalance.animateTo(
                data.milesAmount.toFloat(),
                animationSpec = tween(
                    durationMillis = 1000,
                    delayMillis = 200,
                    easing = EaseOutExpo
                )
            )
        }
        // The effect is keyed on the MutableState object, not its value, so this write does not
        // restart the effect. Because the flag is read below, the write triggers a recomposition
        // that switches to the exact amount.
        isAccountScreenReloaded?.value = true
    }
    // While the flag is null or false, the shown figure follows the animation frame by frame,
    // rounded to the nearest integer. For example, 1234.6f shows 1235. With no flag passed, the
    // animation's end value is the exact amount.
    val displayedMiles = when {
        isAccountScreenReloaded?.value == true -> data.milesAmount
        else -> milesBalance.value.roundToInt()
    }

    Column(
        modifier = Modifier
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        gradientColor,
                        backgroundColor
                    )
                )
            )
            .padding(horizontal = AeroPaddings.padding24),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val milesAmount = AeroTextType.Headline.LG
            val milesLabel = AeroTextType.Body.MD.Bold
            // The accessibility text uses the final amount rather than the animated one, so screen
            // readers never hear intermediate counts.
            val accessibilityLabel = stringResource(
                R.string.a11y_fbdashboard_miles_amount,
                data.milesAmount,
            )
            Row(
                modifier = Modifier
                    .semantics(
                        mergeDescendants = false,
                    ) {
                        contentDescription = accessibilityLabel
                    }
                    .accessibilityClickOnly(),
            ) {
                // DecimalFormat() uses the default locale's number pattern with grouping. For
                // example, 12500 becomes "12,500" in a US English locale.
                val roundedDisplayedMiles = DecimalFormat().format(displayedMiles)
                val milesAmountText = roundedDisplayedMiles
                // clearSemantics on both texts leaves the Row's contentDescription as the only
                // spoken label for the amount and unit.
                AppText(
                    modifier = Modifier
                        .alignBy(FirstBaseline)
                        .automationTag("${data.key}amount")
                        .clearSemantics(),
                    type = milesAmount,
                    text = milesAmountText,
                )
                val label = stringResource(R.string.profile_fb_dashboard_miles_label)
                AppText(
                    modifier = Modifier
                        .alignBy(FirstBaseline)
                        .padding(start = AeroPaddings.padding8)
                        .automationTag("${data.key}miles_label")
                        .clearSemantics(),
                    type = milesLabel,
                    text = label,
                )
            }
            // The fixed-size shimmer is drawn in addition to the amount row, not instead of it,
            // and carries empty text.
            if (data.isLoading) {
                AppText(
                    modifier = Modifier
                        .size(AeroDimensions.dimension240)
                        .shimmer(
                            true,
                            RoundedCornerShape(AeroRadius.radius2),
                        ),
                    type = AeroTextType.Label.MD.Regular,
                    text = "",
                )
            }
            // Each validity string becomes its own text line in list order. An empty list adds
            // nothing below the amount.
            data.milesValidities.forEach { validities ->
                AppText(
                    modifier = Modifier
                        .automationTag("${data.key}validity"),
                    type = AeroTextType.Label.MD.Regular,
                    text = validities,
                    color = TrinityTheme.aeroColors.text.default,
                )
            }
        }
    }
}
