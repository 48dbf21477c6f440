package com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.constants

/**
 * Groups the meal-specific tracking event constants.
 */
class MealEventConstants {

    object Common {

    }

    object ImpressionValues {

    }

    object SupportValues {

    }

}
