/*
 * Builds analytics parameters for the meal ancillary screen and sends them through the Firebase
 * repository. Each tracking method merges five sets of values: fixed default params, scope params
 * from the checkout flow, request params on action events only, impression params for the meal or
 * meals involved, and the parent-application params from the common use case. Action and
 * screen-view events all share one event name. The add-to-cart event instead goes through the
 * repository's MMP in-app call with content params. The class holds no mutable state, so its
 * methods can be called in any order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

/**
 * Class dedicated to [IFirebaseRepository] meal-specific events tracking.
 */
class MealEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Event name shared by every action and screen-view method here; trackAddToCart does not use
     * it.
     */
    private val eventName: String = "ancillaries_action"

    /**
     * Goes first in each merge, so a later map with the same key replaces this value.
     */
    private val defaultParams: Map<String, String> = mapOf(
        "z_application" to "ancillaries"
    )

    /**
     * Sends the "ancillaries_meal_confirm" action event.
     */
    fun trackMealsConfirm(
        origin: AnalyticsCheckoutFlow,
        mealsInformation: List<Pair<String, Int>>
    ) {

        // "ti" appends "_meal" to the flow's analyticsName, e.g. an analyticsName of "checkout"
        // gives "checkout_meal".
        val scopeParams = mapOf(
            "ti" to "${origin.analyticsName}_meal",
            "z_support" to "ancillaries_meal_confirm",
            "dl" to "button",
            "z_flow_name" to origin.analyticsName
        )

        val requestParams = mapOf(
            "z_eventplace" to "ancillaries_meal",
            "z_eventtype" to "meal",
            "z_eventvalue" to "confirm"
        )

        // Both joins keep list order, so the n-th code lines up with the n-th price; e.g. [("A1",
        // 12), ("B2", 0)] gives "M_A1;M_B2" and "12;0".
        val impressionParams = mapOf(
            "z_impression" to mealsInformation.joinToString(separator = ";") {
                formatImpressionCode(it)
            },
            "z_impr_status" to "S",
            "z_impr_ref" to "MEA",
            "z_impr_price" to mealsInformation.joinToString(separator = ";") {
                formatImpressionPrice(it)
            }
        )

        // Map plus keeps the right-hand value on duplicate keys, so the parent-application params
        // override any same-named key built above.
        val parameters = defaultParams + scopeParams + requestParams + impressionParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(eventName, parameters)
    }

    /**
     * Sends a remove action for one meal, shaped like the confirm event but with status "R" and a
     * single code and price in place of joined lists.
     */
    fun trackMealRemove(
        origin: AnalyticsCheckoutFlow,
        code: String,
        price: Int
    ) {

        val scopeParams = mapOf(
            "ti" to "${origin.analyticsName}_meal",
            "z_support" to "ancillaries_meal_remove",
            "dl" to "button",
            "z_flow_name" to origin.analyticsName
        )

        val requestParams = mapOf(
            "z_eventplace" to "ancillaries_meal",
            "z_eventtype" to "meal",
            "z_eventvalue" to "remove"
        )

        // The price stays an Int here, unlike the joined strings in the list-based methods, so the
        // merged map mixes value types.
        val impressionParams = mapOf(
            "z_impression" to "M_${code}",
            "z_impr_status" to "R",
            "z_impr_ref" to "MEA",
            "z_impr_price" to price
        )

        val parameters = defaultParams + scopeParams + requestParams + impressionParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(eventName, parameters)
    }

    /**
     * Mirrors trackMealRemove except for the support value, the "select" event value and status
     * "S", which it shares with the confirm event.
     */
    fun trackMealSelect(
        origin: AnalyticsCheckoutFlow,
        code: String,
        price: Int
    ) {

        val scopeParams = mapOf(
            "ti" to "${origin.analyticsName}_meal",
            "z_support" to "ancillaries_meal_select",
            "dl" to "button",
            "z_flow_name" to origin.analyticsName
        )

        val requestParams = mapOf(
            "z_eventplace" to "ancillaries_meal",
            "z_eventtype" to "meal",
            "z_eventvalue" to "select"
        )

        val impressionParams = mapOf(
            "z_impression" to "M_${code}",
            "z_impr_status" to "S",
            "z_impr_ref" to "MEA",
            "z_impr_price" to price
        )

        val parameters = defaultParams + scopeParams + requestParams + impressionParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(eventName, parameters)
    }

    /**
     * Screen view for one meal: "dl" is "screenview" and no request params are merged, so the
     * z_eventplace, z_eventtype and z_eventvalue keys are absent.
     */
    fun trackMealScreenView(
        origin: AnalyticsCheckoutFlow,
        name: String,
        price: Int
    ) {

        val scopeParams = mapOf(
            "ti" to "${origin.analyticsName}_meal",
            "z_support" to "ancillaries_meal",
            "dl" to "screenview",
            "z_flow_name" to origin.analyticsName
        )

        // The name is sent as passed, without the "M_" prefix that the action events add to codes.
        val impressionParams = mapOf(
            "z_impression" to name,
            "z_impr_status" to "O",
            "z_impr_ref" to "MEA",
            "z_impr_price" to price
        )

        val parameters = defaultParams + scopeParams + impressionParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(eventName, parameters)
    }

    /**
     * Sends the "ancillaries_meal" screen view action event.
     */
    @Deprecated("")
    fun trackMealsScreenView(
        origin: AnalyticsCheckoutFlow,
        mealsInformation: List<Pair<String, Int>>
    ) {

        val scopeParams = mapOf(
            "ti" to "${origin.analyticsName}_meal",
            "z_support" to "ancillaries_meal",
            "dl" to "screenview",
            "z_flow_name" to origin.analyticsName
        )

        // Same pairing as the confirm event, with codes and prices joined in matching order by
        // ";", but with status "O".
        val impressionParams = mapOf(
            "z_impression" to mealsInformation.joinToString(separator = ";") {
                formatScreenImpressionCode(it)
            },
            "z_impr_status" to "O",
            "z_impr_ref" to "MEA",
            "z_impr_price" to mealsInformation.joinToString(separator = ";") {
                formatScreenImpressionPrice(it)
            }
        )

        val parameters = defaultParams + scopeParams + impressionParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(eventName, parameters)
    }

    /**
     * A null TotalPriceData passes a null amount and a null currency to the content-param builder.
     */
    fun trackAddToCart(content: String, data: TotalPriceData?) {
        firebaseRepository.sendMMPInAppEvent("af_add_to_cart_ancillary",
            params = ancillariesCommonEventParamUseCase.buildContentParams(content, data?.monetaryAmount, data?.currencyCode)
        )
    }

    /**
     * Produces the same "M_" code form that the single-meal events build inline, so list and
     * single impressions use matching codes.
     */
    private fun formatImpressionCode(it: Pair<String, Int>): CharSequence {
        return "M_${it.first}"
    }

    /**
     * Prices are written as plain integer text, e.g. 12 becomes "12".
     */
    private fun formatImpressionPrice(it: Pair<String, Int>): CharSequence {
        return it.second.toString()
    }

    private fun formatScreenImpressionCode(it: Pair<String, Int>): CharSequence {
        return "M_${it.first}"
    }

    private fun formatScreenImpressionPrice(it: Pair<String, Int>): CharSequence {
        return it.second.toString()
    }
}
