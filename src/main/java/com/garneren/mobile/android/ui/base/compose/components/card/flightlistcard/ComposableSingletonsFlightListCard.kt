/*
 * Keeps composable lambdas as fields of one shared object, so each is created once and reused
 * rather than rebuilt on every recomposition. Two fields are lazy-list item bodies that only add a
 * 24 spacer. The third lays out FlightListCardInfoView in several image states: default arguments,
 * a single null entry, one URL, two URLs, and one URL next to a null. They are stacked 16 apart on
 * the surface colour with 16 horizontal padding.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object ComposableSingletonsFlightListCard {
   /**
    * The LazyItemScope receiver means this can only be used as item content inside a lazy list.
    */
   val `lambda_191081313$1`: @Composable LazyItemScope.() -> Unit = {
         Spacer(modifier = Modifier.size(AeroDimensions.dimension24))
   }

   val `lambda_322312266$1`: @Composable LazyItemScope.() -> Unit = {
         Spacer(modifier = Modifier.size(AeroDimensions.dimension24))
   }

   val `lambda__1542308342$1$column` = @Composable {
         // Background comes before padding in the chain, so the surface colour also fills the
         // padded edges.
         Column(modifier = Modifier.background(color = TrinityTheme.aeroColors.background.surface).padding(horizontal = AeroPaddings.padding16), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            FlightListCardInfoView()
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
            // A list holding one null differs from the default call, so this shows a card with an
            // image slot but no URL.
            FlightListCardInfoView(
               imageUrls = listOf(null)
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
            FlightListCardInfoView(
               imageUrls = listOf("xxx")
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
            FlightListCardInfoView(
               imageUrls = listOf("xxx", "yyy")
            )
            Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
            FlightListCardInfoView(
               imageUrls = listOf("xxx", null)
            )
         }
   }

}
