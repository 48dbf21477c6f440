/*
 * Fills "{#/path}" tokens in the text fields of response DTOs with values looked up in a raw Gson
 * JSON tree. Each replace function takes the parsed JSON element and the DTO built from it,
 * rewrites chosen label or description fields in place, and returns the same DTO instance. All of
 * them go through replacePlaceholders, which walks the JSON path for each token and can reformat
 * the result as a date. containsPlaceholder is a cheap pre-check for nullable fields, and failures
 * go to the optional logger instead of being thrown.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.utils

import com.garneren.mobile.android.travelapi.flyingblue.internal.model.BenefitsResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.DashboardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.TransactionListResponseDto
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Suppress("RegExpSimplifiable")
private fun replacePlaceholders(element: JsonElement, input: String, logger: IFlyingBlueLogger? = null, localDate: Boolean = false): String {
    // The lazy .*? ends each match at the first '}', and text outside tokens is kept as is.
    return Regex("\\{#/(.*?)\\}").replace(input) { matchResult ->
        val path = matchResult.value.substring(3 until matchResult.value.lastIndex) // Get the path inside {#/}
        val keys =
                path.split(Regex("/|\\[|\\]")).asSequence().filterNot { it.isEmpty() } // Split by '/' or "[" "]"
        var current: JsonElement = element
        // This fallback shows whenever the lookup below throws.
        var value = "-"
        try {
            // A key met while current is a primitive matches neither branch and is ignored, so the
            // walk stops at the first primitive and uses its value. A non-numeric key on an array
            // makes Integer.valueOf throw.
            keys.forEach {
                if (current.isJsonObject) {
                    current = (current as JsonObject)[it] // Navigate through object

                } else if (current.isJsonArray) {
                    current = (current as JsonArray)[Integer.valueOf(it)] // Navigate through array
                }

            }
            // With localDate, an ISO date is rendered as day without padding, short month name in
            // the default locale, and four-digit year. Text that doesn't parse is returned raw,
            // not as "-".
            value = if (localDate) {
                try {
                    LocalDate.parse(current.asString, DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern("d MMM yyyy"))
                } catch (exception: Exception) {
                    current.asString
                }
            } else {
                current.asString
            }
        } catch (e: Exception) {
            logger?.logException(e)

        }
        value

    }
}

@Suppress("RegExpSimplifiable")
fun containsPlaceholder(input: String?): Boolean {
    if (input is String)
        return input.contains(Regex.fromLiteral("{#"))
    else return false
}

/**
 * Replace string with specific prefix "{#" with keys link to the JSON
 */
internal fun replaceBenefitsStrings(element: JsonElement?, benefitsResponseDto: BenefitsResponseDto, logger: IFlyingBlueLogger?): BenefitsResponseDto {
    // A null element leaves the DTO untouched. One try covers every field, so an exception thrown
    // partway leaves the earlier fields rewritten and the later ones still holding their tokens.
    if (element != null) {
        try {
            // List entries must pass both hasReplaceableString and containsPlaceholder. The single
            // fields below are passed without a check, because replacePlaceholders returns
            // token-free text unchanged.
            benefitsResponseDto.currentBenefits?.filter { it.hasReplaceableString() }?.forEach {
                if (containsPlaceholder(it.label)) {
                    it.label = replacePlaceholders(element, it.label ?: "", logger)
                }
            }
            benefitsResponseDto.nextBenefits?.filter { it.hasReplaceableString() }?.forEach {
                if (containsPlaceholder(it.label)) {
                    it.label = replacePlaceholders(element, it.label ?: "", logger)
                }
            }
            benefitsResponseDto.platinumForLife?.pflCounter?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            benefitsResponseDto.status.currentTierLevel.currentTierLevelXP?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            benefitsResponseDto.status.currentTierLevel.currentTierEndValidity?.run {
                // The true flag formats both this label and labelEndOfQualifyingPeriod as dates.
                this.label = replacePlaceholders(element, this.label, logger, true)
                labelEndOfQualifyingPeriod?.run { labelEndOfQualifyingPeriod = replacePlaceholders(element, this, logger, true) }
            }
            benefitsResponseDto.status.currentTierLevel.keepCurrentTierLevel?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            benefitsResponseDto.status.currentTierLevel.keepUltimate?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            // ultimateEndValidity is rewritten only when keepUltimate is non-null, and both are
            // read from the same smart-cast ultimate.
            benefitsResponseDto.ultimate?.keepUltimate?.let { ultimate ->
                ultimate.label = replacePlaceholders(element, ultimate.label, logger)

                benefitsResponseDto.ultimate.ultimateEndValidity?.label?.let {
                    benefitsResponseDto.ultimate.ultimateEndValidity.label = replacePlaceholders(element, it, logger, true)
                }
            }
            benefitsResponseDto.status.currentTierLevel.becomeUltimate?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            benefitsResponseDto.ultimate?.keepUltimate?.let { ultimate ->
                ultimate.label = replacePlaceholders(element, ultimate.label, logger)

                benefitsResponseDto.ultimate.ultimateEndValidity?.label?.let {
                    benefitsResponseDto.ultimate.ultimateEndValidity.label = replacePlaceholders(element, it, logger, true)
                }
            }





            benefitsResponseDto.status.nextTierLevel?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }

            // Of the ultimateEligibility parts, eligibilityDate and endValidity are formatted as
            // dates, while becomeUltimate and counter are plain text.
            benefitsResponseDto.ultimateEligibility?.run {
                this.eligibilityDate?.run {
                    this.label = replacePlaceholders(element, this.label, logger, true)
                }
            }
            benefitsResponseDto.ultimateEligibility?.run {
                this.endValidity?.run {
                    this.label = replacePlaceholders(element, this.label, logger, true)
                }
            }
            benefitsResponseDto.ultimateEligibility?.run {
                this.becomeUltimate?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            }
            benefitsResponseDto.ultimateEligibility?.run {
                this.counter?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            }
            // Both the label and the optional endValidityLabel are formatted as dates.
            benefitsResponseDto.status.currentTierLevel.ultimateEndValidity?.run {
                this.label = replacePlaceholders(element, this.label, logger, true)
                this.endValidityLabel?.run {
                    endValidityLabel = replacePlaceholders(element, this, logger, true)
                }
            }

            // Here subLabel is rewritten, not label.
            benefitsResponseDto.ultimateRemark?.run {
                this.subLabel = replacePlaceholders(element, this.subLabel, logger)
            }
        } catch (e: Exception) {
            logger?.logException(e)
        }

    }
    return benefitsResponseDto
}

/**
 * Replace string with specific prefix "{#" with keys link to the JSON
 */
internal fun replaceDashboardStrings(element: JsonElement?, dashboardDto: DashboardDto, logger: IFlyingBlueLogger?): DashboardDto {
    // This follows the same contract as replaceBenefitsStrings: a null element is a no-op, and the
    // single try means a failure stops the remaining fields.
    if (element != null) {
        try {
            dashboardDto.lastTransaction
                ?.run {
                    if (containsPlaceholder(this.description)) {
                        // The !! cannot fail, because containsPlaceholder returned true, which
                        // only happens for a non-null string.
                        this.description = replacePlaceholders(element, this.description!!, logger)
                    }

                }
            dashboardDto.milesValidities?.forEach {
                if (containsPlaceholder(it.label)) {
                    // Each miles validity label is formatted as a date.
                    it.label = replacePlaceholders(element, it.label, logger, true)
                }
            }
            dashboardDto.detailStatus.currentTierLevel
                .currentTierLevelXP?.run {
                this.label = replacePlaceholders(element, this.label, logger)
            }
            dashboardDto.detailStatus.currentTierLevel
                .currentTierEndValidity
                ?.run {
                    this.label = replacePlaceholders(element, this.label, logger, true)
                    this.labelEndOfQualifyingPeriod?.run { labelEndOfQualifyingPeriod = replacePlaceholders(element, this, logger, true) }
                }
            dashboardDto.detailStatus.currentTierLevel
                .keepCurrentTierLevel?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            dashboardDto.detailStatus.currentTierLevel
                .keepUltimate?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            dashboardDto.detailStatus.currentTierLevel
                .becomeUltimate?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            dashboardDto.detailStatus
                .nextTierLevel?.run {
                    this.label = replacePlaceholders(element, this.label, logger)
                }
            dashboardDto.detailStatus
                .currentTierLevel.ultimateEndValidity?.run {
                this.label = replacePlaceholders(element, this.label, logger, true)
                this.endValidityLabel?.run { endValidityLabel = replacePlaceholders(element, this, logger, true) }
            }
        } catch (e: Exception) {
            logger?.logException(e)
        }
    }
    return dashboardDto
}

/**
 * Replace string with specific prefix "{#" with keys link to the JSON
 */
internal fun replaceTransactionListStrings(element: JsonElement?, transactionsListResponseDto: TransactionListResponseDto, logger: IFlyingBlueLogger?): TransactionListResponseDto {
    // A null element is a no-op here too. Details are visited only for transactions that pass
    // hasReplaceableString, so a detail holding a token under a transaction that fails that test
    // is left unexpanded.
    if (element != null) {
        try {
            transactionsListResponseDto.transactions.transactionsList?.filter { it.hasReplaceableString() }?.forEach {
                if (containsPlaceholder(it.description)) {
                    // containsPlaceholder returning true guarantees that description is non-null
                    // here.
                    it.description = replacePlaceholders(element, it.description!!, logger)
                }
                it.details?.filter { details -> details.hasReplaceableString() }?.forEach { details ->
                    if (containsPlaceholder(details.description)) {
                        details.description = replacePlaceholders(element, details.description!!, logger)
                    }
                }
            }
        } catch (e: Exception) {
            logger?.logException(e)
        }
    }
    return transactionsListResponseDto
}
