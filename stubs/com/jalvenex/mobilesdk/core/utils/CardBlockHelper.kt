// Stand-in for the card-payment SDK's blocked-card rules (the SDK's core is not in the tree and no
// registry serves it). A rule is a list of terms; a card is blocked by a rule when every term
// names its brand, card type or issuer country (case ignored).
package com.jalvenex.mobilesdk.core.utils

import com.jalvenex.mobilesdk.core.model.NVCardDetailsOutput

object CardBlockHelper {
    fun hasBlockCards(blockCards: List<List<String>>?): Boolean = blockCards?.any { it.isNotEmpty() } == true

    fun isBlockingEnabled(blockCards: List<List<String>>?): Boolean = hasBlockCards(blockCards)

    fun findBlockingRule(details: NVCardDetailsOutput, rules: List<List<String>>?): List<String>? {
        val attributes = listOfNotNull(details.brand, details.cardType, details.issuerCountry)
        return rules?.firstOrNull { rule ->
            rule.isNotEmpty() && rule.all { term -> attributes.any { it.equals(term, ignoreCase = true) } }
        }
    }

    fun isCardBlocked(details: NVCardDetailsOutput, blockCards: List<List<String>>?): Boolean =
        findBlockingRule(details, blockCards) != null

    fun buildBlockedMessage(details: NVCardDetailsOutput, rule: List<String>): String =
        "${rule.joinToString(" ") { it.replaceFirstChar(Char::uppercase) }} cards are not accepted"

    fun constructBlockedMessage(details: NVCardDetailsOutput, blockCards: List<List<String>>?): String =
        findBlockingRule(details, blockCards)?.let { buildBlockedMessage(details, it) } ?: ""

    fun cardBlockedText(details: NVCardDetailsOutput, blockCards: List<List<String>>?): String =
        constructBlockedMessage(details, blockCards)
}
