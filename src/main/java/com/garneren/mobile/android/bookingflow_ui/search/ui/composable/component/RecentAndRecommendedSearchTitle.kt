/*
 * Lays out the origin, a trip-type icon and the destination for a recent or recommended search
 * card. When showSpacer is true, all three share one row. Otherwise the destination drops to its
 * own line under the row. Null text falls back to an empty string, and a null textType falls back
 * to Body.MD.Medium. Every element gets an automation tag built from the given prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun RecentAndRecommendedSearchCardTitle(
    modifier: Modifier = Modifier,
    origin: String? = null,
    destination: String? = null,
    searchType: SearchType? = null,
    automationTagPrefix: String,
    showSpacer: Boolean? = false,
    textType: AeroTextType? = AeroTextType.Body.MD.Medium
) {
    Column(modifier = modifier) {
        // Holds the origin and the icon in every layout, and also the destination when showSpacer
        // is true.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = origin ?: "",
                type = textType ?: AeroTextType.Body.MD.Medium,
                modifier = Modifier.automationTag("${automationTagPrefix}_origin")
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
            AppIconSquare(
                resId = if (searchType == SearchType.RETURN) {
                    R.drawable.ic_return_trip
                } else {
                    R.drawable.ic_one_way_trip
                },
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_trip_type_icon")
                    .rotate(-90f),
                size = AeroDimensions.dimension16,
                color = TrinityTheme.aeroColors.icon.primary
            )
            // Destination sits on the same row as the origin only when requested
            if(showSpacer == true){
                Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
                AppText(
                    text = destination ?: "",
                    type = textType ?: AeroTextType.Body.MD.Medium,
                    modifier = Modifier.automationTag("${automationTagPrefix}_destination")
                )
            }
        }
        // This is the complement of the row check, so a null or false showSpacer puts the
        // destination here and it appears exactly once.
        if(showSpacer != true){
            AppText(
                text = destination ?: "",
                type = textType ?: AeroTextType.Body.MD.Medium,
                modifier = Modifier.automationTag("${automationTagPrefix}_destination")
            )
        }
    }
}
