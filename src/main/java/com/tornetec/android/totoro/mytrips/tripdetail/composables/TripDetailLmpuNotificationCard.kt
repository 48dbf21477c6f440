/*
 * Shows a trip-detail card prompting the user about LMPU notifications, in one of two layouts
 * chosen by an experiment variation string. LmpuNotificationCard compares that string with the
 * variant A key and passes the item's prefix and the click callback to either a notification-style
 * layout or an image card layout. Both layouts add the same bottom padding and build their
 * automation tags by appending fixed suffixes to the prefix. In both, user interaction goes to the
 * same onClick. Only the image layout keeps state: a remembered switch value that is local to its
 * composition.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

/**
 * Variant A is used only on an exact, case-sensitive match with its key; any other string,
 * including an empty or unknown one, falls back to variant B.
 */
@Composable
internal fun LmpuNotificationCard(
    data: ConnectionItem.LmpuNotification,
    variation: String,
    onClick: () -> Unit
) {
    if (variation == OptimizelyVariationType.LMPU_NOTIFY_ME_VARIATION_A.key) {
        LmpuNotificationVariationACard(data.prefix, onClick)
    } else {
        LmpuNotificationVariationBCard(data.prefix, onClick)
    }
}

/**
 * Delegates the whole layout to the shared notificationCard at information severity, so the action
 * text is the only element that invokes onClick.
 */
@Composable
internal fun LmpuNotificationVariationACard(prefix: String?, onClick: () -> Unit) {
    // Because prefix is nullable, a null prefix is inserted by Kotlin's string template as the
    // text "null", giving the tag "nullnotification".
    notificationCard(
        severity = Severity.Information,
        modifier = Modifier.padding(bottom = AeroPaddings.padding16).automationTag(
            tag = "${prefix}notification"
        ),
        description = stringResource(R.string.lmpu_notify_me_variant_a_text),
        actionText = stringResource(R.string.lmpu_notify_me_variant_a_cta),
        onActionClick = onClick
    )
}

@Composable
internal fun LmpuNotificationVariationBCard(prefix: String?, onClick: () -> Unit) {
    // Starts unchecked each time the card enters composition; remember keeps the value across
    // recompositions but not across configuration changes or leaving composition.
    val state = remember { mutableStateOf(false) }
    // Both a tap on the card and a change of the switch inside it call onClick, so the action can
    // be reached from either element.
    AppCard(modifier = Modifier.padding(bottom = AeroPaddings.padding16).automationTag(
        tag = "${prefix}card"
    ),
        onClick = onClick,
        content = {
            Box(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Fills the Box height and is cropped to fit; the null contentDescription marks it
                // as decorative, so accessibility services skip it.
                Image(
                    painter = painterResource(id = R.drawable.city_paris_cdg_airport_background),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .automationTag(
                            tag = "${prefix}image"
                        ),
                    contentScale = ContentScale.Crop,
                )
                // Box stacks its children, so this column is drawn over the image rather than
                // below it.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This weighted spacer takes all free vertical space, which pushes the row
                    // down to the bottom edge of the image.
                    Spacer(modifier = Modifier.weight(1f))
                    // Modifier order matters here: the first two paddings inset the rounded
                    // overlay from the card edges, and the last padding lies inside the
                    // background, spacing the content from the overlay's edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding8)
                            .padding(bottom = AeroPaddings.padding8)
                            .background(
                                TrinityTheme.aeroColors.background.overlay,
                                shape = RoundedCornerShape(
                                    AeroRadius.radius8
                                )
                            )
                            .padding(AeroPaddings.padding8),
                        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AppIconSquare(
                            resId = R.drawable.icon_upgrade,
                            modifier = Modifier.automationTag(
                                tag = "${prefix}icon"
                            ),
                        )
                        // weight(1f) gives the two texts whatever width the icon and switch leave,
                        // so long text wraps instead of pushing the switch out of the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The first line is set in the regular weight and the second in bold.
                            AppText(
                                modifier = Modifier
                                    .automationTag(
                                        tag = "${prefix}text_1"
                                    ),
                                text = stringResource(R.string.lmpu_notify_me_variant_b_text_1),
                                textType = AeroTextType.Label.MD.Regular
                            )
                            AppText(
                                modifier = Modifier
                                    .automationTag(
                                        tag = "${prefix}text_2"
                                    ),
                                text = stringResource(R.string.lmpu_notify_me_variant_b_text_2),
                                textType = AeroTextType.Label.MD.Bold
                            )
                        }
                        // The start padding adds to the row's spacedBy gap, so the switch sits
                        // further from the texts than the icon does.
                        AppSwitch(
                            modifier = Modifier
                                .padding(start = AeroPaddings.padding8)
                                .automationTag(
                                    tag = "${prefix}switch"
                                ),
                            checked = state.value,
                            onCheckedChange = {
                                // The switch only turns on; any change triggers the subscription action
                                state.value = true
                                onClick.invoke()
                            }
                        )
                    }
                }
            }
        })
}
