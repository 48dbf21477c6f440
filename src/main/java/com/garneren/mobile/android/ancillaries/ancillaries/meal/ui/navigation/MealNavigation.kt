/*
 * Defines the two meal screen routes, the details route having a productId placeholder;
 * createRoute("42") gives "MEAL_DETAILS/42".
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.navigation

public sealed class MealNavigation(
    public val route: String
) {
    public object MealDetailsScreen : MealNavigation("MEAL_DETAILS/{productId}") {
        public fun createRoute(id : String) : String = route.replace("{productId}", id)
    }

    public object MealListScreen : MealNavigation("MEAL_LIST")
}
