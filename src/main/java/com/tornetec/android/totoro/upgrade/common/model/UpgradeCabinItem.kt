/*
 * Describes one cabin offered as an upgrade: its selection and priority flags, name, optional
 * description, money and miles prices, upgrade and cart links, and its fare conditions.
 */
package com.tornetec.android.totoro.upgrade.common.model

import com.tornetec.android.totoro.checkout.models.CheckoutPrice

data class UpgradeCabinItem(
    val highestPriority: Boolean,
    val isSelected: Boolean,
    val cabinName: String,
    val cabinDescription: String?,
    val price: CheckoutPrice?,
    val priceInMiles: CheckoutPrice?,
    val upgradeUrl: String?,
    val shoppingCartUrl: String?,
    val conditions: List<ConditionItem>,
) {
    /**
     * One fare condition of a cabin, identified by code and label; its pictogram, image and
     * description may each be absent.
     */
    data class ConditionItem(
        val code: String,
        val label: String,
        val pictogram: String?,
        val image: String?,
        val description: String?
    )
}
