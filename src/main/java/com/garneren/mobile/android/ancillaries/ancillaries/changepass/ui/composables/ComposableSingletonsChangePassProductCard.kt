/*
 * Builds preview content with two ChangePassProductCard instances stacked in a column with
 * padding16 spacing. Their data is the same except for isSelected, so the preview shows the
 * highlighted, checked card next to the plain, unchecked one. Both callbacks are no-ops, and the
 * data never changes, so tapping either card leaves it as drawn.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal object ComposableSingletonsChangePassProductCard {
	// Preview content showing a selected and an unselected card
	val previewContent: @Composable () -> Unit = {
		Column(
			verticalArrangement = Arrangement.spacedBy(space = AeroPaddings.padding16),
			horizontalAlignment = Alignment.Start
		) {
			// Only label, passengerNames, price and isSelected are read by the card. The other
			// fields are filled in only because the constructor requires them.
			val data = ChangePassViewData(
				displayModifyAction = "",
				label = "Title",
				modifyActionSubTitle = "Sub Title",
				modifyActionSubDescription = "Sub Description",
				labelChangePassAction = null,
				modifyActionBullets = listOf(
					"Description 1",
					"Description 2"
				),
				notIncludedLabel = "Conditions",
				notIncludedProducts = listOf(),
				termsAndConditionsLabel = "Conditions",
				price = "EUR 70",
				labelShownBetweenTermsAndConditionsAndProduct = "Add the Change&Fly for all passengers",
				isSelected = true,
				passengerNames = listOf(
					"Jane Doe",
					"John Roe"
				)
			)
			// A non-null callback makes this card clickable, but the empty lambda keeps it
			// selected.
			ChangePassProductCard(
				tagPrefix = "change_pass_view_product_card_",
				data = data,
				onSelectionChange = { })
			// This matches data except that isSelected is false, so this card gets no highlight
			// color and an unchecked box.
			val data1 = ChangePassViewData(
				displayModifyAction = "",
				label = "Title",
				modifyActionSubTitle = "Sub Title",
				modifyActionSubDescription = "Sub Description",
				labelChangePassAction = null,
				modifyActionBullets = listOf(
					"Description 1",
					"Description 2"
				),
				notIncludedLabel = "Conditions",
				notIncludedProducts = listOf(),
				termsAndConditionsLabel = "Conditions",
				price = "EUR 70",
				labelShownBetweenTermsAndConditionsAndProduct = "Add the Change&Fly for all passengers",
				isSelected = false,
				passengerNames = listOf(
					"Jane Doe",
					"John Roe"
				)
			)
			// Both cards use the same tagPrefix, so the preview repeats every automation tag, for
			// example the price tag.
			ChangePassProductCard(
				tagPrefix = "change_pass_view_product_card_",
				data = data1,
				onSelectionChange = { })
		}
	}
}
