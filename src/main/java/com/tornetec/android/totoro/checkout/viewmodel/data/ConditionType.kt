/*
 * Maps condition identifier strings onto enum constants.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

enum class ConditionType(val value: String) {
    INFANT_DISCOUNT("infantDiscountCondition"),
    CHILDREN_DISCOUNT("childrenDiscountCondition"),
    FREQUENT_FLYER("frequentFlyerCondition"),
    CANCEL("cancelCondition"),
    CHANGE("changeCondition"),
    NO_SHOW("noShowCondition"),
    MAXIMUM_STAY("maximumStayCondition"),
    MINIMUM_STAY("minimumStayCondition"),
    ADVANCE_PURCHASE("advancePurchaseCondition"),
    IATA("iataCondition"),
    OTHER("");
    companion object {
        /**
         * Runs a linear search over entries using an exact, case-sensitive match on value. For
         * example, "noShowCondition" yields NO_SHOW, while an unmatched string such as
         * "NoShowCondition" falls through the elvis operator to OTHER.
         */
        fun fromValue(name: String): ConditionType =
            ConditionType.entries.find { it.value == name } ?: OTHER
    }
}
