/*
 * Shows a meal in a modal bottom sheet, using the caller's sheet state and the meal's name as the
 * title. Inside, a full-width column shows an optional image loaded from the meal's note, then the
 * description text.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Holds no state of its own. Opening and dismissing the sheet are driven entirely through
 * bottomSheetState.
 */
@Composable
internal fun MealBottomSheet(item: AncillaryItem.MealItem, bottomSheetState: ModalBottomSheetState) {

    AppBottomSheet(
        sheetState = bottomSheetState,
        title = item.name,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                // When note fails this check, no image is drawn and the description becomes the
                // first child of the column.
                if(item.note.isNotNullOrEmpty()) {
                    // A fixed height with Crop scaling fills the full width without stretching the
                    // image. With placeholderRes set to null, nothing is shown while the image
                    // loads.
                    ImgStaticUrlImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.dimension160)
                            .automationTag("meal_bottom_sheet_image"),
                        scale = ContentScale.Crop,
                        url = item.note,
                        placeholderRes = null
                    )
                }

                // Always shown, padded with padding16, and tagged so automation can find it
                // separately from the image.
                AppText(
                    modifier = Modifier
                        .padding(AeroPaddings.padding16)
                        .fillMaxWidth()
                        .automationTag("meal_bottom_sheet_description"),
                    text = item.description
                )
            }
        }
    )
}
