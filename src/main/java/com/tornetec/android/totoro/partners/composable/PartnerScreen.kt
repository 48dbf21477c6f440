/*
 * Shows partner offers from a view model's UI state: a scrolling list of clickable cards on
 * success, an error panel with a refresh button on error or empty, and a loading dialog while
 * loading. PartnerScreen collects uiState and picks the branch from partnerData. It passes each
 * card tap to the caller as type, redirection URL and event value. After composing a successful
 * list it reports that list back through userLandsOnPartnerScreen. Cards and texts get automation
 * tags built from the two prefix constants so UI tests can find them.
 */
package com.tornetec.android.totoro.partners.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest

import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel

/**
 * Prefix for the title, description and disclaimer tags inside a card.
 */
private const val partnerItem = "partner_item_"
/**
 * Prefix for the per-type card tag and for the image tags.
 */
private const val tagPrefix = "tag_partner_type_"
/**
 * Fixed height of the image area, so remote and local images crop to the same frame.
 */
private val PARTNER_CARD_IMAGE_HEIGHT = 240.dp

/**
 * Draws one partner card: the image, then the title, the description and an optional disclaimer. A
 * tap forwards the item's type, redirectionUrl and eventValue to onClick. When onClick is null the
 * card still takes taps but does nothing.
 */
@Composable
private fun PartnerCard(
    item: PartnerItem,
    onClick: ((
        type: PartnerType?,
        redirectionUrl: String?,
        eventValue: String?
    ) -> Unit)? = null
) {
    // Builds the tag suffix from the enum name by removing "_type" case-insensitively and
    // uppercasing the rest, e.g. CAR_TYPE gives "CAR" and the tag "tag_partner_type_CAR". A null
    // type leaves this null, and the concatenation then yields "tag_partner_type_null".
    val partnerCardName = item.type?.name?.replace("_type", "", true)?.uppercase()
    AppCard(
        modifier = Modifier
            .padding(horizontal = AeroSpacings.aero_space_md)
            .automationTag(tagPrefix + partnerCardName),
        onClick = { onClick?.invoke(item.type, item.redirectionUrl, item.eventValue) }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Card Image
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(PARTNER_CARD_IMAGE_HEIGHT)
                    .padding(bottom = AeroSpacings.aero_space_md),
                contentAlignment = Alignment.TopStart
            ) {
                // A remote imageLink takes priority over any local drawable id in item.image.
                if (item.imageLink != null) {
                    // Coil loads the URL asynchronously and crops it to fill the fixed-height box.
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(item.imageLink)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .automationTag(tagPrefix + "image"),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // With no link, the item's own drawable is used, or the generic destination
                    // card when item.image is null too.
                    Image(
                        painter = painterResource(id = item.image ?: R.drawable.generic_destination_card),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .automationTag(tagPrefix + "fallback_image"),
                        contentScale = ContentScale.Crop,
                    )
                }

            }
            // A null title becomes empty text, so the row is still laid out.
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .automationTag(partnerItem + "title"),
                text = item.title ?: "",
                type = TextType.Header.Title5Bold
            )
            // Description
            AppText(
                modifier = Modifier
                    .padding(
                        start = AeroSpacings.aero_space_md,
                        top = AeroSpacings.aero_space_xs,
                        end = AeroSpacings.aero_space_md,
                        bottom = if (item.disclaimer.isNullOrEmpty()) {
                            // With no disclaimer below, the description carries the full bottom
                            // spacing that closes the card.
                            AeroSpacings.aero_space_md
                        } else {
                            // A disclaimer follows, so only a small gap is left and the disclaimer
                            // supplies the closing spacing.
                            AeroSpacings.aero_space_xs
                        }
                    )
                    .automationTag(partnerItem + "description"),
                text = item.subtitle ?: "",
                type = TextType.Body.Body1
            )
            // Runs for any non-null disclaimer, including an empty string; the padding check above
            // treats empty like null.
            item.disclaimer?.let {
                // Disclaimer
                AppText(
                    modifier = Modifier
                        .padding(
                            start = AeroSpacings.aero_space_md,
                            end = AeroSpacings.aero_space_md,
                            bottom = AeroSpacings.aero_space_md
                        )
                        .automationTag(partnerItem + "disclaimer"),
                    text = it,
                    type = TextType.Body.Body3
                )
            }

        }
    }
}

/**
 * Centered error panel with a title, a description and a refresh button. Tapping the button calls
 * onRefreshClicked, and does nothing when that callback is null.
 */
@Composable
private fun PartnerErrorStateScreen(onRefreshClicked: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .padding(AeroSpacings.aero_space_md)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = stringResource(R.string.partners_offers_error_title),
            type = TextType.Header.Title5Bold,
            textAlign = TextAlign.Center
        )
        // Small gap between the title and the description, larger gap before the button.
        Spacer(
            modifier = Modifier.height(
                AeroDimensions.aero_asset_size_4xs
            )
        )
        AppText(
            text = stringResource(R.string.partners_offers_error_description),
            type = TextType.Body.Body2,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(Dimens.spacingXXL))
        AppButton(
            text = stringResource(R.string.partners_offers_error_refresh_button),
            icon = R.drawable.icon_refresh,
            onClick = {
                onRefreshClicked?.invoke()
            }
        )
    }
}

/**
 * Previews the error panel without a refresh callback.
 */
@AppPreview
@Composable
private fun PartnerErrorStateScreenPreview() {
    AppTheme {
        PartnerErrorStateScreen()
    }
}

/**
 * Entry screen: collects the view model state and renders one of three branches inside a scaffold
 * whose app bar's back action calls onBackNavigationClicked. onRefreshClicked and cardClick are
 * passed down unchanged, so what refresh and card taps do is up to the caller.
 */
@Composable
fun PartnerScreen(
    partnersViewModel: PartnersViewModel,
    onBackNavigationClicked: () -> Unit,
    onRefreshClicked: (() -> Unit)? = null,
    cardClick: ((
        type: PartnerType?,
        redirectionUrl: String?,
        eventValue: String?
    ) -> Unit)? = null

) {
    // Collection follows the lifecycle and pauses while the screen is below the started state, so
    // no state updates are drawn in the background.
    val uiState by partnersViewModel.uiState.collectAsStateWithLifecycle()
    // uiState is a delegated State, so the derived value tracks it without remember keys.
    // showLoading changes only when the data flips into or out of Loading, which spares the dialog
    // recompositions from other state changes.
    val showLoading by remember { derivedStateOf { uiState.partnerData is PartnerUiDataState.Loading } }
    AppScaffold(topBar = {
        TrinityAppBar(
            title = stringResource(R.string.travel_title),
            onNavigationClick = { onBackNavigationClicked() }
        )
    }) {
        // Success shows the list, Error and Empty share the error panel, and any other state,
        // Loading included, leaves the scaffold body blank behind the loading dialog.
        when (val data = uiState.partnerData) {
            is PartnerUiDataState.Success -> {
                // Top and bottom content padding spaces the first and last cards from the edges;
                // spacedBy puts a large gap between cards.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TrinityTheme.colors.backgroundTinted),
                    contentPadding = PaddingValues(
                        top = AeroSpacings.aero_space_md,
                        bottom = AeroSpacings.aero_space_md
                    ),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)
                ) {
                    // Each PartnerItem becomes one card, all sharing the caller's cardClick.
                    items(data.partnerList) {
                        PartnerCard(
                            item = it,
                            onClick = cardClick
                        )
                    }
                }
                // Called from composition, so it runs each time this Success branch recomposes,
                // not just once per visit.
                partnersViewModel.userLandsOnPartnerScreen(data.partnerList)
            }

            // An empty result is shown as the same error panel as a failure, with the same refresh
            // action.
            PartnerUiDataState.Error, PartnerUiDataState.Empty -> {
                PartnerErrorStateScreen(onRefreshClicked)
            }

            else -> {
                // no-op
            }
        }
    }
    // Placed after the scaffold so the dialog draws over the whole screen; visibility comes only
    // from showLoading.
    LoadingDialog(
        visible = showLoading,
        loadingText = stringResource(R.string.generic_loading),
    )
}

/**
 * Previews the card list with five sample partners and no view model.
 */
@AppPreview
@Composable
private fun PartnerScreenPreview() {

    // Every entry is non-null, so this yields all five items in order.
    val partnersItemList = listOfNotNull(
        PartnerItem(
            type = PartnerType.CAR_TYPE,
            title = stringResource(id = R.string.travel_car_title),
            subtitle = stringResource(id = R.string.travel_car_subtitle),
            image = R.drawable.partners_car
        ),
        PartnerItem(
            type = PartnerType.HOTEL_TYPE,
            title = stringResource(id = R.string.travel_hotel_title),
            subtitle = stringResource(id = R.string.travel_hotel_subtitle),
            image = R.drawable.partners_hotel
        ),
        PartnerItem(
            type = PartnerType.TRANSFER_TYPE,
            title = stringResource(id = R.string.travel_transfert_title),
            subtitle = stringResource(id = R.string.travel_transfert_subtitle),
            image = R.drawable.partners_transfer
        ),
        PartnerItem(
            type = PartnerType.PARKING_TYPE,
            title = stringResource(id = R.string.travel_parking_title),
            subtitle = stringResource(id = R.string.travel_parking_subtitle),
            image = R.drawable.partners_parking
        ),
        PartnerItem(
            type = PartnerType.AMEX_TYPE,
            title = stringResource(id = R.string.travel_amex),
            subtitle = stringResource(id = R.string.travel_amex_subtitle),
            image = R.drawable.partners_amex,
            disclaimer = stringResource(id = R.string.travel_amex_disclaimer)
        )

    )
    // The samples have no imageLink, so every card takes the local drawable branch. Only the AMEX
    // item has a disclaimer and shows that path.
    AppTheme {
        // Bypasses the scaffold and dialog; the header and footer spacers stand in for the
        // screen's content padding.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg)
        ) {

            item {
                // HEADER
                Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
            }
            // No onClick is passed, so the preview cards ignore taps.
            items(partnersItemList) {
                // PARTNERS CARD
                PartnerCard(it)
            }
            item {
                // FOOTER
                Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
            }
        }
    }
}
