/*
 * Renders a scrollable Jetpack Compose list of hotel voucher cards from a list of
 * HotelVoucherData, optionally preceded by up to two information notifications.
 * HotelVoucherListScreen builds the LazyColumn and reports events through one callback that takes
 * FNBAndHotelVoucherCallback values: the landing analytics event and the select-hotel action. Each
 * voucher is laid out by HotelVoucher, which shows an optional field only when it is non-null
 * while most section headings stay fixed. VoucherDetailSectionRowView and VoucherCodeCard are
 * shared building blocks, and every automation tag inside a card is built from a per-item prefix
 * such as "hotel_voucher_0".
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.HotelVoucherData
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shapes.DottedShape
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A null list is treated like an empty one through orEmpty below, so only the enabled
 * notifications are shown. The list state comes from a caller-supplied provider, so the caller
 * owns the scroll position, and the same state object is used for as long as the provider returns
 * it.
 */
@Composable
fun HotelVoucherListScreen(
    list: List<HotelVoucherData>? = emptyList(),
    hotelVoucherLazyListState: () -> LazyListState,
    showErrorNotification: Boolean = false,
    showAdditionalNotification: Boolean = false,
    callback: (FNBAndHotelVoucherCallback) -> Unit
) {
    // The landing event is not sent directly. It is wrapped in a lambda and handed to
    // ComposeAnalytics.userLandsOnScreen, so that helper decides when the callback runs.
    ComposeAnalytics.userLandsOnScreen {
        callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.HotelVoucherListScreenLanded)
    }
    // spacedBy(spacing16) puts the same gap between every item, whether it is a notification or a
    // voucher card, but not before the first item or after the last.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding4),
        state = hotelVoucherLazyListState.invoke(),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
    ) {
        // Notifications are separate list items placed ahead of the vouchers, always in this
        // order: the error card first, then the additional card. With both flags false, the list
        // starts directly with the first voucher.
        if (showErrorNotification) {
            item {
                // This card has only a title and body text and no action, so it emits nothing
                // through callback.
                NotificationCard(
                    severity = Severity.Information,
                    modifier = Modifier
                        .automationTag("hotel_voucher_error_notification"),
                    title = stringResource(R.string.l),
                    text = stringResource(R.string.o)
                )
            }
        }
        if (showAdditionalNotification) {
            // This is the only item in the list that reports a user action.
            item {
                // Tapping the action sends FNBAndHotelVoucherAction.SelectHotel through the same
                // callback that also receives the landing analytics event.
                NotificationCard(
                    severity = Severity.Information,
                    modifier = Modifier
                        .automationTag("hotel_voucher_additional_notification"),
                    title = stringResource(R.string.q),
                    actionText = stringResource(R.string.r),
                    onActionClick = {
                        callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectHotel)
                    }
                )
            }
        }
        // Each key is built from the item's position, and the same string doubles as the tag
        // prefix for that card. For example, the third voucher gets the key "hotel_voucher_2", and
        // its card is tagged "hotel_voucher_2_card". The notification items above are given no
        // explicit key.
        itemsIndexed(
            items = list.orEmpty(),
            key = { index, _: HotelVoucherData ->
                "hotel_voucher_${index}"
            }
        ) { index, voucher ->
            HotelVoucher(
                voucher,
                "hotel_voucher_${index}"
            )
        }
    }
}

/**
 * Draws one voucher as a flat card in a fixed top-to-bottom order: logo, a passengers/flight row,
 * the accommodation heading and description, a hotel details box, service rows, the reference
 * codes, the compensation ID, and instructions. Dotted separators divide the later groups.
 */
@Composable
private fun HotelVoucher(
    voucher: HotelVoucherData,
    tagPrefix: String
) {
    // These are local aliases. xl (spacing12) is used for horizontal gaps between siblings, and lg
    // (spacing8) for vertical gaps inside columns.
    val paddings = AeroPaddings.padding4
    val xl = AeroSpacings.spacing12
    val lg = AeroSpacings.spacing8
    // The base modifier is remembered so that all three dotted separators start from the same
    // instance. Each separator adds its own background to a new chain, so the shared base is never
    // changed.
    val dottedLineModifier = remember {
        Modifier
            .padding(vertical = paddings)
            .fillMaxWidth()
            .height(AeroBorders.borderThin)
    }
    // The colour is read from the theme outside remember, so a theme change still reaches the
    // separators.
    val dottedLineColor = TrinityTheme.aeroColors.lines.divider
    // Zero elevation keeps the outer card flat.
    AppCard(
        modifier = Modifier.automationTag("${tagPrefix}_card"),
        elevationDp = AeroElevations.elevation0,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddings)
            ) {
                // The logo is marked decorative with a null contentDescription, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.m),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .automationTag("${tagPrefix}_header_image_logo"),
                    contentScale = ContentScale.Fit
                )
            }
            AppDivider(
                modifier = Modifier
                    .padding(vertical = paddings)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddings),
                horizontalArrangement = Arrangement.spacedBy(xl)
            ) {
                // This column and the flight column both use weight(1f), so they split the row
                // width evenly after the xl gap.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(lg)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(xl)
                    ) {
                        AppIconSquare(
                            resId = R.drawable.h,
                            modifier = Modifier.automationTag("${tagPrefix}_passenger_icon"),
                            color = TrinityTheme.aeroColors.icon.primary,
                        )
                        // The heading resource depends on the passenger count. More than one
                        // passenger, for example 2, selects R.string.a0. A count of 1 or 0 selects
                        // R.string.b0, so an empty list still shows a heading.
                        AppText(
                            type = AeroTextType.Label.MD.Bold,
                            text = stringResource(
                                if (voucher.compensatedPassengers.size > 1) R.string.a0 else R.string.b0
                            ),
                            modifier = Modifier.automationTag("${tagPrefix}_passenger_text")
                        )
                    }
                    // Each passenger name is drawn as its own line, and all of them share one
                    // automation tag. A card with three passengers therefore has three nodes
                    // carrying "_compensated_passengers_text".
                    voucher.compensatedPassengers.forEach { passenger ->
                        AppText(
                            type = AeroTextType.Label.MD.Regular,
                            text = passenger,
                            modifier = Modifier.automationTag("${tagPrefix}_compensated_passengers_text")
                        )
                    }
                }
                // The flight column mirrors the passenger column: an icon-and-heading row, with
                // the value listed below.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(lg)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(xl)
                    ) {
                        AppIconSquare(
                            resId = R.drawable.f,
                            modifier = Modifier.automationTag("${tagPrefix}_flight_icon"),
                            color = TrinityTheme.aeroColors.icon.primary,
                        )
                        // The flight heading is always shown, even when voucher.flight is null and
                        // no number follows it.
                        AppText(
                            type = AeroTextType.Label.MD.Bold,
                            text = stringResource(R.string.Z),
                            modifier = Modifier.automationTag("${tagPrefix}_flight_text")
                        )
                    }
                    voucher.flight?.let {
                        // The flight number appears only when voucher.flight is non-null.
                        AppText(
                            type = AeroTextType.Label.MD.Regular,
                            text = it,
                            modifier = Modifier.automationTag(
                                "${tagPrefix}_flight_number_info"
                            )
                        )
                    }
                }
            }
            AppDivider(
                modifier = Modifier
                    .padding(vertical = paddings)
            )
            AppText(
                type = AeroTextType.Headline.LG,
                text = stringResource(R.string.W),
                modifier = Modifier
                    .automationTag("${tagPrefix}_accommodation_text")
                    .padding(horizontal = paddings)
            )
            voucher.description?.let {
                // The description appears only when it is non-null. Horizontal padding is applied
                // before the extra 8 of top padding, which separates it from the always-present
                // accommodation headline.
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    text = it,
                    modifier = Modifier
                        .padding(horizontal = paddings)
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("${tagPrefix}_accommodation_description")
                )
            }
            AppText(
                type = AeroTextType.Headline.MD,
                text = stringResource(R.string.d0),
                modifier = Modifier
                    .padding(top = paddings)
                    .padding(horizontal = paddings)
                    .automationTag("${tagPrefix}__voucher__room_selection_text")
            )
            AppCard(
                type = AppCardType.COLORED,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddings),
                shape = RoundedCornerShape(AeroRadius.radius0),
                backgroundColor = TrinityTheme.aeroColors.background.card,
                elevationDp = AeroElevations.elevation0,
                clickable = false,
                content = {
                    Row(
                        modifier = Modifier
                            .padding(paddings),
                        horizontalArrangement = Arrangement.spacedBy(xl)
                    ) {
                        // The hotel icon depends on hotelName, not on the whole block. A voucher
                        // with an address or phone but no name shows those lines without an icon.
                        voucher.hotelName?.let {
                            AppIconSquare(
                                resId = R.drawable.g,
                                color = TrinityTheme.aeroColors.icon.primary,
                                modifier = Modifier.automationTag("${tagPrefix}_hotel_icon")
                            )
                        }
                        // Name, address and phone each render independently, so any subset may
                        // appear. If all three are null, the coloured box is left empty.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(lg)
                        ) {
                            voucher.hotelName?.let {
                                AppText(
                                    type = AeroTextType.Headline.SM,
                                    text = it,
                                    modifier = Modifier.automationTag("${tagPrefix}_hotel_name_text")
                                )
                            }
                            voucher.hotelAddress?.let {
                                AppText(
                                    type = AeroTextType.Label.MD.Regular,
                                    text = it,
                                    modifier = Modifier.automationTag("${tagPrefix}_hotel_address_text")
                                )
                            }
                            voucher.hotelPhone?.let {
                                AppText(
                                    type = AeroTextType.Label.MD.Regular,
                                    text = it,
                                    modifier = Modifier.automationTag("${tagPrefix}_hotel_phone_text")
                                )
                            }
                        }
                    }
                }
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
            ) {
                // The transport row follows the same pattern as the hotel block. The icon and the
                // bold detail line both depend on accommodationTransportDetail, while the pickup
                // address can appear on its own without them.
                Row(
                    modifier = Modifier
                        .padding(horizontal = paddings),
                    horizontalArrangement = Arrangement.spacedBy(xl)
                ) {
                    voucher.accommodationTransportDetail?.let {
                        AppIconSquare(
                            resId = R.drawable.d,
                            color = TrinityTheme.aeroColors.icon.primary,
                            modifier = Modifier.automationTag(
                                "${tagPrefix}_accommodation_transport_detail_icon"
                            )
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(lg)
                    ) {
                        voucher.accommodationTransportDetail?.let {
                            AppText(
                                type = AeroTextType.Label.MD.Bold,
                                text = it,
                                modifier = Modifier.automationTag(
                                    "${tagPrefix}_accommodation_transport_detail_text"
                                )
                            )
                        }
                        // The outbound pickup address is checked separately from the transport
                        // detail, so it can render alone.
                        voucher.transportOutboundPickupAddress?.let {
                            AppText(
                                type = AeroTextType.Label.MD.Regular,
                                text = it,
                                modifier = Modifier.automationTag(
                                    "${tagPrefix}_transport_outbound_pickup_address_text"
                                )
                            )
                        }
                    }
                }
                // Each service row below is added only when its own field is non-null, and all of
                // them are drawn through VoucherDetailSectionRowView with a distinct tag suffix.
                voucher.accommodationDetail?.let {
                    VoucherDetailSectionRowView(
                        R.drawable.c,
                        it,
                        "${tagPrefix}_accommodation_detail"
                    )
                }

                // The meals row is gated only on the title. The detail text falls back to an empty
                // string, so a title of "Dinner" with a null accommodationMealsDetail renders as
                // "Dinner: ".
                voucher.additionalServiceMealsTitle?.let {

                    VoucherDetailSectionRowView(
                        R.drawable.k,
                        "${it}: ${voucher.accommodationMealsDetail ?: ""}",
                        "${tagPrefix}_additional_service_meals_title"
                    )
                }
                // The wifi value is shown exactly as provided, with no added label.
                voucher.wifi?.let {
                    VoucherDetailSectionRowView(
                        R.drawable.l,
                        it,
                        "${tagPrefix}_hotel_wifi"
                    )
                }
                // The toilet kit value is also passed through unchanged as the row text.
                voucher.toiletKit?.let {
                    VoucherDetailSectionRowView(
                        R.drawable.j,
                        it,
                        "${tagPrefix}_toilet_kit"
                    )
                }
            }
            Spacer(
                modifier = dottedLineModifier.background(
                    dottedLineColor,
                    DottedShape(AeroPaddings.padding8)
                )
            )
            AppText(
                type = AeroTextType.Headline.SM,
                text = stringResource(R.string.c0),
                modifier = Modifier
                    .padding(horizontal = paddings)
                    .automationTag("${tagPrefix}_reference_text")
            )
            voucher.barcodeDescription?.let {
                // The reference description is optional and sits under the always-present
                // reference heading, with an extra 8 of top padding.
                AppText(
                    type = AeroTextType.Label.MD.Regular,
                    text = it,
                    modifier = Modifier
                        .padding(horizontal = paddings)
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("${tagPrefix}_reference_description")
                )
            }
            voucher.hotelSecurityKey?.let {
                // The security key is shown in a VoucherCodeCard, which displays it in upper case
                // under the tag "<prefix>_security_key_text".
                VoucherCodeCard(it, "${tagPrefix}_security_key_text")
            }
            voucher.barCode?.let {
                // This gap is added only together with the barcode, so a voucher without a barCode
                // has no extra space here.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                // Unlike the other calls, this one passes the bare prefix rather than a finished
                // tag.
                VoucherBarcodeImage(it, tagPrefix)
            }
            Spacer(
                modifier = dottedLineModifier.background(
                    dottedLineColor,
                    DottedShape(AeroPaddings.padding8)
                )
            )
            AppText(
                type = AeroTextType.Headline.SM,
                text = stringResource(R.string.X),
                modifier = Modifier
                    .padding(horizontal = paddings)
                    .automationTag("${tagPrefix}_compensation_id_text")
            )
            voucher.compensationId?.let {
                // The compensation ID heading above is always shown. The code card below it
                // appears only when compensationId is non-null.
                VoucherCodeCard(it, "${tagPrefix}_compensation_id")
            }
            voucher.hotelUsageInstruction?.let {
                // The usage instruction gets top padding so it sits apart from the code card or
                // heading above it.
                AppText(
                    type = AeroTextType.Label.MD.Regular,
                    text = it,
                    modifier = Modifier
                        .padding(top = paddings)
                        .padding(horizontal = paddings)
                        .automationTag("${tagPrefix}_usage_instruction_text")
                )
            }
            if (voucher.hotelRestrictionInstruction.isNotNullOrEmpty() || voucher.hotelStaffInstruction.isNotNullOrEmpty()) {
                // The third separator is drawn only when the isNotNullOrEmpty check passes for at
                // least one instruction. The text blocks below check only for null, so the
                // condition and the texts use different tests.
                Spacer(
                    modifier = dottedLineModifier.background(
                        dottedLineColor,
                        DottedShape(AeroPaddings.padding8)
                    )
                )
                // The restriction text has no top padding because it comes directly after the
                // separator.
                voucher.hotelRestrictionInstruction?.let {
                    AppText(
                        type = AeroTextType.Label.MD.Regular,
                        text = it,
                        modifier = Modifier
                            .padding(horizontal = paddings)
                            .automationTag("${tagPrefix}_restriction_instruction_text")
                    )
                }
                // The staff instruction adds 8 of top padding, which separates it from the
                // restriction text when both are present.
                voucher.hotelStaffInstruction?.let {
                    AppText(
                        type = AeroTextType.Label.MD.Regular,
                        text = it,
                        modifier = Modifier
                            .padding(horizontal = paddings)
                            .padding(top = AeroPaddings.padding8)
                            .automationTag("${tagPrefix}_staff_instruction_text")
                    )
                }
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    )
}

/**
 * Draws one icon-and-label row, vertically centred, for a voucher service. The tag is expanded
 * into two tags: for example, "hotel_voucher_0_hotel_wifi" gives "hotel_voucher_0_hotel_wifi_icon"
 * and "hotel_voucher_0_hotel_wifi_description_text".
 */
@Composable
private fun VoucherDetailSectionRowView(
    iconRes: Int,
    description: String,
    tag: String
) {
    // The 4 of horizontal padding matches the padding the voucher card uses for its other
    // sections, so the rows line up.
    Row(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding4),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconSquare(
            resId = iconRes,
            color = TrinityTheme.aeroColors.icon.primary,
            modifier = Modifier.automationTag("${tag}_icon")
        )
        // The bold label uses the text passed in, unchanged, including composed strings such as
        // the meals line.
        AppText(
            type = AeroTextType.Label.MD.Bold,
            text = description,
            modifier = Modifier.automationTag("${tag}_description_text")
        )
    }
}

/**
 * Draws a code as a divider-coloured strip above a flat, square-cornered coloured card, with the
 * text in upper case. For example, "ab12c" is displayed as "AB12C". The tag is placed on the text
 * itself, not on the card.
 */
@Composable
private fun VoucherCodeCard(
    code: String,
    tag: String
) {
    // The outer padding insets the whole block from the voucher card's edges and separates it from
    // the content above.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding4)
            .padding(top = AeroPaddings.padding8)
    ) {
        // This full-width strip, 8 high, forms the top band of the code block, coloured with the
        // theme's divider colour.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroDimensions.dimension8)
                .background(
                    color = TrinityTheme.aeroColors.lines.divider
                )
        )
        // With clickable set to false, zero elevation and radius0 corners, the card acts only as a
        // background for the code.
        AppCard(
            type = AppCardType.COLORED,
            elevationDp = AeroElevations.elevation0,
            shape = RoundedCornerShape(AeroRadius.radius0),
            backgroundColor = TrinityTheme.aeroColors.background.card,
            modifier = Modifier.fillMaxWidth(),
            clickable = false,
            content = {
                AppText(
                    type = AeroTextType.Headline.LG,
                    text = code.uppercase(),
                    modifier = Modifier
                        .padding(AeroPaddings.padding8)
                        .align(Alignment.CenterHorizontally)
                        .automationTag(tag)
                )
            }
        )
    }
}
