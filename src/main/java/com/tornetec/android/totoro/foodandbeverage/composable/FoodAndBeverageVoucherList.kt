/*
 * Renders a scrollable list of food-and-beverage voucher cards from a list of VoucherData.
 * FoodAndBeverageVoucherList places a logo header first, then one FNBVoucher card per entry, each
 * tagged by its position for automation lookups. Each card stacks the passenger name beside the
 * flight, then shop and detail text, the voucher value, a barcode image loaded asynchronously with
 * Coil, and validity text. Nullable text fields render as empty strings. Tapping the detail text
 * sends the voucher's url back through the onClick lambda the caller passes to the list, so any
 * navigation stays with that caller.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherData
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.extensions.capitalizeFirstLetter
import com.tornetec.android.totoro.R

/**
 * The header logo is added as its own item before itemsIndexed, so an empty data list still shows
 * the logo and nothing else.
 */
@Composable
fun FoodAndBeverageVoucherList(
    data: List<VoucherData>,
    onClick: (String) -> Unit,
) {
    // This horizontal padding wraps the whole list, and the header image and card contents add
    // their own padding on top of it.
    LazyColumn(
        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md)
    ) {
        item {
            Image(
                modifier = Modifier
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .padding(top = AeroSpacings.aero_space_md),
                painter = painterResource(R.drawable.logo_af_kl_skyteam),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
        }
        // Items are keyed by position because no key lambda is given, and tags follow the index:
        // the first voucher gets "fnb_voucher_card_0", the second "fnb_voucher_card_1". Reordering
        // data therefore moves tags between vouchers.
        itemsIndexed(
            items = data
        ) { index, voucher ->
            FNBVoucher(
                voucherData = voucher,
                onClick = onClick,
                tag = "fnb_voucher_card_$index",
            )
            // Padding on all sides gives a vertical gap of twice aero_space_md after every card,
            // including the last one.
            Spacer(
                modifier = Modifier.padding(AeroSpacings.aero_space_md)
            )
        }
    }
}

/**
 * A null tag becomes an empty automation tag, although the list above always passes a non-null
 * one.
 */
@Composable
private fun FNBVoucher(
    voucherData: VoucherData,
    onClick: (String) -> Unit,
    tag: String?,
) {
    // The context is read here in composition because ImageRequest.Builder needs it later, inside
    // the card's content lambda.
    val context = LocalContext.current
    AppCard(
        modifier = Modifier.automationTag(tag = tag ?: ""),
        elevation = Dimens.cardNoElevation,
        content = {
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .padding(top = AeroSpacings.aero_space_md),
                verticalArrangement = Arrangement.Top,
            ) {
                // Centres the logo at the top of each card, with bottom padding separating it from
                // the first divider.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AeroSpacings.aero_space_md),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(R.drawable.logo_af_kl_skyteam),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                    )
                }
                // Padding on all sides insets the divider and spaces it from its neighbours, while
                // height sets its thickness. The same pattern repeats for the later dividers.
                Divider(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .height(Dimens.dividerThinHeight),
                    color = TrinityTheme.colors.divider
                )
                // The name and flight columns share this row, and both are vertically centred
                // against each other.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = AeroSpacings.aero_space_md),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) gives the name column whatever width remains after the flight
                    // column is measured. A long name then wraps to two lines and ellipsizes
                    // instead of pushing the flight off the card.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The first and last names are each capitalized and joined by one space,
                        // and a null part becomes an empty string. With firstName null the text
                        // starts with the separating space, and with both null it is a single
                        // space.
                        AppText(
                            text =
                                (voucherData.firstName?.capitalizeFirstLetter() ?: "") +
                                        " " +
                                        (voucherData.lastName?.capitalizeFirstLetter() ?: ""),
                            textType = TextType.Body.Body1Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Column(
                        modifier = Modifier.wrapContentWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The end padding keeps the flight code off the card's edge, and maxLines
                        // keeps it on one line.
                        AppText(
                            modifier = Modifier.padding(end = AeroSpacings.aero_space_sm),
                            text = voucherData.flight ?: "",
                            textType = TextType.Body.Body1,
                            maxLines = 1
                        )
                    }
                }
                Divider(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .height(Dimens.dividerThinHeight),
                    color = TrinityTheme.colors.divider
                )
                AppText(
                    modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
                    text = stringResource(R.string.checkout_voucher),
                    textType = TextType.Header.Title3Bold,
                )
                AppText(
                    modifier = Modifier.padding(AeroSpacings.aero_space_md),
                    text = voucherData.shopDescription ?: "",
                    textType = TextType.Body.Body1Medium
                )
                // Only this detail text is clickable. It forwards voucherData.url, or an empty
                // string when url is null, so the onClick handler can receive "" and has to cope
                // with it.
                AppText(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .clickable(
                            onClick = {
                                onClick(voucherData.url ?: "")
                            }
                        ),
                    text = voucherData.detailDescription ?: "",
                    color = TrinityTheme.colors.infoTint,
                    textType = TextType.Body.Body1Medium
                )
                Divider(
                    modifier = Modifier
                        .padding(AeroSpacings.aero_space_md)
                        .height(Dimens.dividerThinHeight),
                    color = TrinityTheme.colors.divider
                )
                AppText(
                    modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
                    text = voucherData.scanDescription ?: "",
                    textType = TextType.Body.Body1Medium
                )
                // The value uses the title style and ellipsizes on overflow. No maxLines is set
                // here, so the line limit comes from AppText's own handling.
                AppText(
                    modifier = Modifier.padding(AeroSpacings.aero_space_md),
                    text = voucherData.value ?: "",
                    textType = TextType.Header.Title3Bold,
                    overflow = TextOverflow.Ellipsis,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AeroSpacings.aero_space_md)
                ) {
                    // barCode is passed unchanged as the request data, and Coil resolves how to
                    // load it when the image is fetched. FillWidth scales the image to the box
                    // width while keeping its aspect ratio. No loading or error slots are given.
                    SubcomposeAsyncImage(
                        contentDescription = "sample",
                        model = ImageRequest.Builder(context)
                            .data(voucherData.barCode)
                            .build(),
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
                // The validity text closes the card with the smallest body style. Padding on all
                // sides leaves space below it inside the card.
                AppText(
                    modifier = Modifier.padding(AeroSpacings.aero_space_md),
                    text = voucherData.validityDescription ?: "",
                    textType = TextType.Body.Body3,
                )
            }
        }
    )
}

@Composable
@AppPreview
private fun MyPreview() {
    AppTheme(
        false
    ) {
    }
}
