/*
 * Builds the sustainable fuel screen from the view model's item list. A lazy column draws each
 * item by its kind, and a footer slides in once a total price arrives. Three modal bottom sheets
 * sit beside the scaffold, each with its own state held hidden here. A block's click shows its
 * sheet through a coroutine and then reports the click to the view model. Data comes in as flows
 * collected with lifecycle awareness, and user actions go back as view model calls, while
 * CarbonFootprintCard only hands its button click back to the screen.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.EnvironmentViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch

/**
 * The sustainable fuel (SAF) screen: the general SAF and carbon footprint blocks, then each
 * passenger's contribution offers; the footer shows the total of the offers ticked and adds them
 * to the cart. The three information sheets open from their blocks.
 *
 * @param viewModel holds the items, sheets and total, and takes the clicks
 * @param onClickLink opens the CO2 calculator link of the sheets
 * @param onClickBack leaves the screen
 */
@Composable
internal fun EnvironmentScreen(
    viewModel: EnvironmentViewModel,
    onClickLink: () -> Unit,
    onClickBack: () -> Unit,
) {
    // One list state is shared by the column and the app bar, so both see the same scroll
    // position.
    val lazyListState = rememberLazyListState()
    // Showing a sheet is a suspending call and needs this scope, whose jobs end when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val items by viewModel.items.collectAsStateWithLifecycle()
    // The price flow needs an initial value; null keeps the footer hidden until the first total
    // arrives.
    val totalPrice by viewModel.totalPriceData.collectAsStateWithLifecycle(initialValue = null)
    val safExplanationSheet by viewModel.safExplanationSheet.collectAsStateWithLifecycle()
    val carbonFootprintSheet by viewModel.carbonFootprintSheet.collectAsStateWithLifecycle()
    val safSurchargeSheet by viewModel.safSurchargeSheet.collectAsStateWithLifecycle()
    // With skipHalfExpanded, a sheet goes straight from hidden to full height. Each sheet has its
    // own state, so opening one leaves the others as they are.
    val safExplanationState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val carbonFootprintState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val safSurchargeState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Read here during composition, because a composition local cannot be read inside the footer's
    // click lambda that passes it to onContinueClicked.
    val context = LocalContext.current

    // The page view is sent once the items are there, telling whether a surcharge card is shown.
    LaunchedEffect(items) {
        // Keyed on the list, this runs again each time a new list is emitted; an empty list
        // reports nothing.
        if (items.isNotEmpty()) viewModel.onSurchargeItemsDisplayed(items)
    }

    // One helper shared by the three click handlers, so a click never has to suspend itself.
    fun open(state: ModalBottomSheetState) {
        // The show is launched and not awaited, so the view model call that follows open() runs
        // while the sheet is still animating.
        coroutineScope.launch { state.show() }
    }

    // The sheets and dialogs are composed after the scaffold as its siblings, not inside its
    // content.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = viewModel.headerText.value.orEmpty(),
                onNavigationClick = onClickBack,
                lazyListState = lazyListState
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = totalPrice != null,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // totalPrice is a delegated property, so it cannot be smart cast; let gives the
                // footer a non-null price.
                totalPrice?.let { price ->
                    AncillaryFooter(
                        tagPrefix = "ancillaries_environmental_",
                        totalPrice = price,
                        onButtonClick = { viewModel.onContinueClicked(context) }
                    )
                }
            }
        }
    ) {
        // The column pads 16 around its content and puts 12 between entries.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(TrinityTheme.aeroColors.background.primary),
            state = lazyListState,
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
        ) {
            // No key is given, so entries are tracked by their position in the list.
            items(items) { item ->
                when (item) {
                    is EnvironmentItem.CarbonFootprintCard -> CarbonFootprintCard(item) {
                        // The card holds no sheet state and only calls back here; the sheet is
                        // opened first, then the click is reported.
                        open(carbonFootprintState)
                        viewModel.onCarbonInfoClicked()
                    }
                    is EnvironmentItem.SafExplainedButton -> if (item.title.isNotNullOrEmpty()) {
                        // A null or empty title draws nothing for this item.
                        AppButton(
                            modifier = Modifier.automationTag("saf_explained_button"),
                            text = item.title,
                            style = AppButtonStyle.TERTIARY,
                            onClick = {
                                open(safExplanationState)
                                viewModel.onSafInfoClicked()
                            }
                        )
                    }
                    is EnvironmentItem.SafContributeTitle -> AppText(
                        modifier = Modifier.automationTag("saf_contribute_title"),
                        text = item.title,
                        type = AeroTextType.Headline.SM
                    )
                    is EnvironmentItem.SafShareText -> AppText(
                        modifier = Modifier.automationTag("saf_share_text"),
                        text = item.text
                    )
                    is EnvironmentItem.SafSurchargeCard -> AppCard(
                        modifier = Modifier.automationTag("saf_surcharge_card"),
                        elevationDp = AeroElevations.elevation0,
                        onClick = {
                            open(safSurchargeState)
                            viewModel.onSurchargeInfoClicked()
                        }
                    ) {
                        // The text is padded inside the card, where the column's content padding
                        // does not reach.
                        AppText(modifier = Modifier.padding(AeroPaddings.padding12), text = item.text)
                    }
                    is EnvironmentItem.PaxTitle -> PaxTitleCard(item)
                    is EnvironmentItem.PaxOffer -> PaxOfferCard(item) { id, paxId, isSelected ->
                        if (id != null && paxId != null) viewModel.onOfferClicked(id, paxId, isSelected)
                    }
                    is EnvironmentItem.PaxBoughtProduct -> PaxBoughtProductCard(item)
                    else -> Unit
                }
            }
        }
    }
    // This sheet's link reports the click before opening the link. The carbon footprint sheet
    // below opens the same link without reporting it.
    SAFExplanationBottomSheet(
        item = safExplanationSheet,
        bottomSheetState = safExplanationState,
        automationTag = "saf_explanation_",
        openCo2CalculatorPdf = {
            viewModel.onSafLinkClicked()
            onClickLink()
        },
        onUserLandsOnScreen = viewModel::onSafDetailsClicked
    )
    // The view model reference is only handed over; the sheet decides when onUserLandsOnScreen
    // fires.
    CarbonFootprintBottomSheet(
        sheet = carbonFootprintSheet,
        bottomSheetState = carbonFootprintState,
        automationTag = "carbon_footprint_",
        openCo2CalculatorPdf = onClickLink,
        onUserLandsOnScreen = viewModel::onCo2DetailsClicked
    )
    // The surcharge sheet has no link, and its callback goes to onExplanationDismissed.
    SafSurchargeBottomSheet(
        sheet = safSurchargeSheet,
        bottomSheetState = safSurchargeState,
        automationTag = "saf_surcharge_",
        landOnScreenCallback = viewModel::onExplanationDismissed
    )
    // The dialogs take their state from the same view model as the rest of the screen.
    AncillariesDialogs(viewModel = viewModel)
}

/**
 * The flight's carbon footprint: image, title, text and emission, and the button opening its sheet
 * when the card has one.
 */
@Composable
private fun CarbonFootprintCard(
    data: EnvironmentItem.CarbonFootprintCard,
    onOpenSheet: () -> Unit
) {
    // A flat card with zero elevation, like the surcharge card the screen draws.
    AppCard(
        modifier = Modifier.automationTag("carbon_footprint_card"),
        elevationDp = AeroElevations.elevation0
    ) {
        // The image appears only when the link has an href, drawn full width and 100 dp high, with
        // no placeholder.
        data.image?.href?.let { url ->
            ImgStaticUrlImage(
                url = url,
                placeholderRes = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            )
        }
        // Each text block is skipped when null or empty, so a card can end up with only its
        // button, or with nothing at all.
        if (data.title.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(AeroPaddings.padding12),
                text = data.title,
                type = AeroTextType.Body.MD.Bold
            )
        }
        if (data.description.isNotNullOrEmpty()) {
            // Only sideways padding here, because the title above and the emission below already
            // add vertical padding around it.
            AppText(modifier = Modifier.padding(horizontal = AeroPaddings.padding12), text = data.description)
        }
        // The emission line is drawn smaller than the title but also bold, with its own padding on
        // every side.
        if (data.co2Emission.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.padding(AeroPaddings.padding12),
                text = data.co2Emission,
                type = AeroTextType.Body.SM.Bold
            )
        }
        // bottomSheetCTAId is a string resource id; without one the card has no button, and its
        // sheet cannot be opened from it.
        data.bottomSheetCTAId?.let { label ->
            AppButton(
                modifier = Modifier.padding(AeroPaddings.padding12),
                text = stringResource(label),
                style = AppButtonStyle.TERTIARY,
                onClick = onOpenSheet
            )
        }
    }
}
