/*
 * Models each dashboard card as one variant of a closed hierarchy, where the variant fixes the
 * card type, a numeric cardId and an idPrefix in its superclass call, and the card's content comes
 * from its constructor. Because the class is sealed, a `when` over DashboardCardItem can cover
 * every variant without an else branch.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

/**
 * Content fields default to null or an empty list, so each variant fills only what it passes.
 * cardId repeats across types (EarnMiles and RewardTickets both use 1), so only type and cardId
 * together tell cards apart.
 */
sealed class DashboardCardItem(
    val type: DashboardCardType,
    val cardId: Int,
    val idPrefix: String,
    open val title: String? = null,
    open val description: String? = null,
    open val descriptionList: List<String> = emptyList(),
    open val badgeCount: Int? = null,
    open val imageUrl: String? = null,
    open val cta: String? = null,
    open val featureOrder: Int? = null
) {
    /**
     * Singleton with no content: every optional field keeps its null or empty default.
     */
    object EarnMiles : DashboardCardItem(
        DashboardCardType.EARN_MILES, 1, "EARN_MILES_"
    )

    data class FlyingBlueExtra(
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val cta: String,
        override val featureOrder: Int?,
    ) : DashboardCardItem(
        DashboardCardType.EARN_MILES, 2, "FLYING_BLUE_EXTRA_", title, description, imageUrl = imageUrl, cta = cta, featureOrder = featureOrder
    )

    data class FlyingBluePlusApp(
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val cta: String,
        override val featureOrder: Int?
    ) : DashboardCardItem(
        DashboardCardType.EARN_MILES, 3, "FLYING_BLUE_PLUS_APP_", title, description, imageUrl = imageUrl, cta = cta, featureOrder = featureOrder
    )

    /**
     * Passes no featureOrder, so it stays null for this card. Its cardId is 5, although it is
     * declared before FlyingBlueFamily, which has 4.
     */
    data class FlyingBlueChoiceBenefits(
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val cta: String
    ) : DashboardCardItem(
        DashboardCardType.EARN_MILES, 5, "CHOICE_BENEFITS_CARD_", title, description, imageUrl = imageUrl, cta = cta
    )

    /**
     * Fills descriptionList instead of description, so description stays null here.
     */
    data class FlyingBlueFamily(
        override val title: String,
        override val descriptionList: List<String>,
        override val imageUrl: String,
        override val cta: String,
        override val featureOrder: Int?
    ) : DashboardCardItem(
        DashboardCardType.EARN_MILES, 4, "FB_FAMILY_", title, descriptionList = descriptionList, imageUrl = imageUrl, cta = cta, featureOrder = featureOrder
    )

    /**
     * First SPEND_MILES card; cardId numbering restarts at 1 for this type.
     */
    data class RewardTickets(
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val cta: String,
        override val featureOrder: Int?
    ) : DashboardCardItem(
        DashboardCardType.SPEND_MILES, 1, "REWARD_TICKETS_", title, description, imageUrl = imageUrl, cta = cta, featureOrder = featureOrder
    )

    data class FlyingBlueStore(
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val cta: String,
        override val featureOrder: Int?
    ) : DashboardCardItem(
        DashboardCardType.SPEND_MILES, 2, "FB_STORE_", title, description, imageUrl = imageUrl, cta = cta, featureOrder = featureOrder
    )
}
