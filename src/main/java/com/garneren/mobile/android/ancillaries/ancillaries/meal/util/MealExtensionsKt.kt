/*
 * Extension functions over meal product lists and meal offers. They pick a currency code, classify
 * offers by product type, build passenger rows for the header adapter, and total the selected
 * prices. Each price lookup takes only the first entry of the wanted price type in a price list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.util

import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.BusinessMealDetail
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.adapters.PassengerAdapter
import com.garneren.mobile.android.ancillaries.common.util.constants.MealType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

/**
 * Searches the prices of every offer's meal offer before those of the standard meals. It returns
 * the code of the first currency-type price whose code is not null or empty, or null when none has
 * one.
 */
internal fun List<MealProductData>.getCurrencyCode(): String? {
    return mapNotNull { it.offers.map { offer -> offer.mealOffer } }.flatten()
        .mapNotNull { it.priceList }
        .flatten()
        .plus(mapNotNull { mealProductData -> mealProductData.standardMeal }.map { it.priceList }
            .flatten()).firstOrNull {
            it.priceType == PriceType.CURRENCY && it.currencyCode.isNotNullOrEmpty()
        }?.currencyCode
}

/**
 * This is a case-sensitive prefix match, so any product type that starts with the à la carte type
 * counts. A null product type gives false.
 */
fun ProductOffer.MealOffer.isALaCarte(): Boolean =
    productType?.startsWith(MealType.A_LA_CARTE.productType) ?: false

fun ProductOffer.MealOffer.isBusiness(): Boolean =
    productType.equals(MealType.BUSINESS.productType, true)

fun ProductOffer.MealOffer.isSpecial(): Boolean =
    productType.equals(MealType.SPECIAL.productType, true)

/**
 * Passengers with a parent id are dropped. The rest are ordered by selectedPassenger from highest
 * to lowest, and equal values keep their original order.
 */
internal fun List<MealProductData>.toPassengerItems() =

    this.filter { !it.passenger.hasParentId() }
        .sortedByDescending { it.selectedPassenger }
        .map {
            // A standard meal is shown only when there is no selected offer. Otherwise the
            // selected offer supplies the prices, and the bought meal's name is used for the label
            // alone. So a bought meal with nothing selected shows its name but no price.
            val prices = if (it.selectedOffer == null && it.standardMeal != null) {
                it.standardMeal?.priceList to it.standardMeal?.name.orDash()
            } else {
                it.selectedOffer?.priceList to (it.selectedOffer?.name
                    ?: it.boughtMeal?.mealOffer?.name).orDash()
            }
            // displaySelected needs a bought meal and either no selection or a selection with the
            // bought meal's product id.
            PassengerAdapter.PassengerItem(
                passenger = it.passenger,
                label = prices.second,
                price = prices.first?.firstOrNull { it.priceType == PriceType.CURRENCY },
                milesPrice = prices.first?.firstOrNull { it.priceType == PriceType.MILES },
                displaySelected = (it.boughtMeal != null) && (it.selectedOffer == null || it.selectedOffer?.productId == it.boughtMeal?.mealOffer?.productId)
            )
        }

/**
 * Returns null rather than 0 when no selected offer has a miles amount, so callers can tell no
 * miles apart from a zero total.
 */
internal fun List<MealProductData>.sumMilesPrices(): Long? {
    val allMilesAmount =
        mapNotNull { it.selectedOffer?.priceList?.firstOrNull { price -> price.priceType == PriceType.MILES }?.milesAmount }
    return if (allMilesAmount.isEmpty()) {
        null
    } else {
        allMilesAmount.sum()
    }
}

/**
 * A missing offer or currency price adds 0.0, so an empty list gives 0.0 and never null.
 */
internal fun List<MealProductData>.sumCurrencyPrices(): Double {
    return sumOf {
        it.selectedOffer?.priceList
            ?.firstOrNull { price -> price.priceType == PriceType.CURRENCY }?.amount
            ?: 0.0
    }
}

/**
 * The meals of an inspire catering answer, by meal code: the cabin's picture, the meal's picture
 * and description, the first choice of its preselected (main) course, and one course line per
 * choice of each course with that choice's allergens.
 */
internal fun com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail?.toMealDetails(): List<Pair<String, BusinessMealDetail>> =
    this?.flights.orEmpty().flatMap { it.legs }.flatMap { it.cabinClasses }.flatMap { cabin ->
        cabin.meals.mapNotNull { meal ->
            val courses = meal.menus.flatMap { it.courses }
            // Meals without a code are dropped. The main course is the first course carrying a
            // preselection code.
            meal.code?.let { code ->
                code to BusinessMealDetail(
                    cabinImageUrl = cabin.image?.url,
                    image = meal.pictoUrl,
                    menuDescription = meal.description,
                    mainCourseDescription = courses.firstOrNull { it.preselectionCode != null }?.choices?.firstOrNull()?.description,
                    courses = courses.flatMap { course ->
                        course.choices.map { choice ->
                            BusinessMealDetail.Course(course.image?.url, course.label, choice.description, choice.allergensTitle, choice.allergens.orEmpty())
                        }
                    }
                )
            }
        }
    }
