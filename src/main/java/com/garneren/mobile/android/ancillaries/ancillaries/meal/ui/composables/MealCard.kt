/*
 * Renders meal offer cards with Jetpack Compose. Two public entry points turn different offer
 * models into one private layout: StandardMealCard always uses the standard type and supplies no
 * product id, image, remove handler or card-click handler, while MealCard forwards the product id,
 * the first image link and every optional callback. CommonMealCard builds an automation tag prefix
 * from the meal type and passes it to each child element. A selected flag decides whether the
 * bottom row shows the selected status with an optional remove link, or an optional select button.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.text.HtmlCompat
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.common.util.constants.MealType
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun StandardMealCard(
    modifier: Modifier = Modifier,
    mealOffer: OfferedProductDetail,
    selected: Boolean,
    selectMealCallback: (String?, Boolean) -> Unit
) {
    // Because productId is null here, the select callback always receives null as its first
    // argument. The price is the first entry whose type is CURRENCY, and if there is none the
    // price line is hidden.
    CommonMealCard(
        modifier = modifier,
        productId = null,
        imageUrl = null,
        title = mealOffer.name,
        price = mealOffer.priceList.find { it.priceType == PriceType.CURRENCY },
        description = mealOffer.description,
        selected = selected,
        type = MealType.STANDARD,
        selectCallback = selectMealCallback,
        removeCallback = null,
        cardClickCallback = null
    )
}

@Composable
fun MealCard(
    modifier: Modifier = Modifier,
    mealOffer: ProductOffer.MealOffer,
    mealType: MealType,
    selected: Boolean,
    selectCallback: ((String?, Boolean) -> Unit)?,
    removeCallback: ((String?, Boolean) -> Unit)?,
    cardClickCallback: ((String?) -> Unit)?
) {
    // Only the first image link is used. An empty list gives null, so business and à la carte
    // cards fall back to the default image.
    CommonMealCard(
        modifier = modifier,
        productId = mealOffer.productId,
        imageUrl = mealOffer.imageLinkList.firstOrNull(),
        title = mealOffer.name,
        price = mealOffer.priceList.find { it.priceType == PriceType.CURRENCY },
        description = mealOffer.description,
        selected = selected,
        type = mealType,
        selectCallback = selectCallback,
        removeCallback = removeCallback,
        cardClickCallback = cardClickCallback
    )
}

@Composable
private fun CommonMealCard(
    modifier: Modifier = Modifier,
    productId: String?,
    imageUrl: String?,
    title: String?,
    price: Price?,
    description: String?,
    selected: Boolean,
    type: MealType,
    selectCallback: ((String?, Boolean) -> Unit)?,
    removeCallback: ((String?, Boolean) -> Unit)?,
    cardClickCallback: ((String?) -> Unit)?,
) {
    // The when is used as a value, so it must cover every MealType. Adding a new type will not
    // compile until it gets a prefix here.
    val mealType = when (type) {
        MealType.BUSINESS -> "business_"
        MealType.A_LA_CARTE -> "a_la_carte_"
        MealType.SPECIAL -> "special_"
        MealType.STANDARD -> "standard_"
    }

    // For BUSINESS the prefix is "meal_card_business_", and children add suffixes to it, for
    // example "meal_card_business_content" or "meal_card_business_title".
    val tag = "meal_card_$mealType"

    // The card is clickable only when a card-click callback is given. A selected card gets the
    // theme's selected border colour, and otherwise null is passed so AppCard's own default
    // applies.
    AppCard(
        modifier = modifier
            .automationTag("${tag}content"),
        onClick = { cardClickCallback?.invoke(productId) },
        clickable = (cardClickCallback != null),
        color = if (selected) TrinityTheme.aeroColors.border.selected else null
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            if (imageUrl != null) {
                ImgStaticUrlImage(
                    modifier = Modifier.fillMaxWidth().automationTag("${tag}image"),
                    url = imageUrl,
                    placeholderRes = R.drawable.meal_placeholder,
                    scale = ContentScale.Crop,
                    aspectRatio = 0.625F
                )
            } else if (listOf(MealType.BUSINESS, MealType.A_LA_CARTE).contains(type)) {
                // Only business and à la carte meals show a placeholder when there is no image
                MealDefaultImage(tag)
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            if (!title.isNullOrEmpty()) {
                AppText(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16).automationTag("${tag}title"),
                    text = title,
                    type = AeroTextType.Headline.SM
                )
            }

            // A price is shown only when its amount is positive, and a null amount counts as 0.0.
            // An amount of 0.0 or null hides the line, while 12.5 is formatted. If formatPrice
            // returns null, the text is blank.
            val nonNullPrice = price?.takeIf { (it.amount ?: 0.0) > 0.0 }
            nonNullPrice?.let {
                AppText(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16).automationTag("${tag}price"),
                    text = it.formatPrice().orEmpty(),
                    type = AeroTextType.Body.SM.Bold
                )
            }

            Spacer(modifier = Modifier.height(AeroPaddings.padding8))

            if (!description.isNullOrEmpty()) {
                AppText(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16).automationTag("${tag}description"),
                    text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null).toString(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (listOf(MealType.BUSINESS, MealType.A_LA_CARTE).contains(type)) 3 else Integer.MAX_VALUE
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // On a selected card, the weighted spacer pushes the remove link to the far end of
                // the row. The remove callback is called with the product id and false.
                if (selected) {
                    // A selected STANDARD meal shows the confirmed status string, and every other
                    // type shows the selected string.
                    SelectedStatus(tag, type == MealType.STANDARD)
                    Spacer(modifier = Modifier.weight(1f))
                    removeCallback?.let { removeCallback -> RemoveButton(tag) { removeCallback.invoke(productId, false) } }
                } else {
                    // With no select callback, an unselected card's row is empty but keeps its
                    // padding. The select callback, like the remove one, is called with false as
                    // its second argument.
                    selectCallback?.let { selectCallback ->
                        Spacer(modifier = Modifier.weight(1f))
                        SelectButton(tag) { selectCallback.invoke(productId, false) }
                    }
                }
            }
        }
    }
}

/**
 * The parameter receives the whole tag prefix, so the tag becomes, for example,
 * "meal_card_business_default_image". A null contentDescription makes the image decorative for
 * accessibility.
 */
@Composable
private fun MealDefaultImage(mealType: String) {
    Image(
        modifier = Modifier.automationTag("${mealType}default_image"),
        painter = painterResource(id = R.drawable.meal_placeholder),
        contentDescription = null
    )
}

/**
 * wrapContentWidth together with fullWidth = false keeps the button only as wide as its text, so
 * the weighted spacer before it can push it to the end of the row.
 */
@Composable
private fun SelectButton(mealType: String, onClick: () -> Unit) {
    AppButton(
        modifier = Modifier
            .wrapContentWidth()
            .automationTag("${mealType}select_button"),
        onClick = onClick,
        text = stringResource(id = R.string.meal_select),
        fullWidth = false
    )
}

/**
 * Emits the icon and the text as two siblings with no container of their own, so it depends on the
 * caller's Row to lay them out side by side. The text's start padding separates it from the icon.
 */
@Composable
private fun SelectedStatus(mealType: String, isConfirmed: Boolean) {
    AppIconSquare(
        modifier = Modifier
            .automationTag("${mealType}selected_icon"),
        resId = R.drawable.ic_selected,
        color = TrinityTheme.aeroColors.content.selectedIcon
    )

    AppText(
        modifier = Modifier
            .padding(start = AeroPaddings.padding8)
            .automationTag("${mealType}selected_text"),
        text = stringResource(id = if (isConfirmed) R.string.meal_status_confirmed else R.string.meal_status_selected),
        type = AeroTextType.Body.MD.Medium
    )
}

/**
 * Remove is link-coloured text made clickable through Modifier.clickable rather than an AppButton.
 * The automation tag is applied before the click modifier.
 */
@Composable
private fun RemoveButton(mealType: String, onClick: () -> Unit) {
    AppText(
        modifier = Modifier
            .automationTag("${mealType}remove_button")
            .clickable { onClick.invoke() },
        text = stringResource(id = R.string.meal_remove),
        color = TrinityTheme.aeroColors.foreground.link,
        type = AeroTextType.Body.MD.Medium
    )
}
