/*
 * Sends GTM page-view events for the meal list and meal details screens by filling
 * PageViewProductParams and passing them to the Firebase repository. Both pages share the old page
 * name and the site section. They differ only in title and in the page context that the details
 * page adds.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Class dedicated to [IFirebaseRepository] meal-specific events tracking for screens with GTM.
 */
class MealGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackMealsPageView(
        origin: AnalyticsCheckoutFlow
    ) {
        // The old page name is built from flowName, not from the analyticsName used by the action
        // events.
        val pageviewProductParams = PageViewProductParams(
            pageTitleCustom = "ancillaries_meals",
            pageNameOld = "${origin.flowName}_meal",
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(pageviewProductParams)
    }

    fun trackMealDetailsPageView(
        origin: AnalyticsCheckoutFlow,
        mealType: String
    ) {
        val pageviewProductParams = PageViewProductParams(
            pageTitleCustom = "ancillaries_meals_details",
            pageContext = mealType,
            pageNameOld = "${origin.flowName}_meal",
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(pageviewProductParams)
    }

}
