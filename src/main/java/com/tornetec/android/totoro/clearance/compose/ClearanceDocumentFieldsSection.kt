/*
 * Lazy-list item that turns the fields chosen for display into card data and shows them as one
 * padded grouped card list. Each field is converted by mapToGroupedCardData, which also gets the
 * value-set view model and the current document's type code.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel

@Composable
fun LazyItemScope.ClearanceDocumentFieldsSection(
    fieldsToDisplay: State<List<ClearanceField>>,
    valueSetViewModel: ClearanceValueSetViewModel,
    document: ClearanceDocument?
) {
    // Builds one card entry per field, in the same order as the field list; an empty field list
    // gives an empty card list.
    val groupedCardDataList = fieldsToDisplay.value.map { field ->
        mapToGroupedCardData(
            field,
            valueSetViewModel,
            document?.documentTypeCode ?: ""
        )
    }
    // The top padding separates the cards from the item above them.
    GroupedCardList(
        modifier = Modifier.padding(top = AeroSpacings.aero_space_md),
        list = groupedCardDataList
    )
}
