/*
 * Shows a bottom sheet where the user picks one of a seat's optional offers and confirms it.
 * PesaSelectionBottomSheet keeps the chosen offer in one MutableState, which starts at the first
 * offer. PesaOffersList passes that state to each PesaOffer row, and a card tap or checkbox change
 * writes to it. The sheet's price section and button read it on the next recomposition, so the
 * button reports whichever offer is selected at the moment of the click.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.size.Scale
import coil3.svg.SvgDecoder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun PesaSelectionBottomSheet(
    state: State<SeatmapSeatInfo.Pesa>,
    onOfferSelected: ((String?) -> Unit)? = null
) {
    // The seat info is read once, on first composition, and kept across recompositions. Later
    // values of state do not reach this sheet while it stays in the composition.
    val seatInfo = remember { state.value }
    seatInfo?.let {
        // The selection starts at the first offer, or at null when optionalOfferList is empty.
        // This MutableState is the single source of truth shared with PesaOffersList, SeatPrice
        // and the button.
        val selectedOffer = remember { mutableStateOf(seatInfo.optionalOfferList.firstOrNull()) }
        // The lambda is remembered once but reads selectedOffer.value when invoked, so it reports
        // the current choice. It passes null when nothing is selected, for example after the user
        // unchecks the only checked box.
        val onSelectClicked = remember<() -> Unit> {
            { onOfferSelected?.invoke(selectedOffer.value?.productCode) }
        }
        Column(
            modifier = Modifier
                .then(DTFunctionNameModifier("PesaSelectionBottomSheet"))
                .background(TrinityTheme.aeroColors.surface.primary)
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.Start
        ) {
            // A null productName is shown as an empty title rather than being skipped.
            SeatNameAndNumber(
                automationPrefix = "seat_name_and_number_",
                seatTitle = seatInfo.productName ?: "",
                seatNumber = seatInfo.seatNumber,
                cabinName = seatInfo.cabin
            )
            PesaOffersList(seatInfo.optionalOfferList, selectedOffer)
            // All three values follow the selection. With no offer selected, both prices are null
            // and isFree falls back to false.
            SeatPrice(
                automationPrefix = "seat_price_",
                initialPrice = selectedOffer.value?.monetaryPrice,
                milesAmount = selectedOffer.value?.milesPrice,
                isFree = selectedOffer.value?.isFree ?: false
            )
            // The button label is formatted with the passenger name. A click only invokes
            // onOfferSelected, which does nothing when the caller passed none.
            AppButton(
                modifier = Modifier
                    .then(DTFunctionNameModifier("PesaSelectionBottomSheet"))
                    .automationTag("seat_selection_button"),
                text = stringResource(id = R.string.seat_selection_button_label, seatInfo.paxName),
                onClick = onSelectClicked
            )
        }
    }
}

@Composable
private fun PesaOffersList(
    list: List<SeatmapSeatInfo.Pesa.Offer>,
    selectedOffer: MutableState<SeatmapSeatInfo.Pesa.Offer?>
) {
    // Rows are spaced 4 apart, and a leading spacer item adds extra top gap before the first
    // offer.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)) {
        item {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AeroPaddings.paddingAlt2)
            )
        }
        // The index becomes the row's automation tag. For index 0 the tag is "pesa_offer_0", and
        // PesaOffer appends "content" to it for the card, giving "pesa_offer_0content".
        itemsIndexed(list) { index, item ->
            val isSelected =
                remember(selectedOffer) { derivedStateOf { selectedOffer.value == item } }
            // Writing null here clears the selection for the whole list, not just this row.
            val onCardClicked = remember {
                { offer: SeatmapSeatInfo.Pesa.Offer? -> selectedOffer.value = offer }
            }
            PesaOffer(item, "pesa_offer_$index", isSelected.value, onCardClicked)
        }
    }
}

@Composable
private fun PesaOffer(
    offer: SeatmapSeatInfo.Pesa.Offer,
    tag: String,
    isSelected: Boolean = false,
    onCardClicked: (SeatmapSeatInfo.Pesa.Offer?) -> Unit
) {
    // The free label is resolved up front because stringResource cannot be called inside the
    // derivedStateOf lambda.
    val monetaryPriceText = stringResource(id = R.string.seat_price_free)
    // A free offer always shows the free label. A paid offer shows monetaryPrice, or the free
    // label when monetaryPrice is null. For example, isFree=false with monetaryPrice "25.00" shows
    // "25.00".
    val monetaryPrice =
        remember { derivedStateOf { (if (offer.isFree) null else offer.monetaryPrice) ?: monetaryPriceText } }
    // Unchecking the box clears the selection
    val onCardClickedCallback = remember {
        { checked: Boolean -> onCardClicked(if (checked) offer else null) }
    }
    // Only the card type marks the selection. backgroundColor is passed the same way whether or
    // not this offer is selected.
    AppCard(
        modifier = Modifier
            .then(DTFunctionNameModifier("PesaOffer"))
            .automationTag("${tag}content"),
        elevationDp = AeroElevations.elevation0,
        type = if (isSelected) AppCardType.COLORED else AppCardType.DEFAULT,
        backgroundColor = TrinityTheme.aeroColors.background.selected,
        onClick = {
            onCardClicked(offer)
        }
    ) {
        // Three pieces sit on one row: a fixed-width icon box, a text column and a checkbox. The
        // text column absorbs whatever width is left.
        ConstraintLayout(
            modifier = Modifier
                .then(DTFunctionNameModifier("PesaOffer\$lambda\$4"))
                .fillMaxWidth()
                .padding(AeroPaddings.padding12)
        ) {
            val (background, text, checkbox) = createRefs()
            Box(
                modifier = Modifier
                    .background(
                        color = TrinityTheme.aeroColors.surface.secondary,
                        shape = RoundedCornerShape(AeroRadius.radius2Alt)
                    )
                    .constrainAs(background) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // The box is 72dp wide and stretched to the row's full height. The icon
                        // inside is capped at the same 72dp.
                        width = Dimension.value(72.dp)
                        // The box and the text column are linked to each other from both sides,
                        // with an 8 margin on each link.
                        end.linkTo(text.start, margin = AeroPaddings.padding8)
                        height = Dimension.fillToConstraints
                    }
            ) {
                // The icon URL is decoded as SVG and sized to its view bounds. A spinner shows
                // while it loads, and a failed load leaves the box empty.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(offer.seatIconUrl)
                        .decoderFactory(SvgDecoder.Factory(useViewBoundsAsIntrinsicSize = true))
                        .scale(Scale.FILL)
                        .build(),
                    contentDescription = null,
                    loading = { CircularProgressIndicator() },
                    error = { },
                    modifier = Modifier
                        .widthIn(min = 0.dp, max = 72.dp)
                        .align(Alignment.Center)
                )
            }
            Column(
                modifier = Modifier.constrainAs(text) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(background.end, margin = AeroPaddings.padding8)
                    end.linkTo(checkbox.start, margin = AeroPaddings.padding8)
                    // fillToConstraints makes the text take the space between the icon box and the
                    // checkbox, so long titles wrap there instead of pushing the checkbox off the
                    // row.
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    type = AeroTextType.Body.SM.Bold,
                    text = stringResource(id = R.string.pesa_offer_title, offer.seatTitle),
                )
                // The description line is left out entirely when isNotNullOrEmpty is false, so no
                // empty text takes up height.
                if (offer.description.isNotNullOrEmpty()) {
                    AppText(
                        type = AeroTextType.Label.MD.Regular,
                        text = offer.description
                    )
                }
                Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // alignByBaseline lines the price texts up on their text baseline, which
                    // overrides the Row's Alignment.Top for these children.
                    AppText(
                        modifier = Modifier.alignByBaseline(),
                        type = AeroTextType.Body.SM.Bold,
                        text = monetaryPrice.value
                    )
                    // The miles text and the spacer before it appear only when milesPrice is
                    // non-null.
                    if (offer.milesPrice != null) {
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                        AppText(
                            modifier = Modifier.alignByBaseline(),
                            type = AeroTextType.Body.SM.Regular,
                            text = stringResource(id = R.string.miles_price, offer.milesPrice)
                        )
                    }
                }
            }
            // The checkbox is pinned to the end edge and centred vertically. Its checked value
            // comes from the parent's selection, not from local state.
            AppCheckBox(
                modifier = Modifier.constrainAs(checkbox) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
                checked = isSelected,
                onValueChange = onCardClickedCallback
            )
        }
    }
}
