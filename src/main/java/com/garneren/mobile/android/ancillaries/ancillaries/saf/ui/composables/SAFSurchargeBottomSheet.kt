/*
 * Shows a modal bottom sheet with a header image and a scrollable list of text blocks taken from a
 * nullable sheet model, and reports when the sheet is fully expanded. The public composable
 * handles the null check, the expansion callback and the sheet wrapper, then hands the model to a
 * private composable that lays out the content. Every automation tag starts with the caller's
 * prefix.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun SafSurchargeBottomSheet(
    sheet: EnvironmentItem.SAFSurchargeBottomSheet?,
    bottomSheetState: ModalBottomSheetState,
    automationTag: String,
    landOnScreenCallback: () -> Unit
) {
    // With no model, nothing is composed and the expansion effect below is never launched.
    sheet ?: return

    // Keyed on currentValue, so the effect restarts on every state change and the callback fires
    // each time the sheet settles at Expanded, not when it is hidden or half expanded.
    LaunchedEffect(bottomSheetState.currentValue) {
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            landOnScreenCallback()
        }
    }
    AppBottomSheet(
        sheetState = bottomSheetState,
        title = sheet.title.orEmpty()
    ) {
        SafSurchargeBottomSheetContent(
            sheet = sheet,
            automationTag = automationTag
        )
    }
}

@Composable
private fun SafSurchargeBottomSheetContent(
    sheet: EnvironmentItem.SAFSurchargeBottomSheet,
    automationTag: String
) {
    LazyColumn {
        item {
            // The image has a null contentDescription, so accessibility services skip it, and Crop
            // fills the full width.
            Image(
                painter = painterResource(id = R.drawable.K),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${automationTag}header_image"),
                contentScale = ContentScale.Crop
            )
        }

        // The prefix is joined with no separator, so a prefix of "saf_" and index 2 give the tag
        // "saf_explanation_text_2", unique for each block.
        itemsIndexed(sheet.textBlocks) { index, explanationText ->
            AppText(
                modifier = Modifier
                    .automationTag("${automationTag}explanation_text_$index")
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12
                    ),
                text = explanationText
            )
        }
    }
}
