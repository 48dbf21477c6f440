/*
 * Meal categories, each carrying the product type text it is shown with.
 */
package com.garneren.mobile.android.ancillaries.common.util.constants

enum class MealType(val productType: String) {
    A_LA_CARTE("A la Carte"),
    SPECIAL("Special Meal"),
    BUSINESS("Business Meal"),
    STANDARD("Standard")
}
