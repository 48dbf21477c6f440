/*
 * Renders one segment's lounge offer as a vertically scrolling list. The view model's offer flow
 * for the given index is collected with the lifecycle, and nothing is drawn until it emits a
 * non-null product. After that, a LazyColumn shows the lounge name, the optional location and
 * image, a facilities section and a passenger card. Every element gets an automation tag built
 * from the caller's prefix. Checkbox changes in the passenger rows go back through
 * viewModel.selectProduct, so selection state lives in the view model rather than in this screen.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.LoungeViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Display the Lounge information for a specific segment index.
 */
@Composable
internal fun LoungeSegmentScreen(
    viewModel: LoungeViewModel,
    index: Int,
    automationPrefix: String,
    getScrollState: () -> LazyListState
) {
    // The initial value is null, so the first composition shows nothing until the flow emits.
    val state = viewModel.getPaxOffersForCurrentIndex(index).collectAsStateWithLifecycle(initialValue = null)
    // The lounge name is held as derived state keyed on the current product, so a new product
    // rebuilds it, and a null product yields an empty string. The name is passed down as a State
    // so that only the item reading it depends on its value.
    val loungeName =
        remember(getProduct(state)) { derivedStateOf { getProduct(state)?.loungeName ?: "" } }
    // While the product is null, no list is composed, and the scroll state supplier is not called.
    getProduct(state)?.let { product ->
        LazyColumn(
            state = getScrollState(),
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
        ) {
            buildLoungeContent(
                product = product,
                automationPrefix = automationPrefix,
                loungeName = loungeName,
                viewModel = viewModel
            )
        }
    }
}

/**
 * Reading the value here during composition subscribes the caller to product changes.
 */
private fun getProduct(state: State<LoungeProduct?>) = state.value

private fun getLoungeName(state: State<String>) = state.value

/**
 * Items are emitted in a fixed order: name, then location, then image, then the facilities title,
 * then the facility icons, with the passenger card last. The location, image and icons are each
 * skipped when their data is missing.
 */
private fun LazyListScope.buildLoungeContent(
    product: LoungeProduct,
    automationPrefix: String,
    loungeName: State<String>,
    viewModel: LoungeViewModel
) {
    item { loungeNameItem(automationPrefix, loungeName) }
    // The location line needs both the city and the airport. If either is null, the whole item is
    // skipped rather than shown partly empty.
    if (product.cityName != null && product.airport != null) {
        item { loungeLocationItem(automationPrefix, product) }
    }
    product.loungeImageLink?.let { item { loungeImageItem(automationPrefix, it) } }
    // The facilities title is always emitted, even when the facilities list is empty and no icons
    // follow it.
    item { facilitiesTitleItem(automationPrefix) }
    if (product.facilities.isNotEmpty()) {
        item { facilitiesItem(product, automationPrefix) }
    }
    item { PassengerCard(product, viewModel, automationPrefix) }
}


@Composable
private fun LazyItemScope.loungeNameItem(automationPrefix: String, state: State<String>) {
    AppText(
        modifier = Modifier.automationTag(automationPrefix + "lounge_name"),
        type = AeroTextType.Headline.MD,
        text = getLoungeName(state)
    )
}

@Composable
private fun LazyItemScope.loungeLocationItem(
    automationPrefix: String,
    product: com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
) {
    // Three values fill the format resource: the city, the airport and loungeLocation. The first
    // two use orEmpty because their properties are nullable, even though the caller has already
    // checked them.
    AppText(
        modifier = Modifier.automationTag(automationPrefix + "lounge_location"),
        text = stringResource(
            R.string.p1,
            product.cityName.orEmpty(), product.airport.orEmpty(), product.loungeLocation
        )
    )
}

@Composable
private fun LazyItemScope.loungeImageItem(automationPrefix: String, imageLink: String) {
    // The rounded Surface shape gives the cropped image its rounded corners. The image fills the
    // full width at the given aspect ratio.
    Surface(
        shape = RoundedCornerShape(AeroRadius.radius8)
    ) {
        ImgStaticUrlImage(
            url = imageLink,
            placeholderRes = null,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .automationTag(automationPrefix + "lounge_image"),
            scale = ContentScale.Crop,
            aspectRatio = 0.625f
        )
    }
}
@Composable
private fun LazyItemScope.facilitiesTitleItem(automationPrefix: String) {
    AppText(
        modifier = Modifier.automationTag(automationPrefix + "facilities_title"),
        type = AeroTextType.Headline.SM,
        text = stringResource(R.string.q1)
    )
}

@Composable
private fun LazyItemScope.facilitiesItem(
    product: com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct,
    automationPrefix: String
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
    ) {
        // Tags carry the facility's position, so with the prefix "seg0_" the second facility gets
        // "seg0_facility_1_icon" and "seg0_facility_1_name".
        product.facilities.forEachIndexed { facilityIndex, facility ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each icon is drawn at a fixed 20 by 20 and tinted with the theme's primary icon
                // colour, whatever colours the source image has.
                ImgStaticUrlFixedImage(
                    url = facility.imageLink,
                    width = AeroDimensions.dimension20,
                    height = AeroDimensions.dimension20,
                    placeholderRes = null,
                    contentDescription = null,
                    modifier = Modifier.automationTag(automationPrefix + "facility_" + facilityIndex + "_icon"),
                    filter = ColorFilter.tint(TrinityTheme.aeroColors.icon.primary)
                )
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "facility_" + facilityIndex + "_name"),
                    type = AeroTextType.Body.SM.Regular,
                    text = facility.name
                )
            }
        }
    }
}

@Composable
private fun PassengerCard(
    product: LoungeProduct,
    viewModel: LoungeViewModel,
    automationPrefix: String
) {
    // The card has zero elevation. It groups the optional payment title and one row per passenger
    // in a padded column.
    AppCard(
        elevationDp = AeroElevations.elevation0
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            // The payment title is shown once, only if at least one passenger has a lounge voucher or F&B information
            if (product.paymentTitle.isNotNullOrEmpty()) {
                @Suppress("LoopWithTooManyJumpStatements")
                for (pax in product.paxList) {
                    if (pax.hasFBLoungeVoucher || pax.fbInformation.isNotNullOrEmpty()) {
                        AppText(
                            modifier = Modifier.automationTag(automationPrefix + "payment_title"),
                            type = AeroTextType.Headline.SM,
                            text = product.paymentTitle
                        )
                        break
                    }
                }
            }

            // Each passenger row gets a prefix such as "pax_0_" under the caller's prefix, and
            // every row shares the product's segmentId.
            product.paxList.forEachIndexed { paxIndex, pax ->
                val segmentId = product.segmentId
                LoungePaxCard(
                    segmentId = segmentId,
                    data = pax,
                    automationTagPrefix = automationPrefix + "pax_" + paxIndex + "_",
                    onCheckChange = { selectedSegmentId, selectedPaxId, selected ->
                        viewModel.selectProduct(
                            selectedSegmentId,
                            selectedPaxId,
                            selected
                        )
                    }
                )
            }
        }
    }
}
