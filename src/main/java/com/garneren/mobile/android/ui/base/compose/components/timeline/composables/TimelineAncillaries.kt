/*
 * Renders a timeline entry's ancillaries as a list of rows that can be expanded.
 * TimelineAncillaries shows an optional notification card and always shows the first three
 * ancillaries. Any others sit behind an animated expand toggle, whose state lives in a remembered
 * MutableState and is copied back into the item. Each row is drawn by TimelineAncillaryComposable,
 * which picks an icon and title for the ancillary type and adds details for some types, such as
 * infant baggage info or copyable Wi-Fi codes. A row becomes clickable, with a chevron, when its
 * ancillary has an offer; row clicks, notification actions and expand toggles all go out through
 * callbacks supplied by the caller.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Lays out the ancillaries of one timeline item, with a notification card on top and a toggle for
 * the rows after the third. The three callbacks are only forwarded or invoked here: row taps go to
 * ancillaryCallback, notification action taps go to ancillaryNotificationCallback, and each toggle
 * passes its new expanded value to viewAllOptionsCallback.
 */
@Composable
internal fun TimelineAncillaries(item: TimelineItem.Ancillaries, automationPrefix: String, ancillaryCallback: (segmentId: Int, type: TimelineAncillary) -> Unit, ancillaryNotificationCallback: (String) -> Unit, viewAllOptionsCallback: (Boolean) -> Unit) {
    // The remember call has no key, so the state is seeded from item.ancillariesExpanded once per
    // composition instance and is not reset when recomposition passes a different item. The toggle
    // writes the value back into the item, so a fresh composition of the same item restarts from
    // the last choice.
    val isExpanded: MutableState<Boolean> = remember { mutableStateOf(item.ancillariesExpanded) }
    Column {
        // The action callback fires only when the notification link is neither null nor empty.
        // Tapping the action of a card with no link does nothing.
        item.notification?.let {
            NotificationCard(severity = Severity.Information, modifier = Modifier
                .padding(AeroPaddings.padding16), title = it.title, actionText = it.actionLabel, onActionClick = {
                if (item.notification?.link.isNotNullOrEmpty()) it.link?.let { link -> ancillaryNotificationCallback(link) }
            })
        }
        // The first three rows are always composed. The third row, or the last one when there are
        // fewer than three, counts as last only when nothing more can follow it. For example, with
        // 5 ancillaries collapsed, index 2 is last and has no divider; once expanded, it gets a
        // divider and the fifth ancillary becomes the last row.
        item.ancillaries
            .take(3)
            .forEachIndexed { index, ancillary ->
                TimelineAncillaryComposable(ancillary, item.segmentId?.toIntOrNull() ?: 0, automationPrefix = "${automationPrefix}_${ancillary.type.name}_", isLast = index == item.ancillaries.take(3).lastIndex && (item.ancillaries.size <= 3 || !isExpanded.value), ancillaryCallback = ancillaryCallback)
            }
        // The toggle and the hidden rows exist only when there are more than three ancillaries, so
        // a list of three or fewer never shows the button.
        if (item.ancillaries.size > 3) {
            AnimatedVisibility(visible = isExpanded.value) {
                Column {
                    // Ancillaries beyond the first three, shown only when expanded
                    val hiddenAncillaries: List<Ancillary> = item.ancillaries.takeLast(item.ancillaries.size - 3)
                    hiddenAncillaries.forEachIndexed { index, ancillary ->
                        TimelineAncillaryComposable(ancillary, item.segmentId?.toIntOrNull() ?: 0, automationPrefix = "${automationPrefix}_${ancillary.type.name}_", isLast = index == hiddenAncillaries.lastIndex, ancillaryCallback = ancillaryCallback)
                    }
                }
            }
            // The button label switches between R.string.N2 and R.string.W2 depending on the
            // current expanded state.
            AppButton(modifier = Modifier.padding(top = AeroPaddings.padding16, end = AeroPaddings.padding16, start = AeroPaddings.padding16), text =
            if (isExpanded.value) stringResource(id = R.string.N2)
            else stringResource(id = R.string.W2), size = AppButtonSize.SMALL, style = AppButtonStyle.TERTIARY, onClick = {
                isExpanded.value = !isExpanded.value
                item.ancillariesExpanded = isExpanded.value
                viewAllOptionsCallback(isExpanded.value)
            })
        }

        AnimatedVisibility(visible = item.isLoading) {
        }
    }
}

/**
 * Draws one ancillary row: an icon, a title, optional type-specific details and an optional price.
 * It adds a chevron and makes the row clickable when hasOffer is true, and draws a divider below
 * unless isLast.
 */
@Composable
internal fun TimelineAncillaryComposable(item: Ancillary, segmentId: Int, automationPrefix: String, isLast: Boolean = false, ancillaryCallback: (segmentId: Int, type: TimelineAncillary) -> Unit) {
    // The clipboard is read here, at composition time, because a CompositionLocal cannot be read
    // inside the non-composable click lambda that copies a Wi-Fi code.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    Column(modifier = Modifier
        .fillMaxWidth()) {
        Row(modifier = Modifier
            .run {
                // The click handler is attached only when the ancillary has an offer. Because
                // clickable comes before padding, the touch target includes the 16dp padding
                // around the row.
                if (item.hasOffer) clickable { ancillaryCallback(segmentId, item.type) } else this

            }
            .padding(vertical = AeroPaddings.padding16, horizontal = AeroPaddings.padding16)) {
            AppIconSquare(
                resId = when (item.type) {
                    TimelineAncillary.LUGGAGE -> R.drawable.x
                    TimelineAncillary.MEAL -> R.drawable.X
                    TimelineAncillary.WIFI -> R.drawable.u0
                    TimelineAncillary.LOUNGE -> R.drawable.W
                    TimelineAncillary.INSURANCE -> R.drawable.j0
                    TimelineAncillary.ENVIRONMENTAL -> R.drawable.f0
                    TimelineAncillary.REFORESTATION -> R.drawable.d0
                    TimelineAncillary.CONCIERGERIE -> R.drawable.I
                    TimelineAncillary.CHANGE_PASS -> R.drawable.z
                    else -> R.drawable.h0
                }, color = TrinityTheme.aeroColors.content.iconColor, size = AeroDimensions.dimension16, modifier = Modifier
                    .padding(top = AeroPaddings.padding4)
                    .automationTag("${automationPrefix}icon")
            )
            Column(modifier = Modifier
                .weight(1f)
                .padding(start = AeroPaddings.padding8)) {
                AppText(
                    text = when (item.type) {
                        TimelineAncillary.LUGGAGE -> stringResource(R.string.z2)
                        TimelineAncillary.MEAL -> stringResource(R.string.H2)
                        // The cast assumes that every WIFI item is an Ancillary.WifiAncillary; any
                        // other subclass carrying type WIFI would throw ClassCastException here.
                        // An empty codes map selects R.string.K2, and a non-empty one selects
                        // R.string.I2.
                        TimelineAncillary.WIFI -> if ((item as Ancillary.WifiAncillary).codes.isEmpty()) stringResource(R.string.K2) else stringResource(R.string.I2)
                        TimelineAncillary.LOUNGE -> stringResource(R.string.G2)
                        TimelineAncillary.INSURANCE -> stringResource(R.string.y2)
                        TimelineAncillary.ENVIRONMENTAL -> stringResource(R.string.E2)
                        TimelineAncillary.REFORESTATION -> stringResource(R.string.v2)
                        TimelineAncillary.CONCIERGERIE -> stringResource(R.string.C2)
                        TimelineAncillary.CHANGE_PASS -> stringResource(R.string.L2)
                        else -> stringResource(R.string.A2)
                    }, type = AeroTextType.Body.SM.Medium, modifier = Modifier
                        .padding(top = AeroPaddings.padding4)
                        .automationTag("${automationPrefix}title")
                )
                // The subtitle is chosen in three ways. Non-empty text is shown as plain text
                // unless the type is REFORESTATION or ENVIRONMENTAL. For those two types, the text
                // is shown after the R.string.Y2 prefix. When the text is empty, only
                // ENVIRONMENTAL gets the R.string.D2 fallback, and REFORESTATION shows no
                // subtitle.
                if (item.text.isNotEmpty() && !listOf(TimelineAncillary.REFORESTATION, TimelineAncillary.ENVIRONMENTAL).contains(item.type))
                    AppText(
                        text = item.text, modifier = Modifier
                            .padding(top = AeroPaddings.padding4)
                            .automationTag("${automationPrefix}text"), type = AeroTextType.Body.SM.Regular)
                else if (item.text.isNotEmpty())
                    AppAnnotatedText(
                        text = AnnotatedString.Builder().apply {
                            append(stringResource(R.string.Y2))
                            withType(AeroTextType.Body.SM.Bold) {
                                // The leading space separates the prefix from the bold value,
                                // since the prefix string is appended as is.
                                append(" ${item.text}")
                            }
                        }.toAnnotatedString(), type = AeroTextType.Body.SM.Regular, modifier = Modifier
                            .padding(top = AeroPaddings.padding4)
                            .automationTag("${automationPrefix}text"))
                else if (item.type == TimelineAncillary.ENVIRONMENTAL)
                    AppText(
                        text = stringResource(id = R.string.D2), modifier = Modifier
                            .padding(top = AeroPaddings.padding4)
                            .automationTag("${automationPrefix}text"), type = AeroTextType.Body.SM.Regular)

                if (item is Ancillary.BaggageAncillary) {
                    val imageVector: Int? = item.infantIconId
                    val infantTitle: Int? = item.infantTitle
                    val infantLabel: String? = item.infantText
                    // The infant block is drawn only when the icon, the title resource and the
                    // text are all non-null. If any one is missing, the whole block is skipped.
                    if (imageVector != null && infantTitle != null && infantLabel != null) {
                        Column {
                            Row(
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding4), verticalAlignment = Alignment.CenterVertically) {
                                AppIconSquare(
                                    resId = imageVector, modifier = Modifier.automationTag("${automationPrefix}infant_icon"), color = TrinityTheme.aeroColors.content.iconColor, size = AeroDimensions.dimension16
                                )
                                AppText(
                                    text = stringResource(infantTitle), type = AeroTextType.Body.SM.Medium, modifier = Modifier
                                        .padding(start = AeroPaddings.padding4)
                                        .automationTag("${automationPrefix}infant_title"))
                            }
                            AppText(
                                text = infantLabel, modifier = Modifier
                                    .automationTag("${automationPrefix}infant_text"), type = AeroTextType.Body.SM.Regular)
                        }
                    }
                } else if (item is Ancillary.WifiAncillary) {
                    Column {
                        // codes maps each pass name to its list of codes. Pass-name tags use the
                        // key's position in iteration order.
                        item.codes.keys.forEachIndexed { index, passName ->
                            AppText(
                                text = passName, modifier = Modifier
                                    .padding(bottom = AeroPaddings.padding4)
                                    .automationTag("${automationPrefix}wifi_pass_name_$index"), type = AeroTextType.Body.SM.Regular)
                            // The inner index shadows the outer one, so the wifi_code_ and
                            // wifi_copy_ tags restart at 0 under each pass name.
                            item.codes[passName]?.forEachIndexed { index, code ->
                                Row(
                                    modifier = Modifier
                                        .padding(end = AeroPaddings.padding8)
                                        .background(color = TrinityTheme.aeroColors.surface.container, shape = RoundedCornerShape(AeroRadius.radius8))
                                        .padding(start = AeroPaddings.padding8)
                                        .padding(vertical = AeroPaddings.padding8),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = code, modifier = Modifier
                                            .weight(1f)
                                            .automationTag("${automationPrefix}wifi_code_$index"), type = AeroTextType.Body.SM.Regular)
                                    AppText(
                                        text = stringResource(id = R.string.J2), type = AeroTextType.Body.SM.Regular, color = TrinityTheme.aeroColors.content.textColor, modifier = Modifier
                                            .padding(horizontal = AeroPaddings.padding8)
                                            .clickable {
                                                // Only the code string itself is copied, wrapped in
                                                // an AnnotatedString because
                                                // ClipboardManager.setText takes that type.
                                                clipboardManager.setText(AnnotatedString(code))
                                            }
                                            .automationTag("${automationPrefix}wifi_copy_$index")
                                    )
                                }
                                // A 4dp gap follows every code row, including the last one of each
                                // pass.
                                Spacer(
                                    modifier = Modifier
                                        .height(AeroDimensions.dimension4))
                            }
                        }
                    }
                }

                // The price row needs all three conditions: an offer, isFromPriceEnabled, and a
                // non-null price. If any is missing, no price is shown.
                if (item.hasOffer && item.isFromPriceEnabled && item.price != null) {
                    Row(verticalAlignment = Alignment.Top) {
                        // Word order depends on the type. Most types show R.string.F2 before the
                        // price, while REFORESTATION shows the price followed by R.string.r2,
                        // tagged per_pax.
                        if (item.type != TimelineAncillary.REFORESTATION) {
                            AppText(
                                text = stringResource(id = R.string.F2), type = AeroTextType.Body.SM.Bold, modifier = Modifier
                                    .automationTag("${automationPrefix}from"))
                            AppText(
                                text = item.price ?: "", type = AeroTextType.Body.SM.Bold, modifier = Modifier
                                    .padding(start = AeroPaddings.padding2)
                                    .automationTag("${automationPrefix}price"))
                        } else {
                            AppText(
                                text = item.price ?: "", type = AeroTextType.Body.SM.Bold, modifier = Modifier
                                    .automationTag("${automationPrefix}price"))
                            AppText(
                                text = stringResource(id = R.string.r2), type = AeroTextType.Body.SM.Bold, modifier = Modifier
                                    .padding(start = AeroPaddings.padding2)
                                    .automationTag("${automationPrefix}per_pax"))
                        }
                    }
                }
            }
            // The chevron follows hasOffer, the same flag that makes the row clickable, so only
            // tappable rows show it.
            AnimatedVisibility(
                visible = item.hasOffer, modifier = Modifier
                    .align(Alignment.CenterVertically)) {
                AppIconSquare(
                    resId = R.drawable.F, modifier = Modifier.automationTag("${automationPrefix}chevron"), color = TrinityTheme.aeroColors.content.iconColor
                )
            }
        }
        // The divider is left out under the final row, so the list does not end on a separator.
        if (isLast.not())
            AppDivider(thickness = AeroBorders.borderThin)
    }
}
