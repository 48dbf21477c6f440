/*
 * Draws a pill-shaped promo badge: a flat card with fully rounded corners wrapping a row that
 * holds a promo icon and a bold label. Both the icon and the label are tinted with the inverse
 * text color over a mid-dark neutral background. The caller's modifier is applied to the card
 * before its fixed automation tag. The badge holds no state.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The modifier parameter has no default, so every caller must pass one, even a plain Modifier.
 */
@Composable
fun InspireDealsPromoFareBadge(
    modifier: Modifier,
    promoFareLabel: String,
) {
    // Elevation zero keeps the badge flat. The radiusFull shape rounds the card into a pill around
    // the row.
    AppCard(
        modifier = modifier
            .automationTag("inspireDealsPromoFareBadge_card"),
        elevationDp = AeroElevations.elevation0,
        shape = RoundedCornerShape(AeroRadius.radiusFull),
        wrapContent = true,
        content = {
            Row(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.neutral.midDark)
                    .padding(
                        vertical = AeroPaddings.padding4,
                        horizontal = AeroPaddings.padding8,
                    ),
                horizontalArrangement = Arrangement.spacedBy(
                    space = AeroPaddings.padding4,
                    alignment = Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spacedBy arrangement puts a padding4 gap between this icon and the label and
                // centers the pair horizontally inside the row.
                AppIconSquare(
                    R.drawable.ic_promo_fare,
                    modifier = Modifier
                        .automationTag("inspireDealsPromoFareBadge_icon"),
                    color = TrinityTheme.aeroColors.text.inverse,
                )

                // The label shares the icon's inverse color so both contrast with the dark
                // background. Its tag uses the same "inspireDealsPromoFareBadge_" prefix as the
                // card and icon tags.
                AppText(
                    text = promoFareLabel,
                    type = AeroTextType.Label.MD.Bold,
                    color = TrinityTheme.aeroColors.text.inverse,
                    modifier = Modifier
                        .automationTag("inspireDealsPromoFareBadge_title"),
                )
            }
        },
    )
}
