/*
 * Stacks five sample InspirationLocationSelectionView calls in a Column, with content aligned top
 * and start and padded by AeroPaddings.padding16. Each call passes a boolean first, then a type
 * string, lead and origin string resources, an optional view-all resource, a city and a closing
 * flag. The first three calls pass false with real texts. The last two pass true with empty values
 * and differ only in the final flag.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object `ComposableSingletons$InspirationLocationSelectionViewKt` {
   // Column of sample location selection views, separated by spacers
   private val locationSelectionPreview: @Composable () -> Unit = {
      Column(
         modifier = Modifier
            .then(DTFunctionNameModifier("lambda__642075703\$lambda\$0"))
            .padding(AeroPaddings.padding16),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start
      ) {
         // This is the only call with type "deals", and it supplies every text resource, including
         // view-all.
         InspirationLocationSelectionView(
            false,
            "deals",
            R.string.homepage_top_deals_lead,
            R.string.homepage_top_deals_specific_origin,
            R.string.homepage_top_deals_view_all,
            "Toulouse",
            true
         )
         // Spacers sit only between views, so there are four for five views and none after the
         // last.
         Spacer(
            Modifier
               .then(DTFunctionNameModifier("lambda__642075703\$lambda\$0"))
               .height(AeroDimensions.dimension48)
         )
         // Passing null for the view-all resource covers the variant without that text.
         InspirationLocationSelectionView(
            false,
            "destination",
            R.string.homepage_destinations_lead,
            R.string.homepage_destinations_specific_origin,
            null,
            "Amsterdam",
            true
         )
         Spacer(
            Modifier
               .then(DTFunctionNameModifier("lambda__642075703\$lambda\$0"))
               .height(AeroDimensions.dimension48)
         )
         // This call uses the same type and resources as the one above but adds a view-all
         // resource, so the two differ only in that argument and the city.
         InspirationLocationSelectionView(
            false,
            "destination",
            R.string.homepage_destinations_lead,
            R.string.homepage_destinations_specific_origin,
            R.string.homepage_top_deals_view_all,
            "Mumbai",
            true
         )
         Spacer(
            Modifier
               .then(DTFunctionNameModifier("lambda__642075703\$lambda\$0"))
               .height(AeroDimensions.dimension48)
         )
         // With true first, every text argument is empty, and 0 is Android's null resource id, so
         // no string resources are given.
         InspirationLocationSelectionView(
            true,
            "",
            0,
            0,
            null,
            "",
            true
         )
         Spacer(
            Modifier
               .then(DTFunctionNameModifier("lambda__642075703\$lambda\$0"))
               .height(AeroDimensions.dimension48)
         )
         // This call matches the one above except that the last argument is false, so the two show
         // that flag in isolation.
         InspirationLocationSelectionView(
            true,
            "",
            0,
            0,
            null,
            "",
            false
         )
      }
   }
}
