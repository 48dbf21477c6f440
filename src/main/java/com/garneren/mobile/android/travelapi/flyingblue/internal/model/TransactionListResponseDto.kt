/*
 * Models one transactions page and lets callers ask whether any description in it holds a
 * placeholder. The top check walks every transaction, and each transaction checks its own
 * description and then its details. Null lists count as empty, so a page with no transactions
 * answers false.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.containsPlaceholder

/**
 * A page of the member's transactions, with the link to the next page and the XP totals.
 */
internal data class TransactionListResponseDto(
    val transactions: TransactionsListDto = TransactionsListDto(),
    val milesAndXPCounter: MilesAndXPCounterDto = MilesAndXPCounterDto()
) {
    /**
     * Example: with two transactions, where the second has one detail whose description holds a
     * placeholder, the first gives false, the second gives true through its detail, and any stops
     * there.
     */
    fun hasReplaceableString(): Boolean = transactions.transactionsList.orEmpty().any { it.hasReplaceableString() }

    data class TransactionsListDto(
        val moreTransactions: LinkDto? = null,
        val transactionsList: List<TransactionDto>? = null
    ) {
        data class TransactionDto(
            var description: String? = null,
            val transactionDate: String = "",
            val xpActivity: List<XpActivityDto>? = null,
            val milesAmount: Int = 0,
            val iconURL: String? = null,
            val details: List<TransactionDetailDto>? = null
        ) {
            fun hasReplaceableString(): Boolean =
                containsPlaceholder(description) || details.orEmpty().any { it.hasReplaceableString() }
        }
    }

    /**
     * Nested directly in the response class, not in TransactionsListDto, so it is referred to as
     * TransactionListResponseDto.TransactionDetailDto.
     */
    data class TransactionDetailDto(
        var description: String? = null,
        val origin: String? = null,
        val destination: String? = null,
        val activityDate: String? = null,
        val milesAmount: Int = 0,
        val xpActivityDetails: List<XpActivityDto> = emptyList(),
        val iconURL: String? = null
    ) {
        fun hasReplaceableString(): Boolean = containsPlaceholder(description)
    }

    data class MilesAndXPCounterDto(
        val xpGlobals: List<XpGlobalDto>? = null
    )

    /**
     * amount is a Long here, while XpActivityDto amounts are Int.
     */
    data class XpGlobalDto(
        val type: String? = null,
        val amount: Long? = null
    )
}
