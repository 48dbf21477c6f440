package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.annotation.StringRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkData
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmerBox
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.text.addTextTypeStyle
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays a single bullet line with a tick icon and a highlighted label.
 *
 * Used to present the benefits of the Time To Think option.
 *
 * @param labelRes String resource ID for the bullet's main message.
 * @param label Optional string inserted into the resource string and shown in bold.
 * @param selected `true` if the option is selected → determines color of the tick icon.
 * @param index Zero-based index of the bullet, used for animation delay and test tags.
 */
@Composable
private fun BulletLabel(@StringRes labelRes: Int, label: String?, selected:Boolean, index: Int) {
    // Determine target color based on switch state
    val targetColor = if (selected) TrinityTheme.colors.highlight else TrinityTheme.colors.inactive

    // Animate the color change over 300ms with a delay based on index
    val color = animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = index * 200
        ), label = "color animation"
    )


    // Row containing tick icon and the label
    Row(verticalAlignment = Alignment.Top) {
        // Tick icon tinted with animated color
        Icon(
            painter = painterResource(id = R.drawable.ic_tick),
            contentDescription = "tick",
            modifier = Modifier.testTag("time_to_think_screen_ttt_card_tick_$index"),
            tint = color.value,
        )
        Spacer(modifier = Modifier.width(Dimens.bulletSpacing))

        // If a label string is provided, format it into the resource string
        val labelText = label?.let { stringResource(labelRes, it) }
            ?: stringResource(labelRes)
        // First occurrence of the inserted label in the formatted text. If the translation has no
        // placeholder, the label is not found, so this is -1 and no bold is applied.
        val startIndex = label?.let { labelText.indexOf(it) } ?: -1

        // AnnotatedString for bold portion
        val annotatedString = buildAnnotatedString {
            // The whole text is appended before styling because the style's start and end index
            // into this text.
            append(labelText)
            // Bold is applied only when the label was found and its range stays within the
            // appended text.
            if (label != null && startIndex != -1 && startIndex + label.length <= labelText.length)
                addTextTypeStyle(
                    textType = TextType.Body.Body3Bold,
                    start = startIndex,
                    end = startIndex + label.length
                )
        }
        // Render text with bold formatting if applicable
        AppAnnotedText(
            modifier = Modifier
                .padding(top = Dimens.bulletSpacing)
                .testTag("time_to_think_screen_ttt_card_bullet_label_$index"),
            textType = TextType.Body.Body3,
            text = annotatedString,
            selectable = false
        )
    }
}

/**
 * Card component that displays the Time To Think option.
 *
 * Two display modes:
 * - **Loading state (`data == null`)**: shows a shimmer placeholder when [isLoading] is true.
 * - **Content state (`data != null`)**: shows the price (or a free label when there is no price),
 *   switch for opt-in/out, bullet list of benefits, and footer disclaimer.
 *
 * @param data Price, amount and limit used to build the card content, `null` when not available.
 * @param selected Currently selected state of the toggle (opted in or not).
 * @param isLoading If true and [data] is null, shows a shimmer placeholder.
 * @param onTTTOptionChanged Callback fired when the switch changes state.
 */
@Composable
fun TimeToThinkOptionCard(
    data: TimeToThinkData?,
    selected : Boolean,
    isLoading: Boolean,
    onTTTOptionChanged: (Boolean) -> Unit,
) {
    // Local selected state, reset whenever the parent param changes
    val selectedState = remember(selected) { mutableStateOf(selected) }

    // Read here because a composition local cannot be read inside the derivedStateOf lambda. For
    // the same reason the limit text uses context.getString instead of stringResource.
    val context = LocalContext.current
    // List of bullet points derived from data
    val items by remember(data) {
        // Rebuilt only when data changes. Order is fixed: the default bullet, then amount, then
        // limit. Each bullet's list index sets its tick animation delay (index * 200 ms), so with
        // all three present the ticks recolor at 0, 200 and 400 ms.
        derivedStateOf {
            // Base benefit (always shown)
            listOfNotNull(
                Pair(R.string.time_to_think_card_bullet_default, null),

                // Extra bullets – shown only if data available
                data?.amount?.let{ Pair(R.string.time_to_think_card_bullet_amount, it.toString()) },
                data?.limit?.let {
                    // Range text built from the limit's minimum and maximum. With the preview
                    // limit (1, 5), those two values are the format arguments.
                    val formattedString =
                        context.getString(
                            R.string.time_to_think_card_limit_range,
                            it.minimum,
                            it.maximum
                        )
                    // The range text is inserted into the bullet string, and BulletLabel then
                    // shows it in bold.
                    Pair(R.string.time_to_think_card_bullet_limit, formattedString)
                }
            )
        }

    }
    // Padding around card
    Box(modifier = Modifier.padding(horizontal = Dimens.cardPadding)) {
        AppCard(
            type = AppCardType.DEFAULT
        ) {
            // The checked state and the bullet colors follow selectedState, which changes only
            // when the parent passes a new selected. onTTTOptionChanged receives the switch change
            // directly, so the switch flips only after the parent updates selected.
            data?.let {
                // Main layout column
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.cardPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Row with price + switch
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Price display, or free label when there is no price
                        it.price?.let { price ->
                            val textPrice =
                                stringResource(R.string.time_to_think_card_price, price)
                            // The price is highlighted only at its first occurrence in the
                            // formatted string. If it is not found, the text shows without
                            // highlight.
                            val indexOfPrice = textPrice.indexOf(price)
                            val annotatedString = buildAnnotatedString {
                                append(textPrice)
                                if (indexOfPrice != -1 && indexOfPrice + price.length <= textPrice.length)
                                    addTextTypeStyle(
                                        textType = TextType.Body.Body1Bold,
                                        start = indexOfPrice,
                                        end = indexOfPrice + price.length,
                                        color = TrinityTheme.colors.highlight
                                    )
                            }
                            AppAnnotedText(
                                modifier = Modifier.testTag("time_to_think_screen_ttt_card_price"),
                                textType = TextType.Body.Body1Bold,
                                text = annotatedString,
                            )
                        } ?: run {
                            // Shown whenever data has no price.
                            AppText(
                                modifier = Modifier.testTag("time_to_think_screen_ttt_card_free_price"),
                                textType = TextType.Body.Body1Bold,
                                text = stringResource(R.string.time_to_think_card_free_price)
                            )
                        }


                        // Opt-in/out switch
                        AppSwitch(
                            modifier = Modifier.testTag("time_to_think_screen_ttt_card_toggle"),
                            checked = selectedState.value,
                            onCheckedChange = onTTTOptionChanged
                        )
                    }

                    // Bullet list of key benefits
                    items.forEachIndexed { index, item ->
                        BulletLabel(labelRes = item.first, label = item.second, selectedState.value, index)
                    }
                    // Footer disclaimer
                    Spacer(modifier = Modifier.height(Dimens.footerSpacing))
                    AppText(
                        modifier = Modifier.testTag("time_to_think_screen_ttt_card_footer"),
                        textType = TextType.Body.Body3,
                        text = stringResource(R.string.time_to_think_card_footer),
                        color = TrinityTheme.colors.textSecondary
                    )
                }
            } ?: run { // Loading placeholder state

                // With no data and isLoading false, the card is still drawn but stays empty.
                if(isLoading)
                    Box(
                        modifier = Modifier.shimmerBox(
                            visible = true,
                            shape = RoundedCornerShape(Dimens.cornerRadius),
                            height = 170.dp
                        )
                    ) {
                        AppText(
                            modifier = Modifier.fillMaxWidth(),
                            text = "shimmer"
                        )
                    }
            }

        }
    }
}

/**
 * The preview shows the same data unselected and selected, plus the loading shimmer with no data.
 */
@Composable
@PreviewLightDark
private fun TimeToThinkOptionCardPreview(
    @PreviewParameter(
        TimeToThinkOptionCardPreviewContent::class
    ) data: TimeToThinkData?
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimeToThinkOptionCard(
            data = data,
            selected = false,
            isLoading = false
        ) {}
        Spacer(Modifier.height(Dimens.cardPadding))
        TimeToThinkOptionCard(
            data = data,
            selected = true,
            isLoading = false
        ) {}
        Spacer(Modifier.height(Dimens.cardPadding))
        TimeToThinkOptionCard(
            data = null,
            selected = false,
            isLoading = true
        ) {}
    }
}
