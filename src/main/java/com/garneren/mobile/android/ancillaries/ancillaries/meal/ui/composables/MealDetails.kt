/*
 * Renders the detail view for one meal offer as a themed lazy column, in this order: image, name,
 * price, description, one card per content detail, and a single select or remove button.
 * Everything beyond the offer's own name, price and id is read from the first entry of the related
 * product content list. Any section whose data is null or empty is left out, except the image,
 * which falls back to a bundled drawable. The button sends the offer's productId and true to the
 * remove callback when isSelected is set and to the select callback otherwise.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealOfferAndRelatedContent
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentDetail
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * This fallback shares its test tag with the remote image, so tests find the image slot either
 * way.
 */
@Composable
internal fun LazyItemScope.MealDetailsImage() {
    Image(
        painter = painterResource(R.drawable.meal_details_card_image),
        contentDescription = null,
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("meal_details_card_image")
    )
}

@Composable
internal fun MealDetails(
    mealOfferAndRelatedContent: MealOfferAndRelatedContent,
    isSelected: Boolean,
    selectMealCallback: (productId: String?, isSuccess: Boolean) -> Unit,
    removeMealCallback: (productId: String?, isSuccess: Boolean) -> Unit
) {
    // The image URL and description come from the first product content entry, and a null anywhere
    // along that chain gives null.
    val imageUrl = mealOfferAndRelatedContent.relatedContent?.productContentList?.firstOrNull()?.contentImage?.href
    val description = mealOfferAndRelatedContent.relatedContent?.productContentList?.firstOrNull()?.description
    val name = mealOfferAndRelatedContent.mealOffer.name
    // The first CURRENCY price is kept only if its amount is above zero, and a null amount counts
    // as 0.0. An amount of 0.0 therefore gives null and no price row, while a positive amount is
    // formatted by formatPrice.
    val price = mealOfferAndRelatedContent.mealOffer.priceList.firstOrNull { it.priceType == PriceType.CURRENCY }?.takeIf {
        (it.amount ?: 0.0) > 0.0
    }?.formatPrice()

    // Theme wraps the list so that the TrinityTheme colours used below resolve.
    Theme {
        LazyColumn(modifier = Modifier.background(TrinityTheme.aeroColors.background.primary)) {
            // The remote image is used only for a non-empty URL; otherwise the bundled image fills
            // the same spot.
            if (!imageUrl.isNullOrEmpty()) {
                item {
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .build(),
                        contentDescription = "meal details pictures",
                        modifier = Modifier.fillMaxWidth().padding(bottom = AeroPaddings.padding16)
                            .automationTag("meal_details_card_image"),
                        contentScale = ContentScale.Crop
                    )
                }
            } else {
                item {
                    MealDetailsImage()
                }
            }

            if (!name.isNullOrEmpty()) {
                item {
                    AppText(modifier = Modifier.padding(horizontal = AeroPaddings.padding16), textType = AeroTextType.Headline.SM, text = name)
                }
            }
            if (!price.isNullOrEmpty()) {
                item {
                    AppText(modifier = Modifier.padding(horizontal = AeroPaddings.padding16), textType = AeroTextType.Body.SM.Medium, text = price)
                }
            }
            if (!description.isNullOrEmpty()) {
                item {
                    AppText(modifier = Modifier.padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12), text = description)
                }
            }

            // The count is 0 whenever any link in the chain is null, and the content cards are
            // created only when it is above zero; that check is what the non-null assertions
            // inside rely on.
            val detailsSize = mealOfferAndRelatedContent.relatedContent?.productContentList?.firstOrNull()?.details?.size ?: 0
            if (detailsSize > 0) {
                items(detailsSize) { index ->
                    ContentCard(mealOfferAndRelatedContent.relatedContent?.productContentList?.firstOrNull()!!.details!![index])
                }
            }

            // Only one button appears; both callbacks receive the same productId and a fixed true.
            item {
                if (isSelected) {
                    AppButton(
                        onClick = {
                            removeMealCallback(
                                mealOfferAndRelatedContent.mealOffer.productId,
                                true
                            )
                        },
                        text = stringResource(R.string.k),
                        style = AppButtonStyle.TERTIARY,
                        modifier = Modifier.padding(AeroPaddings.padding16)
                            .automationTag("meal_details_card_remove_button")
                    )
                } else {
                    AppButton(
                        onClick = {
                            selectMealCallback(
                                mealOfferAndRelatedContent.mealOffer.productId,
                                true
                            )
                        },
                        text = stringResource(R.string.l),
                        modifier = Modifier.padding(AeroPaddings.padding16)
                            .automationTag("meal_details_card_select_button")
                    )
                }
            }
        }
    }
}


/**
 * Shows one detail block: an optional title, descriptions joined by commas, an optional allergens
 * line, and a thin divider after each block.
 */
@Composable
private fun ContentCard(contentDetail: ContentDetail) {
    Column(modifier = Modifier.padding(horizontal = AeroPaddings.padding16)) {
        // The title is only shown when present and not empty
        contentDetail.title?.takeIf { it.isNotEmpty() }?.let { title ->
            AppText(modifier = Modifier.padding(vertical = AeroPaddings.padding12), textType = AeroTextType.Body.MD.Medium, text = title)
        }
        // The descriptions always get a row, even when the list is empty.
        AppText(modifier = Modifier.padding(vertical = AeroPaddings.padding8), text = contentDetail.descriptionList.joinToString(", "))
        // The allergens line appears only when there are allergens, written as title, colon, then
        // the items joined by commas; for example, "Allergens" with milk and nuts gives
        // "Allergens: milk, nuts".
        if (contentDetail.allergensText.isNotEmpty()) {
            AppText(
                modifier = Modifier.padding(vertical = AeroPaddings.padding8),
                text = contentDetail.allergensTitle + ": " + contentDetail.allergensText.joinToString(", "),
                color = TrinityTheme.aeroColors.text.secondary
            )
        }
        AppDivider(modifier = Modifier.padding(vertical = AeroPaddings.padding12).height(AeroBorders.borderThin))
    }
}
