/*
 * Renders reforestation passenger entries as Compose cards, one composable for a selectable entry
 * and one for an already bought entry. Both start with the same header: a one-line name, then a
 * slot for the optional fbIcon. The selectable card adds an optional data.xp badge, its monetary
 * and miles prices, and a checkbox. It keeps its selection in local state seeded from
 * data.selected and passes data.id to onPaxChecked on each toggle. The bought card shows one
 * price, preferring the monetary one, and the preview picks the composable by ReforestationItem
 * subtype.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun ReforestationPaxComposabe(
    data: ReforestationItem.ReforestationPax,
    onPaxChecked: ((String) -> Unit)? = null,
) {
    // Local copy of the selection so the checkbox and border react at once. Keying remember on
    // data.selected discards that copy and reseeds it whenever the caller supplies a different
    // selected value.
    var isSelected by remember(data.selected) { mutableStateOf(data.selected) }

    // The selected border colour is applied only while isSelected is true; otherwise null is
    // passed and AppCard uses its own default.
    AppCard(
        color = if (isSelected) TrinityTheme.aeroColors.border.selected else null,
        elevationDp = AeroElevations.elevation0,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the checkbox leaves over, so the
            // checkbox stays at the trailing edge however long the name is.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(AeroPaddings.padding12),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    type = AeroTextType.Body.XL.Bold,
                    text = data.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                // The minimum height keeps the icon slot at least dimension16 tall even when
                // fbIcon is null, so cards with and without an icon line up.
                Box(
                    modifier = Modifier.heightIn(min = AeroDimensions.dimension16),
                ) {
                    data.fbIcon?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = null,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The badge and its trailing spacer are emitted only when isNotNullOrEmpty
                    // reports true, so no gap is left before the prices otherwise.
                    if (data.xp.isNotNullOrEmpty()) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = TrinityTheme.aeroColors.background.highlight,
                                    shape = RoundedCornerShape(AeroRadius.radius4),
                                )
                                .padding(AeroPaddings.padding4),
                        ) {
                            AppText(
                                text = data.xp,
                                color = TrinityTheme.aeroColors.text.onSelected,
                                type = AeroTextType.Body.SM.Bold,
                            )
                        }
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension12))
                    }
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A non-null price whose formatPrice result is null still produces an
                        // empty text plus the 4-unit spacer.
                        data.monetaryPrice?.let {
                            AppText(
                                modifier = Modifier.alignByBaseline(),
                                type = AeroTextType.Body.SM.Bold,
                                text = it.formatPrice() ?: "",
                            )
                            Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                        }
                        data.milesPrice?.let {
                            // A null formatMiles result becomes an empty string, which is then
                            // passed into R.string.y1.
                            val formattedMiles = it.formatMiles() ?: ""
                            AppText(
                                modifier = Modifier.alignByBaseline(),
                                type = AeroTextType.Label.MD.Regular,
                                text = stringResource(R.string.y1, formattedMiles),
                            )
                        }
                    }
                }
            }
            // Each change flips isSelected rather than reading the value the checkbox reports,
            // then passes data.id to the callback when one is given.
            appCheckBox(
                modifier = Modifier.padding(AeroPaddings.padding12),
                checked = isSelected,
                onCheckedChange = { newValue ->
                    isSelected = !isSelected
                    onPaxChecked?.invoke(data.id)
                },
            )
        }
    }
}

@Composable
fun ReforestationPurchasedPax(data: ReforestationItem.BoughtProductPax) {
    // Displayed price and whether it is a monetary price (false for a miles price)
    val priceInfo by remember(data) {
        // Keyed on data, so the pair is rebuilt only for a new item. The monetary price wins
        // whenever it formats to non-null, giving (text, true); otherwise the miles price gives
        // (text, false). For example, a null monetaryPrice and a miles price that formats to
        // non-null yield (its text, false). When both are null or both format to null, the result
        // is null and no price is drawn.
        derivedStateOf {
            data.monetaryPrice?.formatPrice()?.let { it to true }
                ?: data.milesPrice?.formatMiles()?.let { it to false }
        }
    }

    AppCard(
        elevationDp = AeroElevations.elevation0,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                type = AeroTextType.Body.XL.Bold,
                text = data.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            // Same minimum-height icon slot as the selectable card, so both card kinds share one
            // header height.
            Box(
                modifier = Modifier.heightIn(min = AeroDimensions.dimension16),
            ) {
                data.fbIcon?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                    )
                }
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) pushes the price text to the trailing edge of the row.
                AppText(
                    modifier = Modifier.weight(1f),
                    type = AeroTextType.Body.SM.Regular,
                    text = stringResource(R.string.B0),
                )
                // An empty formatted string is dropped here, so neither the spacer nor the price
                // appears. A monetary price is shown as is, while a miles price is wrapped in
                // R.string.d.
                priceInfo?.takeIf { it.first.isNotNullOrEmpty() }?.let { (price, isEuro) ->
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
                    AppText(
                        type = AeroTextType.Body.SM.Bold,
                        text = if (isEuro) price else stringResource(R.string.d, price),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun ReforestationPaxComposablePreview() {
    val paxItems = emptyList<ReforestationItem>()
    // Items are dispatched by subtype, and any other ReforestationItem renders nothing.
    LazyColumn {
        items(paxItems) { item ->
            when (item) {
                is ReforestationItem.ReforestationPax -> ReforestationPaxComposabe(data = item)
                is ReforestationItem.BoughtProductPax -> ReforestationPurchasedPax(data = item)
                else -> {}
            }
            // A 4-unit spacer follows every item, including those the else branch skips.
            Spacer(Modifier.height(AeroDimensions.dimension4))
        }
    }
}
