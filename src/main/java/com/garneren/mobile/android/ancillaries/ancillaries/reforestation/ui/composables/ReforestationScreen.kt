/*
 * Builds the reforestation ancillary screen from the view model's title, item list and total price
 * flows, and renders each list item with the composable that matches its subtype. The social
 * impact and selected projects blocks share one modal bottom sheet: a tap stores that block's
 * sheet data in a remembered MutableState, then expands the sheet. The sheet reads that state, so
 * it recomposes with whatever was stored last. A footer with the price and a cart validation
 * button slides in once a total price exists, and the shared ancillary dialogs are composed after
 * everything else.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationExplanationTextBlock
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.ReforestationViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the Reforestation screen.
 *
 * This composable wires together the Reforestation view model state, handles the optional
 * bottom sheet, tracks screen analytics and exposes a callback for dismissing the screen.
 *
 * @param viewModel view model holding the Reforestation UI state and user interactions.
 * @param onBackPressed callback invoked when the user presses back.
 */
@Composable
internal fun ReforestationScreen(
    viewModel: ReforestationViewModel,
    onBackPressed: () -> Unit,
) {
    // The same state is handed to both the LazyColumn and the app bar, so the bar follows the
    // list's scroll position.
    val lazyListState = rememberLazyListState()
    // The click callbacks are not suspending, so this scope is what lets them call the suspending
    // bottomSheetState.show().
    val coroutineScope = rememberCoroutineScope()
    val title by viewModel.title.collectAsStateWithLifecycle()
    // Until the flow first emits, the list is empty and the LazyColumn renders no rows.
    val items by viewModel.items.collectAsStateWithLifecycle(initialValue = emptyList())
    // With skipHalfExpanded set, show() moves the sheet from hidden straight to fully expanded,
    // never to a half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Holds the data for whichever sheet was opened last, across recompositions; it stays null
    // until the first button tap, and the sheet then has no title and no text blocks.
    val bottomSheetDataSelected =
        remember { mutableStateOf<ReforestationItem.ReforestationBottomSheet?>(null) }
    // A null value here keeps the footer hidden, which is the case until the price flow emits a
    // non-null total.
    val totalPrice by viewModel.totalPrice.collectAsStateWithLifecycle(initialValue = null)

    // The block passed here reports the landing through trackTertiaryClick, while the two sheet
    // buttons use the primary and secondary tracking calls.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackTertiaryClick()
    }

    AppTheme {
        ReforestationScreenContent(
            bottomSheetState = bottomSheetState,
            model = viewModel,
            onBackPressed = onBackPressed,
            lazyListState = lazyListState,
            title = title,
            totalPrice = totalPrice,
            items = items,
            coroutineScope = coroutineScope,
            bottomSheetDataSelected = bottomSheetDataSelected
        )
    }
}

@Composable
private fun ReforestationScreenContent(
    bottomSheetState: ModalBottomSheetState,
    model: ReforestationViewModel,
    onBackPressed: () -> Unit,
    lazyListState: LazyListState,
    title: String?,
    totalPrice: TotalPriceData?,
    items: List<ReforestationItem>,
    coroutineScope: CoroutineScope,
    bottomSheetDataSelected: MutableState<ReforestationItem.ReforestationBottomSheet?>
) {
    // The app bar title falls back to an empty string while the title flow holds null.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = title.orEmpty(),
                onNavigationClick = onBackPressed,
                lazyListState = lazyListState
            )
        },
        bottomBar = {
            val context = LocalContext.current
            AnimatedVisibility(
                visible = totalPrice != null,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // AnimatedVisibility keeps its content composed during the shrink animation, when
                // totalPrice is already null, so the footer is only drawn while a price is
                // present.
                totalPrice?.let { price ->
                    AncillaryFooter(
                        tagPrefix = "ancillaries_reforestation_",
                        totalPrice = price,
                        onButtonClick = {
                            model.validateCart(context)
                        }
                    )
                }
            }
        }
    ) {
        Box {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.background.primary),
                state = lazyListState,
                contentPadding = PaddingValues(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
            ) {
                // Each item picks its composable by subtype; any subtype without a branch, such as
                // a bottom sheet item, falls through to else and renders nothing.
                items(items) { componentItem ->
                    when (componentItem) {
                        is ReforestationItem.ReforestationIntroductionBlock -> {
                            ReforestationIntroductionBlock(componentItem)
                        }
                        is ReforestationItem.ReforestationSocialImpactBlock -> {
                            ReforestationSocialImpactBlock(componentItem) {
                                // The sheet data is stored before show() so the sheet expands with
                                // the impact content rather than the previous one; impactSheet is
                                // read at tap time, so the latest value is used, and the click is
                                // tracked only after show() resumes.
                                coroutineScope.launch {
                                    updateBottomSheet(
                                        bottomSheetDataSelected,
                                        model.impactSheet.value
                                    )
                                    bottomSheetState.show()
                                    model.trackPrimaryClick()
                                }
                            }
                        }
                        is ReforestationItem.ReforestationPax -> {
                            // The traveler cart item chosen inside the pax row is passed unchanged
                            // to the view model's selectPax.
                            ReforestationPaxComposabe(componentItem) { ancillaryTravelerCartItem ->
                                model.selectPax(
                                    ancillaryTravelerCartItem
                                )
                            }
                        }
                        is ReforestationItem.BoughtProductPax -> {
                            // Travelers who already bought the product get a read-only row with no
                            // selection callback.
                            ReforestationPurchasedPax(
                                data = componentItem
                            )
                        }
                        is ReforestationItem.ReforestationSelectedProjectsBlock -> {
                            ReforestationSelectedProjectsBlock(componentItem) {
                                // Same order as the impact button: store projectsSheet data,
                                // expand the sheet, then record a secondary click.
                                coroutineScope.launch {
                                    updateBottomSheet(
                                        bottomSheetDataSelected,
                                        model.projectsSheet.value
                                    )
                                    bottomSheetState.show()
                                    model.trackSecondaryClick()
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
    // The sheet sits outside the scaffold and is always composed; only bottomSheetState decides
    // whether it is visible, and its content follows bottomSheetDataSelected.
    ReforestationBottomSheet(
        reforestationSelected = bottomSheetDataSelected.value,
        bottomSheetState = bottomSheetState,
    )
    // Composed last so its dialogs are drawn above the scaffold and the sheet.
    AncillariesDialogs(viewModel = model)
}

/**
 * A plain, non-composable setter, so it can run inside the launched coroutine before the sheet is
 * shown.
 */
private fun updateBottomSheet(
    bottomSheetDataSelected: MutableState<ReforestationItem.ReforestationBottomSheet?>,
    newValue: ReforestationItem.ReforestationBottomSheet?
) {
    bottomSheetDataSelected.value = newValue
}

/**
 * Accepts null data: the title then passes through as null and the list has no rows.
 */
@Composable
fun ReforestationBottomSheet(
    reforestationSelected: ReforestationItem.ReforestationBottomSheet?,
    bottomSheetState: ModalBottomSheetState,
) {
    AppBottomSheet(
        sheetState = bottomSheetState,
        title = reforestationSelected?.title,
    ) {
        LazyColumn(
            modifier = Modifier.padding(vertical = AeroPaddings.padding16)
        ) {
            // Null data or null textBlocks both end up as an empty list, so the sheet body is
            // blank instead of failing.
            items(reforestationSelected?.textBlocks ?: emptyList()) { textBlockItem ->
                TextBlock(textBlockItem)
            }
        }
    }
}

/**
 * The title and the description are each shown only when non-null and non-empty; orEmpty just
 * satisfies the String parameter after that check.
 */
@Composable
private fun ReforestationIntroductionBlock(block: ReforestationItem.ReforestationIntroductionBlock) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (block.title.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                text = block.title.orEmpty(),
                type = AeroTextType.Headline.SM
            )
        }
        if (block.description.isNotNullOrEmpty()) {
            AppText(
                text = block.description.orEmpty()
            )
        }
    }
}

/**
 * The button, and with it the only way to open the impact sheet, appears only when btnLabel is
 * non-empty.
 */
@Composable
private fun ReforestationSocialImpactBlock(
    block: ReforestationItem.ReforestationSocialImpactBlock,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (block.title.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                text = block.title.orEmpty(),
                type = AeroTextType.Headline.SM
            )
        }
        if (block.description.isNotNullOrEmpty()) {
            AppText(
                text = block.description.orEmpty()
            )
        }
        if (block.btnLabel.isNotNullOrEmpty()) {
            AppButton(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                text = block.btnLabel.orEmpty(),
                style = AppButtonStyle.TERTIARY,
                onClick = onClick
            )
        }
    }
}

/**
 * Text blocks are laid out with forEach inside a Column, not lazily, because this whole block is
 * already one row of the screen's LazyColumn.
 */
@Composable
fun ReforestationSelectedProjectsBlock(
    data: ReforestationItem.ReforestationSelectedProjectsBlock,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (data.title.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                text = data.title.orEmpty(),
                type = AeroTextType.Headline.SM
            )
        }
        // Every text block is rendered in list order; an empty list leaves only the title and the
        // button.
        data.textBlocks.forEach { textBlock ->
            TextBlock(textBlock)
        }
        if (data.btnLabel.isNotNullOrEmpty()) {
            AppButton(
                modifier = Modifier.padding(top = AeroPaddings.padding16),
                text = data.btnLabel.orEmpty(),
                style = AppButtonStyle.TERTIARY,
                onClick = onClick
            )
        }
    }
}

/**
 * Shared by the selected projects block and the bottom sheet, so changes to it affect both places.
 */
@Composable
private fun TextBlock(block: ReforestationExplanationTextBlock) {
    Column(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (block.title.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(vertical = AeroPaddings.padding16),
                text = block.title.orEmpty(),
                type = AeroTextType.Headline.SM
            )
        }
        // Lines whose text is null or empty are skipped entirely, bullet flag included; for
        // example, three lines with one empty text render two rows.
        block.items.forEach { item ->
            if (item.text.isNotNullOrEmpty()) {
                // Bullet lines are indented by padding16 from the start and spaced by padding4
                // below, while plain lines get padding8 above and below.
                if (item.bulletPoint) {
                    Row(
                        modifier = Modifier.padding(
                            start = AeroPaddings.padding16,
                            bottom = AeroPaddings.padding4
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The bullet glyph gets its own text node with end padding, so a wrapped
                        // line of item text stays aligned to the right of the bullet.
                        AppText(
                            modifier = Modifier.padding(end = AeroPaddings.padding16),
                            text = "\u2022",
                        )
                        AppText(text = item.text.orEmpty())
                    }
                } else {
                    AppText(modifier = Modifier.padding(vertical = AeroPaddings.padding8), text = item.text.orEmpty())
                }
            }
        }
    }
}
