/*
 * Renders a card for an optional booking extra, with a price line and a switch, a list of bulleted
 * labels whose tick icons change colour with the switch, and a footer note. The public composable
 * keeps a local checked state and builds the label list from the data, then hands both to the card
 * content. The content picks one of three layouts from whether data is present or still loading.
 * The switch never changes the card itself; it only reports the new value upward, so the card
 * changes once the caller passes a new isChecked.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun TimeToThinkOptionCardComposable(
    data: TimeToThinkData?,
    isChecked: Boolean,
    isLoading: Boolean,
    onTTTOptionChanged: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Keyed on isChecked, so a fresh state is created each time the caller passes a different
    // value; nothing in this file writes to it afterwards.
    val checkedState = remember(isChecked) { mutableStateOf(isChecked) }

    // No snapshot state is read inside derivedStateOf, so the list is rebuilt only when remember's
    // key, data, stops being equal to the previous value.
    val labels by remember(data) {
        derivedStateOf { buildLabels(data, context) }
    }


    // The shimmer is drawn over the whole card while isLoading is true, whether or not data has
    // already arrived.
    AppCard(
        modifier = Modifier
            .shimmer(visible = isLoading, shape = RoundedCornerShape(AeroRadius.radius8)),
        type = AppCardType.DEFAULT
    ) {
        TimeToThinkCardContent(
            data = data,
            isLoading = isLoading,
            checkedState = checkedState,
            onTTTOptionChanged = onTTTOptionChanged,
            labels = labels
        )
    }

}

/**
 * The first label is always present and has no value; the hours and limit labels are added only
 * when their fields are non-null, and filterNotNull drops the missing ones. With null data this
 * gives one label. List order decides each bullet's index, which in turn sets its animation delay
 * and test tag.
 */
private fun buildLabels(data: TimeToThinkData?, context: Context): List<Pair<Int, String?>> =
    listOf(
        R.string.E1 to null,
        data?.timeToThinkHours
            ?.let { R.string.F1 to it.toString() },
        data?.timeToThinkLimit
            ?.let { R.string.D1 to buildTimeToThinkText(context, it) }
    ).filterNotNull()

@Composable
private fun ColumnScope.TimeToThinkCardContent(
    data: TimeToThinkData?,
    isLoading: Boolean,
    checkedState: MutableState<Boolean>,
    onTTTOptionChanged: (Boolean) -> Unit,
    labels: List<Pair<Int, String?>>
) {
    // The data branch wins even while loading. Loading without data shows a fixed 160-size empty
    // box so the shimmer has an area to cover. With neither, the card is empty.
    when {
        data != null -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding12, bottom = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.Center
                ) {
                    TimeToThinkPriceRow(data, checkedState, onTTTOptionChanged)
                }
                // The index is passed on so each bullet can stagger its colour change and get a
                // unique automation tag.
                labels.forEachIndexed { index, (resId, value) ->
                    BulletLabelComposable(resId, value, checkedState.value, index)
                }
                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
                AppText(
                    modifier = Modifier.automationTag(tag = "time_to_think_screen_ttt_card_footer"),
                    text = stringResource(R.string.V),
                    textType = AeroTextType.Label.MD.Regular,
                    color = TrinityTheme.aeroColors.content.secondary,
                )
            }
        }

        isLoading -> {
            Box(modifier = Modifier.size(AeroDimensions.dimension160))
        }
    }
}

@Composable
private fun FlowRowScope.TimeToThinkPriceRow(
    data: TimeToThinkData,
    checkedState: MutableState<Boolean>,
    onTTTOptionChanged: (Boolean) -> Unit
) {
    // When a formatted price exists it is placed in a template and bolded. When the price is null,
    // a separate fixed text is shown in its place.
    data.formattedPrice?.let { price ->
        val priceText = stringResource(R.string.G1, price)
        // indexOf returns the first occurrence, or -1 if the price text does not appear in the
        // template result. For example, "Add for €5" with price "€5" gives 8, so characters 8 to
        // 10 are bolded.
        val priceStart = priceText.indexOf(price)

        AppAnnotatedText(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .automationTag(tag = "time_to_think_screen_ttt_card_price"),
            text = buildAnnotatedString {
                append(priceText)
                // This guard leaves the text fully unstyled rather than passing an out-of-range
                // span to addType.
                if (priceStart != -1 && priceStart + price.length <= priceText.length) {
                    addType(
                        AeroTextType.Body.MD.Bold,
                        priceStart,
                        priceStart + price.length
                    )
                }
            },
            type = AeroTextType.Body.MD.Bold
        )
    } ?: AppText(
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .automationTag(tag = "time_to_think_screen_ttt_card_free_price"),
        text = stringResource(R.string.C1),
        textType = AeroTextType.Body.MD.Bold
    )

    // The displayed state comes from checkedState, but a tap is only forwarded to
    // onTTTOptionChanged. The switch stays put until the caller sends back a new isChecked.
    AppSwitch(
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .automationTag(tag = "time_to_think_screen_ttt_card_toggle"),
        checked = checkedState.value,
        onCheckedChange = {
            onTTTOptionChanged(it)
        }
    )
}

@Composable
private fun BulletLabelComposable(
    @StringRes stringRes: Int,
    value: String? = null,
    isChecked: Boolean,
    index: Int
) {
    // With the 200 ms step below, the bullet at index 2 starts changing 400 ms after the toggle
    // and reaches its new colour at 700 ms.
    val targetColor = if (isChecked)
        TrinityTheme.aeroColors.content.highlight
    else
        TrinityTheme.aeroColors.content.inactive

    // Each bullet starts its color change a bit later than the previous one
    val bulletColor by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = index * 200,
            easing = LinearOutSlowInEasing
        ),
        label = "color animation"
    )

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        AppIconSquare(
            modifier = Modifier
                .automationTag(tag = "time_to_think_screen_ttt_card_tick_$index"),
            resId = R.drawable.k,
            color = bulletColor
        )
        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
        // With a value, the resource is formatted with it as the single argument. Without one, the
        // resource is read with no arguments.
        val fullAnnotatedString = value?.let { stringResource(stringRes, it) }
            ?: stringResource(stringRes)
        // -1 means there is nothing to bold, either because there is no value or because the
        // formatted text does not contain it.
        val boldStart = value?.let { fullAnnotatedString.indexOf(it) }
            ?: -1
        AppAnnotatedText(
            modifier = Modifier
                .automationTag(tag = "time_to_think_screen_ttt_card_bullet_label_$index"),
            text = buildAnnotatedString {
                append(fullAnnotatedString)
                // Only the first occurrence of the value is bolded. The rest of the label keeps
                // the regular type given below.
                if (value != null && boldStart != -1 && boldStart + value.length <= fullAnnotatedString.length) {
                    addType(
                        AeroTextType.Label.MD.Bold,
                        boldStart,
                        boldStart + value.length
                    )
                }
            },
            type = AeroTextType.Label.MD.Regular
        )
    }
}

/**
 * A non-empty time zone selects the three-argument template (date, time, zone). A null or empty
 * zone falls back to the template with only date and time.
 */
private fun buildTimeToThinkText(context: Context, data: BookingTimeToThinkData): String {
    return data.timeZone
        ?.takeIf { it.isNotNullOrEmpty() }
        ?.let {
            context.getString(
                R.string.V1,
                data.formattedDate,
                data.formattedTime,
                it
            )
        }
        ?: context.getString(
            R.string.U1,
            data.formattedDate,
            data.formattedTime
        )
}
