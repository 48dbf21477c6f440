/*
 * Models the fixed set of rows a membership dashboard can show, each as a subclass of one sealed
 * type. Every subclass passes the base a distinct integer type, from 1 to 9, and a distinct key
 * string, so consumers can tell rows apart or switch over the sealed class exhaustively. Most
 * subclasses default every field to zero, empty or null, so they can be built with little more
 * than isLoading set.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction

/**
 * type and key are fixed per subclass rather than per instance, so two rows of the same subclass
 * share both values.
 */
sealed class MembershipItem(
    val type: Int,
    val key: String,
    private val isLoading: Boolean
) {

    /**
     * Unlike the other rows, isLoading has no default here, so every caller must state it.
     */
    data class MyAccountHeader(
        val userName: String,
        private val isLoading: Boolean
    ) : MembershipItem(
        type = 1,
        key = "MY_ACCOUNT_HEADER_",
        isLoading = isLoading
    )

    /**
     * isLoading defaults to false, so callers that omit it get a header that is not loading.
     */
    data class FBHeader(
        val userName: String,
        val fbTierLevelResId: Int?,
        val fbNumber: String,
        private val isLoading: Boolean = false
    ) : MembershipItem(
        type = 2,
        key = "FB_HEADER_",
        isLoading = isLoading
    )

    data class FbCard(
        val fbCard: String? = null,
        val firstName: String = "",
        val familyName: String = "",
        val tierLevel: TierLevel? = null,
        val isHippocampe: Boolean = false,
        val fbNumber: String = "",
        val endDate: String = "",
        val isLoading: Boolean = false
    ) : MembershipItem(
        type = 3,
        key = "FB_CARD_",
        isLoading = isLoading
    )

    /**
     * milesValidities defaults to an empty list, so a balance with no validity entries needs no
     * null check.
     */
    data class MilesBalance(
        val milesAmount: Int = 0,
        val milesValidities: List<String> = emptyList(),
        val tierLevel: TierLevel? = null,
        val isHippocampe: Boolean = false,
        val isLoading: Boolean = false
    ) : MembershipItem(
        type = 4,
        key = "MILES_BALANCE_",
        isLoading = isLoading
    )

    /**
     * The next and keep values are separate nullable fields, so either pair may be absent while
     * the other is set.
     */
    data class TierLevelProgress(
        val xpValue: Int = 0,
        val currentTierLevel: TierLevel? = null,
        val isHippocampe: Boolean = false,
        val nextXpValue: Int? = null,
        val nextTierLevel: String? = null,
        val keepXpValue: Int? = null,
        val keepTierLevel: String? = null,
        val threshold: String? = null,
        val levelInformation: String? = null,
        val isLoading: Boolean = false
    ) : MembershipItem(
        type = 5,
        key = "TIER_LEVEL_PROGRESS_",
        isLoading = isLoading
    )

    /**
     * The private properties are hidden from callers, but as data class constructor properties
     * they still count in equals, hashCode, toString and copy, so two items that differ only in
     * them are unequal.
     */
    data class PlatinumLevelProgress(
        private val years: Int? = null,
        val yearsLabel: String? = null,
        val pflDescription: String? = null,
        val currentTierLevel: TierLevel? = null,
        val isHippocampe: Boolean = false,
        private val nextTierLevel: String? = null,
        val isUltimate: Boolean = false,
        val ultimateEligibility: Boolean = false,
        val uxpValue: Int? = null,
        val nextUxpValue: Int? = null,
        private val platinumLevelInformation: String? = null,
        val uxpLevelInformation: String? = null,
        private val isLoading: Boolean = false
    ) : MembershipItem(
        type = 6,
        key = "PLATINUM_LEVEL_PROGRESS_",
        isLoading = isLoading
    )

    /**
     * As an object, this row has one shared instance, carries no data and is never loading.
     */
    object ChoiceBenefitsCard : MembershipItem(
        type = 7,
        key = "CHOICE_BENEFITS_CARD_",
        isLoading = false
    )

    data class Benefits(
        val currentBenefit: Benefit? = null,
        val nextBenefit: Benefit? = null,
        val isLoading: Boolean = false
    ) : MembershipItem(
        type = 8,
        key = "BENEFITS_",
        isLoading = isLoading
    ) {
        // Nested value holder used by Benefits; it is not itself a MembershipItem and has no type
        // or key.
        data class Benefit(
            val title: String? = null,
            val tierLevel: TierLevel? = null,
            val isHippocampe: Boolean = false,
            val benefitsList: List<String> = emptyList(),
            val ultimateRemark: String? = null
        )
    }

    /**
     * Holds a single nullable transaction rather than a list.
     */
    data class Transactions(
        val lastTransaction: DashboardTransaction? = null,
        val isLoading: Boolean = false
    ) : MembershipItem(
        type = 9,
        key = "TRANSACTIONS_",
        isLoading = isLoading
    )
}
