/*
 * Maps a type name to its enum constant by exact, case-sensitive name match, falling back to OTHER
 * for any unknown or differently cased string.
 */
package com.garneren.mobile.android.travelapi.order.model.response

enum class MilesProductType {

    AIR_PRODUCT, LOUNGE_PRODUCT, BAGGAGE_PRODUCT, SEAT_PRODUCT, ENVIRONMENTAL_PRODUCT, INSURANCE_PRODUCT, MEAL_PRODUCT, CONNECTIVITY_PRODUCT, OTHER;

    companion object {

        fun getTypeFromString(type: kotlin.String): MilesProductType {

            MilesProductType.values().forEach {
                if (it.toString() == type) {
                    return it
                }
            }

            return OTHER

        }

    }

}
