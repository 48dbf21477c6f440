/*
 * Draws a promotional call-to-action card for the flight list: a tappable colored card holding a
 * centered row with an optional tinted icon followed by a bold label. The caller supplies the
 * text, the optional drawable and the click callback. A private preview renders it inside the app
 * theme.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.transparent

/**
 * Promo banner CTA
 * @param modifier [Modifier]
 * @param text CTA text
 * @param iconId CTA optional icon
 * @param onClick click action callback
 */
@Composable
fun FlightListPromoCta(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconId: Int?,
    onClick: () -> Unit
) {
    // The card's click handler is the caller's onClick, so the whole card surface is the tap
    // target. With no elevation and a transparent border, it shows only as its themed background
    // fill.
    AppCard(
        modifier = modifier,
        type = AppCardType.COLORED,
        elevation = Dimens.cardNoElevation,
        borderColor = transparent,
        backgroundColor = TrinityTheme.colors.sanitaryProtection,
        verticalArrangement = Arrangement.Center,
        contentAlignment = Alignment.CenterHorizontally,
        onClick = onClick
    ) {
        // The full-width box centers the row, so short content sits in the middle of the card
        // rather than at its start edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroSpacings.aero_space_xs),
            Alignment.Center
        ) {
            // spacedBy adds the gap only between children, so with no icon the label has no
            // leading space.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null iconId skips the icon entirely and leaves the label alone in the row.
                iconId?.let {
                    AppIcon(
                        iconId = it,
                        tint = TrinityTheme.colors.flightListColor.headerListLabel
                    )
                }
                // The label uses the same color token as the icon tint, so both read as one
                // element.
                AppText(
                    text = text,
                    type = TextType.Body.Body2Bold,
                    textColor = TrinityTheme.colors.flightListColor.headerListLabel
                )
            }
        }
    }
}

/**
 * Preview with a sample label, an icon and a no-op click.
 */
@AppPreview
@Composable
private fun FlightListPromoCtaPreview() {
    AppTheme {
        FlightListPromoCta(
            text = "Gagnez 35% de miles Flying Blue",
            iconId = R.drawable.ic_arrow_top_right,
            onClick = {}
        )
    }
}
