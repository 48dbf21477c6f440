/*
 * Builds the meal selection screen as a scaffold with two parts: the body is a lazy list of meal
 * offers for the product flagged as the selected passenger, with a classic Android passenger
 * header view laid over it, and the bottom bar is a price footer. All data comes in as parameters
 * and every user action leaves through a callback, so these composables keep no selection state of
 * their own. The list runs from the title block to the already bought meal, the available and
 * preferred offers, the standard meal, a collapsible special meals section and a closing
 * disclaimer. When initializeDisplay turns true, the list jumps to the top and then reports back,
 * so the caller can reset the flag.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isALaCarte
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isBusiness
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isSpecial
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.toPassengerItems
import com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.HeaderPassengerView
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.util.constants.MealType
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.pxIntToDp
import androidx.compose.ui.unit.dp

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item; the text gets
 * 16 of horizontal padding, 24 above and 16 below, plus a tag for UI tests.
 */
@Composable
internal fun LazyItemScope.MealDisclaimer() {
    AppText(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding24, bottom = AeroPaddings.padding16)
            .automationTag("meal_disclaimer"),
        type = AeroTextType.Body.SM.Regular,
        text = stringResource(R.string.meal_disclaimer)
    )
}

/**
 * Passes its parameters unchanged, splitting them between the scaffold body and the bottom bar;
 * the bar depends only on the price data and the action callback.
 */
@Composable
@Suppress("LongMethod")
internal fun MealContent(
    origin: String,
    destination: String,
    mealProducts: List<MealProductData>,
    initializeDisplay: Boolean,
    totalPriceBar: TotalPriceData?,
    hasCabinImage: Boolean,
    isSpecialMealsExpanded: Boolean,
    expandSpecialMealCallback: () -> Unit,
    passengerCallback: (String) -> Unit,
    selectMealCallback: (passengerId: String?, mealOption: Boolean) -> Unit,
    removeMealCallback: (passengerId: String?, mealOption: Boolean) -> Unit,
    actionButtonCallback: () -> Unit,
    isCardClickEnabled: (String) -> Boolean,
    clickMealCallback: (String?) -> Unit,
    displayHasBeenInitializedCallback: () -> Unit
) {
    AppScaffold(
        content = {
            MealScaffoldContent(
                mealProducts,
                initializeDisplay,
                displayHasBeenInitializedCallback,
                origin,
                destination,
                hasCabinImage,
                isSpecialMealsExpanded,
                expandSpecialMealCallback,
                selectMealCallback,
                removeMealCallback,
                isCardClickEnabled,
                clickMealCallback,
                passengerCallback
            )
        },
        bottomBar = { MealBottomBar(totalPriceBar, actionButtonCallback) }
    )
}


/**
 * A Box stacks the list and the passenger header in that order, so the header is drawn after the
 * list; the list gets top padding equal to the header height so that its first item starts below
 * the header.
 */
@Composable
@Suppress("LongMethod")
private fun MealScaffoldContent(
    mealProducts: List<MealProductData>,
    initializeDisplay: Boolean,
    displayHasBeenInitializedCallback: () -> Unit,
    origin: String,
    destination: String,
    hasCabinImage: Boolean,
    isSpecialMealsExpanded: Boolean,
    expandSpecialMealCallback: () -> Unit,
    selectMealCallback: (passengerId: String?, mealOption: Boolean) -> Unit,
    removeMealCallback: (passengerId: String?, mealOption: Boolean) -> Unit,
    isCardClickEnabled: (String) -> Boolean,
    clickMealCallback: (String?) -> Unit,
    passengerCallback: (String) -> Unit,
) {
    // find returns the first product flagged as the selected passenger, or null; with null, the
    // list falls back to the title with the default image and the disclaimer, because every offer
    // section checks data for null.
    val selectedPassengerData = mealProducts.find { it.selectedPassenger }

    Box(modifier = Modifier
        .fillMaxSize(), contentAlignment = Alignment.Center) {
        // The remembered scroll state survives recomposition, so the position holds while the
        // product data changes.
        val scrollState = rememberLazyListState()
        // The effect restarts only when initializeDisplay changes, and the callback runs after the
        // scroll; if the caller never cleared the flag, a later initialisation would not scroll
        // again until the flag had gone false and back to true.
        LaunchedEffect(initializeDisplay) {
            if (initializeDisplay) {
                scrollState.scrollToItem(0)
                displayHasBeenInitializedCallback.invoke()
            }
        }
        // The header height is a dimension resource in pixels, cut to an Int, then turned back
        // into dp through pxIntToDp, so the padding matches the view's real height on any density.
        val offset = LocalContext.current.resources.getDimension(R.dimen.header_passenger_height)
            .toInt()

        MealList(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = pxIntToDp(offset).dp),
            state = scrollState,
            origin = origin,
            destination = destination,
            data = selectedPassengerData,
            headerImageUrl = selectedPassengerData?.cabinImageUrl,
            hasCabinImage = hasCabinImage,
            isSpecialMealsExpanded = isSpecialMealsExpanded,
            expandCallback = expandSpecialMealCallback,
            selectCallback = selectMealCallback,
            removeCallback = removeMealCallback,
            isCardClickEnabled = isCardClickEnabled,
            clickCallback = clickMealCallback
        )

        // The factory runs once to create the view with its click listener, while update runs
        // again on recomposition, so the passenger items always follow the latest mealProducts.
        AndroidView(
            factory = { context -> ancillariesHeaderView(passengerCallback, context) },
            modifier = Modifier.fillMaxSize()
                .automationTag("meal_paxHeader"),
            update = { view ->
                view.setPassengers(mealProducts.toPassengerItems())
            },
        )
    }
}


/**
 * Forwards only the clicked passenger's id, so callers never handle the header's passenger
 * objects.
 */
private fun ancillariesHeaderView(
    passengerCallback: (String) -> Unit,
    context: Context,
): HeaderPassengerView {
    return HeaderPassengerView(context).apply {
        listener = { passenger -> passengerCallback(passenger.id) }
    }
}


/**
 * The selected state of each card comes from comparing productId with the passenger's
 * selectedOffer, so only the offer whose productId equals the selected one is highlighted.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
private fun MealList(
    modifier: Modifier,
    state: LazyListState,
    origin: String,
    destination: String,
    headerImageUrl: String?,
    data: MealProductData?,
    hasCabinImage: Boolean,
    isSpecialMealsExpanded: Boolean,
    expandCallback: () -> Unit,
    selectCallback: (String?, Boolean) -> Unit,
    removeCallback: (String?, Boolean) -> Unit,
    isCardClickEnabled: (String) -> Boolean,
    clickCallback: (String?) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = state
    ) {
        item {
            MealTitle(origin, destination, headerImageUrl, hasCabinImage)
        }
        // The bought meal card is passed null select, remove and click callbacks, so it only shows
        // the purchase.
        if (data?.boughtMeal != null) {
            item {
                // The checks run in order (business, then à la carte, then special, else
                // standard), so an offer that matches more than one check takes the first; for
                // example, an offer that is both business and special shows as BUSINESS. The value
                // is remembered per data and recomputed when data changes.
                val type = remember(data) {
                    derivedStateOf {
                        when {
                            data.boughtMeal.mealOffer.isBusiness() -> MealType.BUSINESS
                            data.boughtMeal.mealOffer.isALaCarte() -> MealType.A_LA_CARTE
                            data.boughtMeal.mealOffer.isSpecial() -> MealType.SPECIAL
                            else -> MealType.STANDARD
                        }
                    }
                }
                MealCard(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = AeroPaddings.padding16),
                    mealOffer = data.boughtMeal.mealOffer,
                    mealType = type.value,
                    selected = data.selectedOffer?.productId == data.boughtMeal.mealOffer.productId,
                    selectCallback = null,
                    removeCallback = null,
                    cardClickCallback = null
                )
            }
        }
        // Available offers are listed before preferred ones, and a missing list counts as empty,
        // so a null data gives no offer cards.
        val meals = data?.availableMealOffers.orEmpty() +
            data?.preferredMealOffers.orEmpty()
        // Cards here are only ever typed BUSINESS or A_LA_CARTE. A null productId is checked as an
        // empty string, and when isCardClickEnabled returns false the click callback is null.
        items(meals.size) { index ->
            val offerData = meals[index]
            MealCard(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = AeroPaddings.padding16),
                mealOffer = offerData,
                mealType = if (offerData.isBusiness()) {
                    MealType.BUSINESS
                } else {
                    MealType.A_LA_CARTE
                },
                selected = data?.selectedOffer?.productId == offerData.productId,
                selectCallback = selectCallback,
                removeCallback = removeCallback,
                cardClickCallback = if (isCardClickEnabled(offerData.productId.orEmpty())) clickCallback else null
            )
        }
        // The standard meal counts as selected exactly when no offer is selected, which makes it
        // the default choice; it gets a select callback but no remove callback.
        if (data?.standardMeal != null) {
            item {
                StandardMealCard(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = AeroPaddings.padding16),
                    mealOffer = data.standardMeal,
                    selected = data.selectedOffer == null,
                    selectMealCallback = selectCallback,
                )
            }
        }
        // The header and the cards of the special section are emitted only when there is at least
        // one special offer.
        val specialMeals = data?.specialMealOffers.orEmpty()
        if (specialMeals.isNotEmpty()) {
            item {
                // A click only asks the parent through expandCallback; the section opens or closes
                // only once the parent passes a new isSpecialMealsExpanded. The padding before
                // clickable lies outside the touch area, while the 8 of vertical padding after it
                // enlarges the area.
                Row(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(
                            top = AeroPaddings.padding24,
                            bottom = if (isSpecialMealsExpanded) {
                                // The extra gap below the header appears only when cards follow
                                // it.
                                AeroPaddings.padding16
                            } else {
                                AeroPaddings.padding0
                            }
                        )
                        .clickable(
                            onClick = {
                                expandCallback()
                            }
                        )
                        .padding(vertical = AeroPaddings.padding8),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        text = stringResource(R.string.meal_special_meals),
                        modifier = Modifier
                            .weight(1f)
                            .automationTag("meal_special_meal_text")
                    )
                    // The icon shows collapse while the section is open and expand while it is
                    // closed.
                    AppIconSquare(
                        modifier = Modifier.automationTag("meal_special_meal_icon"),
                        color = TrinityTheme.aeroColors.icon.primary,
                        resId = if (isSpecialMealsExpanded) {
                            R.drawable.ic_collapse
                        } else {
                            R.drawable.ic_expand
                        }
                    )
                }
            }
            // The special cards stay in the list when collapsed and AnimatedVisibility only hides
            // them, so the item count does not change and opening or closing animates in place.
            items(specialMeals.size) { index ->
                val meal = specialMeals[index]
                AnimatedVisibility(
                    visible = isSpecialMealsExpanded,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    MealCard(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(bottom = AeroPaddings.padding16),
                        mealOffer = meal,
                        mealType = MealType.SPECIAL,
                        selected = data?.selectedOffer?.productId == meal.productId,
                        selectCallback = selectCallback,
                        removeCallback = removeCallback,
                        cardClickCallback = if (isCardClickEnabled(meal.productId.orEmpty())) clickCallback else null
                    )
                }
            }
        }
        // The disclaimer is always the last item, whatever data holds.
        item {
            MealDisclaimer()
        }
    }
}



@Composable
@Suppress("MagicNumber")
private fun MealDisclaimer() {
}


/**
 * Crossfade is keyed on the image URL, so switching to a passenger with a different cabin image
 * fades between headers. A non-empty URL is loaded with Coil and falls back to the default image
 * if loading fails; a null or empty URL goes straight to the default. Three texts follow under the
 * image: the title, the description, and origin and destination filled into one formatted string.
 */
@Composable
private fun MealTitle(origin: String, destination: String, headerImageUrl: String?, hasCabinImage: Boolean) {
    Crossfade(
        targetState = headerImageUrl,
        label = "HeaderImageAnimation"
    ) { imageUrl ->
        if (imageUrl.isNotNullOrEmpty()) {
            SubcomposeAsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("meal_header_image"),
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(imageUrl)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                error = {
                    MealTitleDefaultImage(hasCabinImage)
                }
            )
        } else {
            MealTitleDefaultImage(hasCabinImage)
        }
    }
    AppText(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
            .automationTag("meal_title"),
        text = stringResource(R.string.meal_title),
        type = AeroTextType.Headline.SM
    )
    AppText(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding8)
            .automationTag("meal_description"),
        text = stringResource(R.string.meal_description)
    )
    AppText(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(vertical = AeroPaddings.padding24)
            .automationTag("meal_origin_destination"),
        text = stringResource(R.string.meal_origin_destination, origin, destination),
        type = AeroTextType.Headline.SM
    )
}


/**
 * With hasCabinImage set, the URL comes from a string resource and is loaded with Coil, with no
 * error fallback; otherwise a bundled drawable is shown. Every branch uses the same test tag.
 */
@Composable
private fun MealTitleDefaultImage(hasCabinImage: Boolean) {
    if (hasCabinImage) {
        SubcomposeAsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("meal_header_image"),
            model = ImageRequest
                .Builder(LocalContext.current)
                .data(stringResource(R.string.meal_cabin_image_url))
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    } else {
        Image(
            painter = painterResource(R.drawable.meal_header_default),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("meal_header_image")
        )
    }
}


/**
 * The footer slides in when price data is present and slides out when it becomes null.
 */
@Composable
private fun MealBottomBar(totalPriceBar: TotalPriceData?, actionButtonCallback: () -> Unit) {
    AnimatedVisibility(
        totalPriceBar != null,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // During the exit animation the content is still composed while totalPriceBar is already
        // null, so this guard keeps null from reaching the footer.
        if (totalPriceBar == null) return@AnimatedVisibility

        AncillaryFooter(
            tagPrefix = "meal_",
            totalPrice = totalPriceBar,
            onButtonClick = { actionButtonCallback() }
        )
    }
}
