package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList

/**
 * A UI-specific model representing a single passenger and all of their baggage options.
 *
 * @property id a unique ID assigned to the passenger within the context of the UI state
 * @property name the pax's name, as displayed to the user
 * @property fbIcon an optional icon for the passenger
 * @property bagCategories separate baggage categories offered to the [PaxCard]
 */
@Stable
data class PaxCard(
    val id: String,
    val name: String,
    val fbIcon: Int?,
    val bagCategories: ImmutableList<BagCategory>
) {

    /**
     * A group of baggage products and notifications belonging to a single connection.
     *
     * @property connectionBtuId the ID identifying the connection the category belongs to
     * @property products the included bags and bag offers of the category
     * @property notifications the notifications shown for the category
     */
    data class BagCategory(
        val connectionBtuId: String,
        val name: String?,
        val desc: String?,
        val products: ImmutableList<BagItem>,
        val notifications: ImmutableList<BagNotification>
    )

    /**
     * An entry in a category's product list. Because the base properties are private, callers read
     * name, desc and iconId from the subclass, and a `when` over BagItem only has to cover
     * BagOffer and IncludedBag. Each subtype repeats the connectionBtuId of its connection.
     */
    sealed class BagItem(
        private val name: String,
        private val desc: String?,
        @param:DrawableRes private val iconId: Int?
    ) {

        /**
         * A purchasable bag product, where [code] identifies the product and [currentAmount] is the
         * selected number of it, limited by [minAmount] and [maxAmount].
         * [monetaryPrice] and [milesPrice] may be `null`.
         */
        data class BagOffer(
            val connectionBtuId: String,
            val name: String,
            val desc: String?,
            @DrawableRes val iconId: Int?,
            val currentAmount: Int,
            val code: String,
            val minAmount: Int,
            val maxAmount: Int,
            val monetaryPrice: String?,
            val milesPrice: String?
        ) : BagItem(name, desc, iconId)

        /**
         * A bag with no amount limits or prices. It carries a required includedMessage instead, so
         * nothing about it can be selected.
         */
        data class IncludedBag(
            val connectionBtuId: String,
            val name: String,
            val desc: String?,
            @DrawableRes val iconId: Int?,
            val includedMessage: String
        ) : BagItem(name, desc, iconId)
    }
}
