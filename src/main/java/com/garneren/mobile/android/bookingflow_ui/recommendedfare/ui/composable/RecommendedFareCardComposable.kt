/*
 * Draws the card that offers to upgrade the current fare to a recommended fare, driven by a
 * RecommendedFareCardState and an experiment variation key. The public composable turns its inputs
 * into three derived values: whether the light header style applies, whether the card is loading,
 * and the success data. While loading it shows a shimmering fixed-size box. With success data it
 * shows a header, a subtext, the condition rows, an optional ticket-conditions link and a price
 * row with a switch; any other state leaves the card body empty. The switch value and both
 * callbacks come from the caller, and private helpers draw each condition row and the two header
 * styles.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareCardState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCardData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCondition
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Entry point for the card. The switch always shows isChecked exactly as passed in, and a toggle
 * reaches the outside only through onUpgradeFareOptionChanged. The ticket-conditions link string
 * is handed back unchanged through onUpgradeFareTicketConditionClick.
 */
@Composable
internal fun UpgradeFareCardComposable(
    state: RecommendedFareCardState,
    isChecked: Boolean,
    variation: String?,
    onUpgradeFareTicketConditionClick: (String) -> Unit,
    onUpgradeFareOptionChanged: (Boolean) -> Unit
) {
    // The derivedStateOf lambdas here read only plain parameters, not snapshot state, so the
    // remember keys alone decide when a value is recomputed. This one is rebuilt whenever state or
    // variation changes.
    val lightState = remember(state, variation) {
        derivedStateOf {
            isLightVariation(variation)
        }
    }
    // One flag drives both the shimmer overlay and the placeholder box, so the two always switch
    // on and off together.
    val loadingState = remember(state) {
        derivedStateOf {
            isLoading(state)
        }
    }
    // Holds null for every state except Success, and that null is what hides the body for
    // non-loading, non-success states.
    val successData = remember(state){
        derivedStateOf {
            getSuccessData(state)
        }
    }
    // The shimmer is visible only while loading, and it uses the same 8-radius rounded shape as
    // the card.
    AppCard(
        modifier = Modifier
            .shimmer(
                visible = loadingState.value,
                shape = RoundedCornerShape(AeroRadius.radius8)
            )
    ) {
        if (loadingState.value) {
            // An empty square of dimension240 gives the shimmer an area to paint, since the card
            // has no real content yet.
            Box(modifier = Modifier.size(AeroDimensions.dimension240))
        } else {
            // Reached only when not loading. A null result here renders nothing inside the card,
            // which covers any state that is neither Loading nor Success.
            successData.value?.let { data ->
                if (lightState.value) {
                    UpgradeFareHeaderLightVariantComposable(
                        currentFareLabel = data.currentFareLabel,
                        upsellFareLabel = data.upsellFareLabel
                    )
                } else {
                    UpgradeFareHeaderDarkVariantComposable(
                        currentFareLabel = data.currentFareLabel,
                        upsellFareLabel = data.upsellFareLabel
                    )
                }
                Column(
                    modifier = Modifier.padding(AeroPaddings.padding16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The subtext resource is formatted with the upsell fare label as its only
                    // argument.
                    AppText(
                        modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_subtext")
                            .padding(bottom = AeroPaddings.padding16),
                        type = AeroTextType.Body.SM.Regular,
                        text = stringResource(
                            R.string.upgrade_fare_card_subtext,
                            data.upsellFareLabel
                        )
                    )
                    // A spacer goes only between consecutive conditions, never before the first
                    // one. For example, three conditions produce two spacers.
                    data.fareConditions.forEachIndexed { index, condition ->
                        if (index > 0) {
                            Spacer(modifier = Modifier.height(AeroPaddings.padding12))
                        }
                        UpgradeFareConditionComposable(condition)
                    }
                    // The link row exists only when the link is non-null. The whole row, icon and
                    // text together, is the click target.
                    data.ticketConditionsLink?.let {
                        Row(
                            modifier = Modifier.padding(top = AeroPaddings.padding16).clickable {
                                onUpgradeFareTicketConditionClick.invoke(it)
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AppIconSquare(
                                resId = R.drawable.ic_upgrade_fare_ticket_conditions,
                                color = TrinityTheme.aeroColors.content.accent,
                                modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_tc_image"),
                                )
                            AppText(
                                type = AeroTextType.Body.SM.Medium,
                                text = stringResource(R.string.upgrade_fare_card_ticket_conditions),
                                color = TrinityTheme.aeroColors.content.accent,
                                modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_tc_text").padding(start = AeroPaddings.padding8)
                            )
                        }
                    }
                    // The divider separates the descriptive part above from the price-and-switch
                    // row below.
                    AppDivider(
                        modifier = Modifier.padding(vertical = AeroDimensions.dimension16),
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The price sentence is built from the upsell label and the display price.
                        val priceLabel = stringResource(R.string.upgrade_fare_card_price, data.upsellFareLabel, data.displayPrice)
                        // indexOf finds the first occurrence of the display price in the formatted
                        // sentence. For example, if the sentence were "Flex for +12" with
                        // displayPrice "+12", the index is 9 and characters 9 to 12 become bold.
                        val priceTagIndex = priceLabel.indexOf(data.displayPrice)
                        AppAnnotatedText(
                            type = AeroTextType.Body.MD.Regular,
                            text = buildAnnotatedString {
                                append(priceLabel)
                                // Bold runs from the price to the end of the sentence, so any text
                                // the resource places after the price is bolded as well.
                                addType(
                                    type = AeroTextType.Body.MD.Bold,
                                    start = priceTagIndex,
                                    end = priceLabel.length
                                )
                            },
                            modifier = Modifier.weight(1f).automationTag("time_to_think_screen_upgrade_fare_card_price"),
                        )
                        AppSwitch(
                            modifier = Modifier.padding(start = AeroPaddings.padding8),
                            checked = isChecked,
                            onCheckedChange = onUpgradeFareOptionChanged
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns true only for the two listed variation keys. A null variation or any other key,
 * including unrecognised ones, selects the dark header.
 */
private fun isLightVariation(variation: String?): Boolean {
    val lightVariations = listOf(
        OptimizelyVariationType.VARIATION_B_LIGHT_BELOW.key,
        OptimizelyVariationType.VARIATION_D_LIGHT_ABOVE.key
    )

    return lightVariations.contains(variation)
}

/**
 * Plain type check on the sealed state.
 */
private fun isLoading(state: RecommendedFareCardState): Boolean {
    return state is RecommendedFareCardState.Loading
}

/**
 * The safe cast returns null for every non-Success state instead of throwing.
 */
private fun getSuccessData(state: RecommendedFareCardState): UpgradeFareCardData? {
    return (state as? RecommendedFareCardState.Success)?.data
}

/**
 * Draws one condition row, but only when its description is non-null. A condition with only a
 * title or an image draws nothing.
 */
@Composable
private fun UpgradeFareConditionComposable(condition: UpgradeFareCondition) {
    condition.description?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A non-null imageUrl loads a remote image, using the local condition icon as its
            // placeholder. A null imageUrl shows that same icon directly. Both paths tint with
            // iconColor, so they look alike.
            condition.imageUrl?.let {
                ImgStaticUrlImage(
                    modifier = Modifier.size(AeroDimensions.dimension24).automationTag(
                        "time_to_think_screen_upgrade_fare_card_condition_image"),
                    url = it,
                    placeholderRes = R.drawable.ic_upgrade_fare_condition,
                    filter = ColorFilter.tint(TrinityTheme.aeroColors.content.iconColor),
                    contentDescription = null
                )
            } ?: kotlin.run {
                AppIconSquare(
                    resId = R.drawable.ic_upgrade_fare_condition,
                    color = TrinityTheme.aeroColors.content.iconColor,
                    modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_condition_image")
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = AeroPaddings.padding8)
            ) {
                // The title is optional. When it is null, the description sits alone at the top of
                // the column.
                condition.title?.let {
                    AppText(
                        type = AeroTextType.Body.SM.Medium,
                        text = it,
                        modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_condition_title")
                    )
                }
                // Here `it` is the description from the outer let, because the inner lets shadow
                // the name only inside their own lambdas.
                AppText(
                    type = AeroTextType.Label.MD.Regular,
                    text = it,
                    modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_condition_text")
                )
            }
        }
    }
}

/**
 * The dark header sets a dark background, draws both texts in the inverse text colour for
 * contrast, and uses a fixed 108 by 124 dp image.
 */
@Composable
private fun UpgradeFareHeaderDarkVariantComposable(currentFareLabel: String, upsellFareLabel: String) {
    Row(
        modifier = Modifier.background(TrinityTheme.aeroColors.background.dark),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.img_upgrade_fare_header_dark),
            contentDescription = null,
            modifier = Modifier.size(width = 108.dp, height = 124.dp).automationTag("time_to_think_screen_upgrade_fare_card_header_image"),
        )
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                type = AeroTextType.Label.MD.Bold,
                text = stringResource(R.string.upgrade_fare_card_title),
                color = TrinityTheme.aeroColors.text.inverse,
                modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_title"),
            )
            // The headline is formatted with the current fare label first and the upsell fare
            // label second.
            AppText(
                type = AeroTextType.Headline.MD,
                text = stringResource(R.string.upgrade_fare_card_headline, currentFareLabel, upsellFareLabel),
                color = TrinityTheme.aeroColors.text.inverse,
                modifier = Modifier.padding(top = AeroPaddings.padding8).automationTag(
                    "time_to_think_screen_upgrade_fare_card_title"
                ),
            )
        }
    }
}

/**
 * The light header has no background of its own, only padding, so the card's surface shows
 * through. It uses the accent colour for the title and a 96 dp square image.
 */
@Composable
private fun UpgradeFareHeaderLightVariantComposable(currentFareLabel: String, upsellFareLabel: String) {
    Row(
        modifier = Modifier.padding(horizontal = AeroPaddings.padding16).padding(top = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.img_upgrade_fare_header_light),
            contentDescription = null,
            modifier = Modifier.size(96.dp).automationTag("time_to_think_screen_upgrade_fare_card_header_image"),
        )
        // The column is offset from the image by start padding and nudged down by top padding,
        // rather than padded on all sides as in the dark header.
        Column(
            modifier = Modifier.padding(start = AeroPaddings.padding16, top = AeroPaddings.padding8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                type = AeroTextType.Body.SM.Medium,
                text = stringResource(R.string.upgrade_fare_card_title),
                color = TrinityTheme.aeroColors.content.accent,
                modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_title"),
            )
            AppText(
                type = AeroTextType.Headline.MD,
                text = stringResource(R.string.upgrade_fare_card_headline, currentFareLabel, upsellFareLabel),
                modifier = Modifier.automationTag("time_to_think_screen_upgrade_fare_card_title"),
            )
        }
    }
}
