/*
 * Draws a card that lists location search items under a highlighted header and reports a tapped
 * item through a callback. The header row pairs an icon with the list title on the highlight
 * background colour. Each item is drawn by AppLocationSearchItemComposable on a translucent
 * version of that same colour, so the rows read as one block with the header. Every row gets the
 * same automation tag, built from the prefix followed by the suffix. A null search type falls back
 * to All.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * An empty itemsList still shows the card with its header row and no items beneath it.
 */
@Composable
fun AppLocationSearchHighlightedItem(
    listTitle: String,
    automationTagPrefix: String? = "",
    automationTagSuffix: String? = "",
    itemsList: List<AppLocationSearchItem>,
    iconRes: Int,
    searchType: AppLocationSearchTypeEnum? = AppLocationSearchTypeEnum.All,
    onItemSelected: (AppLocationSearchItem) -> Unit,
) {
    AppCard(
        modifier = Modifier.padding(AeroPaddings.padding16),
        elevationDp = AeroElevations.elevation0,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.backgroundColors.highlightedBackground),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The null content description leaves the icon out for accessibility services, so
                // the title text alone describes the list.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(AeroPaddings.padding12)
                        .size(AeroDimensions.dimension16),
                    tint = TrinityTheme.aeroColors.iconColors.highlightedIcon,
                )
                AppText(
                    text = listTitle,
                    type = AeroTextType.Body.MD.Medium,
                )
            }

            // remember is keyed on both the callback and the item, so a row gets the same click
            // lambda across recompositions. A new lambda is built only when one of those two
            // changes.
            itemsList.forEach { item ->
                val onClick: () -> Unit = remember(onItemSelected, item) {
                    { onItemSelected(item) }
                }

                // A null prefix or suffix appears as the text "null" in the combined tag, because
                // string templates print null that way. For example, a null prefix with the suffix
                // "Fav" yields "nullFav".
                AppLocationSearchItemComposable(
                    searchItem = item,
                    automationTagPrefix = "$automationTagPrefix$automationTagSuffix",
                    backgroundColor = TrinityTheme.aeroColors.backgroundColors.highlightedBackground.copy(alpha = AeroOpacities.opacity72Pct),
                    searchType = searchType ?: AppLocationSearchTypeEnum.All,
                    onClick = onClick,
                )
            }
        }
    }
}
