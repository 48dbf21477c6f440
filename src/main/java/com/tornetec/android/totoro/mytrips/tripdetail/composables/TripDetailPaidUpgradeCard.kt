/*
 * Draws a tappable trip-detail card that promotes a paid upgrade. A cropped background image fills
 * the card, and a rounded panel pinned to its bottom holds an upgrade icon, a fixed title, an
 * optional price line and a chevron. The price line and the notice about available products are
 * both read from the optional upgrade item, so with a null item only the image, title and icons
 * are composed. The notice is drawn by the private helper below, which maps a severity to a set of
 * three colors and composes nothing for severities it does not handle.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

/**
 * Every tap on the card goes to onClick. The upgrade parameter defaults to null, and then neither
 * the price line nor the notice is composed.
 */
@Composable
fun PaidUpgradeInspireCard(
    upgrade: ConnectionItem.LastMinutePaidUpgrade? = null,
    onClick: () -> Unit
) {
    // This bottom padding sits outside the card and separates it from whatever is laid out below
    // it.
    AppCard(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("lmpu_card"),
        onClick = onClick,
        content = {
            // Background image of the card, with the details laid over it
            Box(
                modifier = Modifier.height(IntrinsicSize.Max).fillMaxWidth()
            ) {
                // A null content description marks the image as decorative, so accessibility
                // services skip it. Crop scales the image to cover the whole box and cuts off the
                // overflow instead of leaving empty bands.
                Image(
                    painterResource(R.drawable.img_lmpu_kv),
                    null,
                    Modifier.fillMaxSize().automationTag("lmpu_card_image"),
                    contentScale = ContentScale.Crop
                )
                // The column takes the full height that IntrinsicSize.Max gives the box, so the
                // weighted spacer inside it has room to push the panel down.
                Column(
                    modifier = Modifier.fillMaxHeight()
                ) {
                    // Pushes the details to the bottom of the image
                    Spacer(Modifier.weight(1f))
                    // Modifier order matters here. The first two paddings sit outside the
                    // background and leave a 24 gap from the sides and bottom of the image. The
                    // rounded background then covers only the remaining area, and the last padding
                    // of 24 insets the content inside that panel.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding24)
                            .padding(bottom = AeroPaddings.padding24)
                            .background(
                                color = TrinityTheme.aeroColors.background.primary,
                                shape = RoundedCornerShape(AeroRadius.radius16)
                            )
                            .padding(AeroPaddings.padding24),
                        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding24),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        // spacedBy adds space only between children, so the gap of 24 appears only
                        // when the notice below the title row is shown.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding24)
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                AppIcon(
                                    resId = R.drawable.icon_upgrade,
                                    color = TrinityTheme.aeroColors.icon.primary,
                                    modifier = Modifier.automationTag("lmpu_card_seat_icon"),
                                )

                                // The weight lets the title and price take all the width left
                                // between the two icons, which keeps the chevron against the right
                                // edge.
                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    AppText(
                                        text = stringResource(R.string.mytrip_detail_lmpu_card_title),
                                        modifier = Modifier.automationTag("lmpu_card_title"),
                                        type = AeroTextType.Body.SM.Bold,
                                    )
                                    upgrade?.let {
                                        // The price text is composed only when at least one of the
                                        // two prices is non-null and non-empty, so no empty text
                                        // line takes up space.
                                        if (it.milesPrice.isNotNullOrEmpty() || it.monetaryPrice.isNotNullOrEmpty()) {
                                            AppText(
                                                text = buildString {
                                                    // When both are set, miles follow the price after a
                                                    // localized "or", as in price, then "or", then the
                                                    // miles string.
                                                    append(it.monetaryPrice.orEmpty())
                                                    // With only a monetary price, the text is just that
                                                    // price. With only miles, nothing comes before the
                                                    // miles string and no separator is added. With both,
                                                    // the separator sits between them.
                                                    if (it.milesPrice.isNotNullOrEmpty()) {
                                                        if (it.monetaryPrice.isNotNullOrEmpty()) {
                                                            append(" " + stringResource(R.string.generic_or) + " ")
                                                        }
                                                        append(
                                                            stringResource(
                                                                R.string.mytrip_detail_lmpu_card_miles,
                                                                it.milesPrice
                                                            )
                                                        )
                                                    }
                                                },
                                                modifier = Modifier.automationTag("lmpu_card_price"),
                                                type = AeroTextType.Body.SM.Bold,
                                            )
                                        }
                                    }
                                }

                                AppIcon(
                                    resId = R.drawable.icon_chevron_right,
                                    color = TrinityTheme.aeroColors.icon.primary
                                )
                            }

                            // The notice is composed only when the upgrade carries a non-empty
                            // message, and it is always shown at Warning severity.
                            if (upgrade?.notificationOfAvailableProducts.isNotNullOrEmpty()) {
                                PaidUpgradeInspireCardAvailableProductsNotification(
                                    modifier = Modifier
                                        .automationTag("lmpu_seats_left_message"),
                                    severity = Severity.Warning,
                                    text = upgrade.notificationOfAvailableProducts
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Composes nothing when the severity is neither Warning nor Error, so callers get no empty card
 * for unhandled severities.
 */
@Composable
private fun PaidUpgradeInspireCardAvailableProductsNotification(
    modifier: Modifier,
    severity: Severity,
    text: String,
) {
    // The triple holds the container background, the text color and the icon tint, in that order.
    // The third value is named border but is only used to tint the icon. The else branch yields
    // null, and the elvis return then leaves the composable without emitting anything.
    val (container, content, border) = when (severity) {
        Severity.Warning -> Triple(
            first = TrinityTheme.aeroColors.background.warning,
            second = TrinityTheme.aeroColors.icon.warning,
            third = TrinityTheme.aeroColors.icon.warning,
        )

        // The Error case has no container color. Its text uses the primary icon color and its icon
        // takes the error text color.
        Severity.Error -> Triple(
            first = Color.Unspecified,
            second = TrinityTheme.aeroColors.icon.primary,
            third = TrinityTheme.aeroColors.text.error,
        )

        else -> null
    } ?: return

    // The elevation of 4 and the background color both come from the severity mapping above. For
    // Error, Color.Unspecified leaves the background to whatever the card type supplies.
    AppCard(
        type = AppCardType.COLORED,
        modifier = modifier,
        elevationDp = AeroElevations.elevation4,
        backgroundColor = container,
        content = {
            Row(
                modifier = Modifier
                    .padding(
                        if (container != Color.Unspecified) {
                            // A filled container, as in the Warning case, gets 24 of inner
                            // padding. An unspecified container, as in the Error case, gets only
                            // 8.
                            AeroPaddings.padding24
                        } else {
                            AeroPaddings.padding8
                        }
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The exclamation icon is tinted with the third color from the mapping.
                AppIcon(
                    resId = R.drawable.icon_exclamation,
                    color = border
                )
                // Keeps a fixed gap of 8 between the icon and the message.
                Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
                // The weight gives the message all the width left after the icon and spacer, and
                // text that overflows is cut off with an ellipsis.
                AppText(
                    text = text,
                    modifier = Modifier.weight(1f),
                    type = AeroTextType.Label.MD.Regular,
                    color = content,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    )
}
