/*
 * Renders a modal bottom sheet that explains SAF with an optional header image and a list of text
 * blocks, each of which may end in a small link button. The public composable hands the sheet
 * state to AppBottomSheet, watches where the sheet settles to report when the user reaches the
 * expanded sheet, and passes the image, blocks, tag prefix and link callback down to a lazy
 * column. populateLazyColumn fills that column with one header slot followed by one item per text
 * block. Automation tags are joined from a shared prefix, the block index and a suffix, so the
 * prefix "saf_" gives "saf_header_image" and "saf_0_carbon_calculator_link_cta".
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Bottom sheet that shows a header image and a list of text blocks explaining SAF.
 * Nothing is shown when [item] is null.
 *
 * @param item content of the bottom sheet
 * @param bottomSheetState state of the modal bottom sheet
 * @param automationTag prefix of the automation tags
 * @param openCo2CalculatorPdf called when the link button of a text block is clicked
 * @param onUserLandsOnScreen called when the bottom sheet becomes expanded
 */
@Composable
fun SAFExplanationBottomSheet(
    item: EnvironmentItem.SAFExplanationBottomSheet?,
    bottomSheetState: ModalBottomSheetState,
    automationTag: String,
    openCo2CalculatorPdf: () -> Unit,
    onUserLandsOnScreen: () -> Unit
) {
    // When item is null, no AppBottomSheet is composed for bottomSheetState at all.
    if (item != null) {
        AppBottomSheet(
            sheetState = bottomSheetState,
            title = item.bottomSheetTitle,
        ) {
            // Using currentValue as the effect key restarts the effect only when the sheet settles
            // in a new value, not on every recomposition.
            val sheetValue = bottomSheetState.currentValue
            LaunchedEffect(sheetValue) {
                // The state is read again inside the coroutine, so the callback fires once per
                // arrival in Expanded: Hidden to Expanded fires it, while Expanded to HalfExpanded
                // does not, and reopening the sheet fires it again.
                if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) onUserLandsOnScreen.invoke()
            }

            // openCo2CalculatorPdf becomes the click handler of every block's link button.
            SAFExplainedComposable(
                item.image,
                item.textBlocks,
                automationTag,
                openCo2CalculatorPdf
            )
        }
    }
}

/**
 * Lazy column with the optional header image followed by the text blocks.
 */
@Composable
private fun SAFExplainedComposable(
    imageHeaderItem: ContentImage?,
    listTextBlocks: List<SAFExplanationTextBlock>,
    automationTagPrefix: String,
    onCarbonCalculatorLinkCtaClicked: () -> Unit
) {
    // The header image is forced to exactly this height and stretched to the full width.
    val imageHeaderMaxHeight = AeroDimensions.dimension120

    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
    ) {
        // Passing the LazyColumn receiver lets this non-composable helper register the items.
        populateLazyColumn(
            listTextBlocks,
            imageHeaderItem,
            imageHeaderMaxHeight,
            automationTagPrefix,
            onCarbonCalculatorLinkCtaClicked,
            this
        )
    }
}

/**
 * Item lambdas are only registered here and are composed lazily by the column. The header slot is
 * always added, but it draws nothing when the image or its href is null.
 */
private fun populateLazyColumn(
    listTextBlocks: List<SAFExplanationTextBlock>,
    imageHeaderItem: ContentImage?,
    imageHeaderMaxHeight: Dp,
    automationTagPrefix: String,
    onCarbonCalculatorLinkCtaClicked: () -> Unit,
    lazyListScope: LazyListScope
) {
    // Header image
    lazyListScope.item {
        // We first display the image param header
        imageHeaderItem?.href?.let { imageUrl ->
            ImgStaticUrlImage(
                url = imageUrl,
                placeholderRes = null,
                modifier = Modifier
                    .height(imageHeaderMaxHeight)
                    .automationTag("${automationTagPrefix}header_image")
                    .fillMaxWidth(),
                contentDescription = imageHeaderItem.alt,
            )
        }
    }

    // Text blocks
    lazyListScope.itemsIndexed(listTextBlocks) { index, block ->
        TextBlock(
            block,
            automationTagPrefix = "${automationTagPrefix}${index}_",
            onLinkLabelClicked = onCarbonCalculatorLinkCtaClicked
        )
    }
}

/**
 * Shows one block's text, then a small tertiary button only when the block has a link label.
 */
@Composable
private fun TextBlock(
    textBlock: SAFExplanationTextBlock,
    automationTagPrefix: String,
    onLinkLabelClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        // The index-based prefix is passed on so that the tags inside each block stay distinct
        // from those of other blocks.
        renderExplanationTextBlock(textBlock = textBlock, automationTag = automationTagPrefix)

        // A null or empty label hides the button, so the block shows its text only.
        if (textBlock.linkLabel.isNotNullOrEmpty()) {
            // Every block's button calls the same callback, so the handler cannot tell which block
            // was clicked.
            AppButton(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}carbon_calculator_link_cta")
                    .padding(vertical = AeroPaddings.padding8),
                text = textBlock.linkLabel,
                style = AppButtonStyle.TERTIARY,
                size = AppButtonSize.SMALL,
                onClick = onLinkLabelClicked
            )
        }
    }
}
