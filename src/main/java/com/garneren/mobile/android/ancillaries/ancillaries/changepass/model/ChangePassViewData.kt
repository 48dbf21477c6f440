/*
 * Holds one change-pass product as shown on screen: texts, image, conditions, price and passenger
 * names, plus a mutable selection flag.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.model

data class ChangePassViewData(
    val productId: String?,
    val title: String,
    val subTitle: String,
    val subDescription: String,
    val imageUrl: String?,
    val descriptions: List<String>,
    val conditionsTitle: String,
    val conditionsList: List<String>,
    val conditionsButton: String,
    val label: String,
    val price: String,
    var isSelected: Boolean,
    val passengerNames: List<String>
)
