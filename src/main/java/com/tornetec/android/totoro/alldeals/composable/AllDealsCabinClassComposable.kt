/*
 * Draws a horizontal row of cabin-class chips. The caller owns the selection: the row only
 * highlights the chip that matches selectedCabinClass and reports taps through
 * onCabinClassItemClick. For the highlight to move, the caller must pass the new selection back
 * in.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * automationTagSuffix goes into the list tag and each chip tag. For example, suffix "top" gives
 * "all_deals_cabin_top_list", and "all_deals_cabin_top_Economy" for a class labelled "Economy".
 */
@Composable
fun AllDealsCabinClassComposable(
    modifier: Modifier = Modifier,
    showFirstSpacer: Boolean = false,
    selectedCabinClass: CabinClass? = null,
    cabinClasses: List<CabinClass> = listOf(),
    automationTagSuffix: String,
    showAllOption: Boolean = true,
    onCabinClassItemClick: (CabinClass) -> Unit
) {
    LazyRow(modifier = modifier.automationTag("all_deals_cabin_${automationTagSuffix}_list"),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        ) {

        // Spacers are row items as well, so the 8 gap from spacedBy also sits between them and the
        // chips.
        if(showFirstSpacer) {
            item {
                Spacer(modifier = Modifier.width(AeroSpacings.spacing4))
            }
        }

        // When showAllOption is true, cabinClasses, selectedCabinClass and the click callback are
        // not used. The four chips have empty titles and do nothing when tapped.
        if(showAllOption) {
            // Fixed number of placeholder chips
            items(count = 4) {
                ChipView(
                    title = "",
                    isSelected = false,
                    onChipClick = { }
                )
            }
        }
        else {
            // Keys by code so each chip keeps its identity when the list reorders. LazyRow throws
            // if two classes share a code.
            items(
                count = cabinClasses.size,
                key = { index ->
                    cabinClasses[index].code
                },
            ) { index ->
                val cabinClass = cabinClasses[index]
                ChipView(
                    title = cabinClass.label,
                    modifier = Modifier.automationTag("all_deals_cabin_${automationTagSuffix}_${cabinClass.label}"),
                    isSelected = selectedCabinClass?.code.equals(cabinClass.code, ignoreCase = true),
                    onChipClick = { onCabinClassItemClick(cabinClass) }
                )
            }
        }

        item {
            Spacer(modifier = Modifier.width(AeroSpacings.spacing16))
        }
    }
}
