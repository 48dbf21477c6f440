package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Function for the Carbon Footprint Bottom sheet
 * Manages the sheet state, text title and automation tag
 * @param sheet data for the bottom sheet
 * @param bottomSheetState ModalBottomSheetState for the bottom sheet
 * @param automationTag automation tag for the bottom sheet
 * @param openCo2CalculatorPdf callback to open the CO2 PDF
 * @param onUserLandsOnScreen callback invoked when the sheet is expanded
 * */
@Composable
fun CarbonFootprintBottomSheet(
    sheet: EnvironmentItem.CarbonFootprintBottomSheet?,
    bottomSheetState: ModalBottomSheetState,
    automationTag: String,
    openCo2CalculatorPdf: () -> Unit,
    onUserLandsOnScreen: () -> Unit
) {
    // With a null sheet nothing is composed at all, not even an empty sheet, so the state has no
    // content to show.
    sheet?.let {
        // The title is left out when titleId is null; the string resource is only resolved
        // otherwise.
        AppBottomSheet(
            sheetState = bottomSheetState,
            title = sheet.titleId?.let { id -> stringResource(id = id) }
        ) {
            // notify once the sheet is expanded
            LaunchedEffect(key1 = bottomSheetState.currentValue) {
                // The effect restarts whenever the sheet value changes, so the callback fires on
                // every move into Expanded (each reopening counts again); Hidden and HalfExpanded
                // never trigger it.
                if (bottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
                    onUserLandsOnScreen()
                }
            }
            // Text blocks, the card link and the block links all route to the one
            // openCo2CalculatorPdf callback.
            CarbonFootprintComposable(
                image = sheet.image,
                textBlocks = sheet.textBlocks,
                textCard = sheet.textCard,
                automationTag = automationTag,
                openCo2CalculatorPdf = openCo2CalculatorPdf
            )
        }
    }
}

/**
 * Carbon Footprint composable
 * composable content of the Carbon Footprint bottom sheet
 * Displays the image, text blocks and text card
 * @param image image to display
 * @param textBlocks list of text blocks to display
 * @param textCard text card to display
 * @param automationTag automation tag for the composable
 * @param openCo2CalculatorPdf callback to open the CO2 PDF
 * */
@Composable
private fun CarbonFootprintComposable(
    image: ContentImage?,
    textBlocks: List<SAFExplanationTextBlock>,
    textCard: SAFExplanationTextBlock?,
    automationTag: String,
    openCo2CalculatorPdf: () -> Unit
) {
    // Fixed height, with full width, for the header image.
    val headerImageHeight = 100.dp
    // The header item is always added, even when the image or its href is missing, and then holds
    // nothing; all items are spaced by padding12.
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
    ) {
        // header
        item {
            // image
            image?.href?.let { url ->
                ImgStaticUrlImage(
                    url = url,
                    placeholderRes = null,
                    contentDescription = null,
                    modifier = Modifier
                        .automationTag(automationTag + "header_image")
                        .fillMaxWidth()
                        .height(headerImageHeight)
                )
            }
        }
        // list of text blocks
        items(textBlocks) { block ->
            TextBlock(block, automationTag + "carbon_calculator_", openCo2CalculatorPdf)
        }
        // informationCard
        if (textCard != null) {
            // The card is a separate item added only for a non-null textCard; inside it, a blank
            // title is skipped and the link button appears whenever linkLabel is non-null.
            item {
                // Tags are plain concatenations with no separator added, so a prefix "saf" gives
                // "saf_extra_informations" here but "safheader_image" for the header.
                AppCard(
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding12,
                            end = AeroPaddings.padding12,
                            bottom = AeroPaddings.padding12
                        )
                        .automationTag(automationTag + "_extra_informations"),
                    type = AppCardType.COLORED,
                    elevationDp = AeroElevations.elevation0,
                    backgroundColor = TrinityTheme.aeroColors.background.information,
                    color = TrinityTheme.aeroColors.border.information
                ) {
                    // extra information content
                    Column(
                        modifier = Modifier.padding(all = AeroPaddings.padding16),
                        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // title
                        textCard.title?.takeIf { it.isNotBlank() }?.let { title ->
                            AppText(
                                modifier = Modifier
                                    .automationTag(automationTag + "_extra_informations_title"),
                                type = AeroTextType.Body.SM.Bold,
                                text = title
                            )
                        }

                        // description
                        val fullDescription = textCard.items
                            .mapNotNull { it.text?.takeIf { t -> t.isNotNullOrEmpty() } }
                            .joinToString("\n")
                        // Null and empty item texts are dropped before joining, so ["A", null, "",
                        // "B"] becomes "A\nB"; when every text is dropped the join is empty and no
                        // description is shown.
                        if (fullDescription.isNotNullOrEmpty()) {
                            AppText(
                                modifier = Modifier
                                    .automationTag(automationTag + "_extra_informations_description"),
                                text = fullDescription
                            )
                        }
                        // link
                        textCard.linkLabel?.let { label ->
                            AppButton(
                                modifier = Modifier
                                    .automationTag(automationTag + "_extra_informations_learn_more_button"),
                                text = label,
                                style = AppButtonStyle.TERTIARY,
                                size = AppButtonSize.SMALL,
                                onClick = openCo2CalculatorPdf
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Text block of the Carbon Footprint bottom sheet
 * Displays the explanation text and an optional link button
 * @param block text block to display
 * @param automationTag automation tag for the text block
 * @param openCo2CalculatorPdf callback to open the CO2 PDF
 * */
@Composable
private fun TextBlock(
    block: SAFExplanationTextBlock,
    automationTag: String,
    openCo2CalculatorPdf: () -> Unit
) {
    // Blocks are inset by padding16 horizontally, while the card below uses padding12 at start and
    // end.
    Column(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
    ) {
        // The explanation text always comes first, and the optional link sits under it.
        renderExplanationTextBlock(block, automationTag)
        // link
        if (block.linkLabel.isNotNullOrEmpty()) {
            // Shown only for a non-null, non-empty label. Every block's button opens the same CO2
            // PDF, and all blocks share the tag prefix + "carbon_calculator_link_cta".
            AppButton(
                modifier = Modifier
                    .automationTag(automationTag + "link_cta")
                    .padding(vertical = AeroPaddings.padding8),
                text = block.linkLabel,
                style = AppButtonStyle.TERTIARY,
                size = AppButtonSize.SMALL,
                onClick = openCo2CalculatorPdf
            )
        }
    }
}
