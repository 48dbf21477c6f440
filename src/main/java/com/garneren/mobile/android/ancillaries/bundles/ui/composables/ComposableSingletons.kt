/*
 * Builds fixed sample content for the bundle composables: each nested object groups the sample
 * calls for one screen and feeds hard-coded seat, lounge, meal and bundle card data to the real
 * composables. Every callback slot gets an empty lambda, so any interaction does nothing. The
 * objects share no state, and they can be called in any order.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.ancillaries.bundles.model.BundleCardData
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Sample content used by the previews of the bundle composables.
 */
internal object ComposableSingletons {
  /**
   * Groups the samples for the seat bundle and the bundle detail screens.
   */
  internal object BundleContentKt {
    @Composable
    public fun seatBundlePreview() {
      Column(modifier = Modifier.background(TrinityTheme.aeroColors.background.primary)) {
        // The numeric and lambda arguments are passed by position, so they must follow the
        // parameter order of displaySeatBundle. The three empty lambdas fill its callback slots.
        displaySeatBundle(1, AncillaryItem.SeatItem(text = "16A", seatClass = "Business"), 0, {}, {}, {})
        Spacer(modifier = Modifier.height(AeroDimensions.spacerHeight))
        // A comma-separated seat text shows how the class differences item renders several seats
        // at once.
        displayClassesDifferencesItem(AncillaryItem.SeatItem(text = "16A,16B,16C", seatClass = "Premium"), 0, {})
      }
    }
    @Composable
    public fun treatYourselfPreview() {
      // The route, price strings and item list are fixed values. The list mixes a seat item and a
      // lounge item, so both item kinds appear in one detail view.
      bundleDetailContent(
        "Treat yourself",
        1,
        "Toulouse (TLS)",
        "Paris (CDG)",
        "John Doe",
        listOf<AncillaryItem>(
          AncillaryItem.SeatItem(text = "16A", seatClass = "Business"),
          AncillaryItem.LoungeItem(name = "Sample Lounge")
        ),
        "EUR 60",
        "EUR 75",
        {},
        {},
        {}
      )
    }
  }
  internal object BundleListKt {
    @Composable
    public fun bundleListPreview() {
      // The two cards differ only in id, index and fareFamilyName. One of them has a null fare
      // family, so the list shows both the present and the absent case.
      BundleListContent(bundleCardData = listOf(
        BundleCardData(bundleId = "1", bundleIndex = 1, title = "Extra Comfort", description = "Economy Comfort + 1 extra baggage", currentBundlePrice = "40", originalBundlePrice = "75", fareFamilyName = "RamToto", items = emptyList(), iconRes = R.drawable.ic_bundle),
        BundleCardData(bundleId = "2", bundleIndex = 2, title = "Extra Comfort", description = "Economy Comfort + 1 extra baggage", currentBundlePrice = "40", originalBundlePrice = "75", fareFamilyName = null, items = emptyList(), iconRes = R.drawable.ic_bundle)
      ), onBundleClick = { })
    }
  }
  internal object MealBottomSheetKt {
    @Composable
    public fun mealBottomSheetPreview() {
      // Starting at Expanded with skipHalfExpanded set to true opens the sheet fully at once, with
      // no half-height stop.
      val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
      // The state is created here and passed in, so the caller, not MealBottomSheet, owns the
      // sheet's open or closed state.
      MealBottomSheet(item = AncillaryItem.MealItem(name = "Meal name", description = "Meal description", note = "https://img.example/transform/0e9eb0d3-d580-4a9c-a5d9-0be3c48854d5/"), bottomSheetState = bottomSheetState)
    }
  }
}
