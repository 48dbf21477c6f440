/*
 * Draws a fixed loading placeholder for a flight list card: a full-width card holding a tall
 * shimmer block followed by two shimmer bars of decreasing width, separated by spacers. It takes
 * no data, only a modifier. Every shimmer is created with visible set to true, so the placeholder
 * has no state to toggle and the layout is the same on every call.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

/**
 * Default shimmer for flight list cards.
 * 
 * @param modifier Modifier for the shimmer card
 */
@Composable
fun FlightListShimmerCard(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first; full width and the tag string
    // flight_list_screen_card_shimmer are always appended after it.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("flight_list_screen_card_shimmer"),
        shape = RoundedCornerShape(AeroRadius.radius8Alt)
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16)
        ) {
            // On this block, shimmer is applied before the size modifiers; the block stretches to
            // full width and is fixed at dimension120 high.
            Box(
                modifier = Modifier
                    .shimmer(
                        visible = true,
                        shape = RoundedCornerShape(AeroRadius.radius8)
                    )
                    .fillMaxWidth()
                    .height(AeroDimensions.dimension120)
            )
            
            // Gaps are dimension24 after the block and dimension16 between the two bars.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
            
            // The two text placeholders get fixed shimmer widths, dimension160 then dimension120,
            // so the second bar is the shorter one.
            AppText(
                text = "",
                modifier = Modifier.shimmer(
                    visible = true,
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    width = AeroDimensions.dimension160
                )
            )
            
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            
            AppText(
                text = "",
                modifier = Modifier.shimmer(
                    visible = true,
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    width = AeroDimensions.dimension120
                )
            )
        }
    }
}
