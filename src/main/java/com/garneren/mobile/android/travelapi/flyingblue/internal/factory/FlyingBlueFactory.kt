/*
 * Turns loyalty-program API response DTOs into domain entities for benefits, the dashboard, the
 * card and transaction history. Each internal entry point stamps its result with
 * System.currentTimeMillis() as the sync time and hands nested pieces to private extension
 * mappers. Most "yyyy-MM-dd" date strings go through parseDateToMillis, which yields 0 instead of
 * throwing. XP amounts are picked from typed lists by the "XP_TIER" and "XP_ULTI" codes, and the
 * first match wins. List properties such as benefits, labels, milesValidities, transactions and
 * details are assigned in apply blocks after construction.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.flyingblue.entity.BecomeUltimate
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefit
import com.garneren.mobile.android.travelapi.flyingblue.entity.BenefitLabel
import com.garneren.mobile.android.travelapi.flyingblue.entity.Benefits
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.KeepTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.LastTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.Link
import com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity
import com.garneren.mobile.android.travelapi.flyingblue.entity.NextTierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.PlatinumForLife
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.UltimateEligibility
import com.garneren.mobile.android.travelapi.flyingblue.entity.UltimateStatus
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransaction
import com.garneren.mobile.android.travelapi.flyingblue.entity.UserTransactions
import com.garneren.mobile.android.travelapi.flyingblue.entity.XpCounter
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.BenefitsDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.BenefitsResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.CardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.DashboardDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.DetailsStatusDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.FbStatusDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.TransactionListResponseDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.UltimateEligibilityDto
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the benefits entity for one cin. Every optional section of the response maps to null or
 * an empty list when it is absent.
 */
internal fun createBenefits(cin: String, dto: BenefitsResponseDto): Benefits {
    val lastSyncTime = System.currentTimeMillis()

    val pflDto = dto.platinumForLife
    // PlatinumForLife is built only when the section exists, but its counter and target are then
    // read without null checks.
    val pfl = if (pflDto != null) {
        PlatinumForLife(
            label = pflDto.label,
            pflDto.pflCounter.yearsCounter,
            pflDto.pflCounter.label,
            pflDto.pflTarget.label,
            pflDto.description
        )
    } else {
        null
    }
    val tierStatus = dto.status.toTierStatus()

    // dto.fbLevel is the value passed into toUltimateStatus and becomes the first UltimateStatus
    // argument.
    val ultimateStatus = dto.ultimate?.toUltimateStatus(dto.fbLevel)

    return Benefits(
        cin,
        lastSyncTime,
        pfl,
        tierStatus,
        ultimateStatus,
        dto.benefitCondition?.href.takeIf { !it.isNullOrEmpty() },
        dto.ultimateEligibility?.toUltimateEligibility(),
        dto.ultimateRemark?.subLabel
    ).apply {
        // Current benefits come first, then next benefits, each group sorted by ascending
        // priority. For example, current priorities [3, 1] and next [2] give current-1, current-3,
        // next-2. A null group contributes nothing.
        benefits = dto.currentBenefits
            ?.sortedBy { it.priority }
            ?.map { it.toCurrentBenefit(cin) }
            .orEmpty() +
                dto.nextBenefits
                    ?.sortedBy { it.priority }
                    ?.map { it.toNextBenefit(cin) }
                    .orEmpty()
    }
}

/**
 * A missing qualifying-period end date stays null, while an unparsable one becomes 0 through
 * parseDateToMillis.
 */
private fun FbStatusDto.toXpCounter(): XpCounter {
    return XpCounter(
        xp.labelXP,
        xp.xpAmount,
        qualifyingPeriod.endDate?.let { parseDateToMillis(it) },
        ultimate,
        threshold.targetFbLevel,
    )
}

/**
 * Converts a "yyyy-MM-dd" string to epoch millis at midnight in the JVM default time zone. A new
 * SimpleDateFormat is created on each call because that class is not thread-safe and must not be
 * shared. A result of 0 cannot be told apart from the epoch itself, so callers treat 0 as
 * "unknown".
 */
private fun parseDateToMillis(dateString: String): Long {
    val format = "yyyy-MM-dd"
    return try {
        val dateFormat = SimpleDateFormat(format, Locale.US)
        val date = dateFormat.parse(dateString)
        // parse is a platform call, so the elvis operator covers a null Date as well as the
        // ParseException branch.
        date?.time ?: 0
    } catch (e: ParseException) {
        0
    }
}

/**
 * Every nested block (counter, end validity, eligibility date, becomeUltimate) is optional, and
 * each one missing leaves its fields null rather than failing.
 */
private fun UltimateEligibilityDto.toUltimateEligibility(): UltimateEligibility {
    return UltimateEligibility(
        this.rank,
        this.counter?.xpCounterUltimate,
        this.counter?.label,
        this.endValidity?.date?.let { parseDateToMillis(it) },
        this.endValidity?.label,
        this.eligibilityDate?.date?.let { parseDateToMillis(it) },
        this.eligibilityDate?.label,
        becomeUltimate = this.becomeUltimate?.let {
            BecomeUltimate(
                it.label,
                it.threshold,
                it.percentageThreshold,
                it.priority
            )
        }
    )
}

/**
 * Marks the benefit as upcoming with false. A null label becomes an empty string and a null
 * benefitsList becomes no labels.
 */
private fun BenefitsDto.toNextBenefit(cin: String): Benefit {
    return Benefit(cin, this.label ?: "", false).apply {
        labels = this@toNextBenefit.benefitsList?.map { BenefitLabel(it) } ?: listOf()
    }
}

/**
 * Same mapping as toNextBenefit, except that true marks the benefit as currently held.
 */
private fun BenefitsDto.toCurrentBenefit(cin: String): Benefit {
    return Benefit(cin, this.label ?: "", true).apply {
        labels = this@toCurrentBenefit.benefitsList?.map { BenefitLabel(it) } ?: listOf()
    }
}

/**
 * The counter defaults to 0 when absent. The end label prefers endValidityLabel and falls back to
 * label. The last UltimateStatus argument is always null here, whereas toCurrentUltimateStatus
 * fills it from becomeUltimate.
 */
private fun BenefitsResponseDto.BenefitsUltimateDto.toUltimateStatus(cin: String): UltimateStatus {
    val xpCounterUltimate = this.ultimateCounter?.xpCounterUltimate ?: 0

    val endValidityMillis =
        this.ultimateEndValidity?.date?.let { parseDateToMillis(it) }

    val endValidityLabel = this.ultimateEndValidity?.endValidityLabel ?: this.ultimateEndValidity?.label

    val keepUltimate = this.keepUltimate?.let { keepTier ->
        KeepTierLevel(
            keepTier.threshold,
            percentageThreshold = keepTier.percentageThreshold,
            label = keepTier.label
        )
    }

    return UltimateStatus(
        cin,
        xpCounterUltimate,
        endValidityMillis,
        endValidityLabel,
        keepUltimate,
        null
    )
}

/**
 * gin is left-padded with zeros to 12 characters, so "12345" becomes "000000012345", and longer
 * values pass through unchanged. lastTransaction is null when either the transaction or its date
 * is missing. The club flag is false when fbClubs is null.
 */
internal fun DashboardDto.toDashboard(): Dashboard {
    return Dashboard(
        gin = this.individualDto.gin.padStart(12, '0'),
        cin = this.individualDto.cin,
        System.currentTimeMillis(),
        this.miles.amount,
        tierLevel = TierLevel(this.fbLevelCode, this.fbLevel),
        this.detailStatus.toTierStatus(),
        ultimateStatus = this.detailStatus.toCurrentUltimateStatus(this.fbLevel),
        lastTransaction = this.lastTransaction?.let { txn ->
            txn.date?.let { date ->
                LastTransaction(
                    date = parseDateToMillis(date),
                    description = txn.description,
                    milesAmount = txn.milesAmount,
                    txn.xpActivity?.firstOrNull { it.type == "XP_TIER" }?.amount,
                    txn.xpActivity?.firstOrNull { it.type == "XP_ULTI" }?.amount,
                    iconUrl = txn.iconURL
                )
            }
        },
        Link(
            this.detailStatus.benefits.rel,
            href = this.detailStatus.benefits.href
        ),
        xpCounter = this.fbStatus.toXpCounter(),
        this.fbClubs?.any { it.code == "HIPPOCAMPE" } ?: false,
        this.cardImage.href,
        this.frequentFlyerCard.href
    ).apply {
        // Sorted by ascending rank. Inside apply, this.gin is the Dashboard's already padded gin.
        // The validity date is parsed directly rather than through parseDateToMillis, so a
        // malformed string throws ParseException out of toDashboard instead of becoming 0.
        milesValidities = this@toDashboard.milesValidities
            ?.sortedBy { it.rank }
            ?.map {
                MilesValidity(
                    gin = this.gin,
                    milesAmount = it.milesAmount,
                    validityDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it.validityDate)?.time,
                    label = it.label,
                )
            }.orEmpty()
    }
}


/**
 * Returns null when there is no ultimate counter, so the dashboard then has no ultimate status at
 * all.
 */
private fun DetailsStatusDto.toCurrentUltimateStatus(cin: String): UltimateStatus? {
    if (this.currentTierLevel.ultimateCounter == null) {
        return null
    }

    val endValidityMillis =
        this.currentTierLevel.ultimateEndValidity?.date?.let { parseDateToMillis(it) }
    val endValidityLabel =
        this.currentTierLevel.ultimateEndValidity?.endValidityLabel
            ?: this.currentTierLevel.ultimateEndValidity?.label
    val keepUltimate = this.currentTierLevel.keepUltimate?.let {
        KeepTierLevel(
            it.threshold,
            percentageThreshold = it.percentageThreshold,
            label = it.label
        )
    }
    // becomeUltimate reuses the KeepTierLevel shape: threshold, percentage and label.
    val becomeUltimate = this.currentTierLevel.becomeUltimate?.let {
        KeepTierLevel(
            it.threshold,
            percentageThreshold = it.percentageThreshold,
            label = it.label
        )
    }
    // The null check at the top lets ultimateCounter be dereferenced without a safe call, while
    // its xpCounterUltimate may still be null and then defaults to 0.
    val ultimateCounter = this.currentTierLevel.ultimateCounter.xpCounterUltimate ?: 0

    return UltimateStatus(
        cin,
        ultimateCounter,
        endValidityMillis,
        endValidityLabel,
        keepUltimate,
        becomeUltimate
    )
}


/**
 * Current-tier XP defaults to 0. The end-of-period label prefers labelEndOfQualifyingPeriod over
 * label, and the end date becomes null when absent or 0 when unparsable.
 */
private fun DetailsStatusDto.toTierStatus(): TierStatus {
    val endValidityMillis =
        this.currentTierLevel.currentTierEndValidity?.date?.let { parseDateToMillis(it) }
    val labelEndOfQualifyingPeriod =
        this.currentTierLevel.currentTierEndValidity?.labelEndOfQualifyingPeriod
            ?: this.currentTierLevel.currentTierEndValidity?.label
    // For the current tier, xpAmount rather than a threshold field fills the first KeepTierLevel
    // slot.
    val keepCurrentTierLevel = this.currentTierLevel.keepCurrentTierLevel?.let {
        KeepTierLevel(
            it.xpAmount,
            percentageThreshold = it.percentageThreshold,
            label = it.label
        )
    }
    // nextTierLevel stays null whenever the response has no next tier section.
    val nextTierLevel = this.nextTierLevel?.let {
        NextTierLevel(
            label = it.label,
            xpAmount = it.xpAmount,
            percentageThreshold = it.percentageThreshold,
            it.tierLevelCode,
            tierLevel = it.tierLevel
        )
    }
    val currentTierXp = this.currentTierLevel.currentTierLevelXP?.xpAmount ?: 0

    return TierStatus(
        this.currentTierLevel.tierLevel,
        currentTierXp,
        endValidityMillis,
        labelEndOfQualifyingPeriod,
        keepCurrentTierLevel,
        nextTierLevel = nextTierLevel
    )
}

/**
 * Copies the card's recto and verso values and stamps the current time.
 */
internal fun toFbCard(cin: String, dto: CardDto): FBCard {
    return FBCard(
        cin = cin,
        recto = dto.recto,
        verso = dto.verso,
        System.currentTimeMillis()
    )
}
/**
 * The global tier and ultimate XP are the first xpGlobals entries of each type, and each is null
 * if the list is null or has no entry of that type.
 */
internal fun toUserTransactions(cin: String, dto: TransactionListResponseDto): UserTransactions {
    val lastSyncTime = System.currentTimeMillis()
    // Null when the response carries no more-transactions link.
    val moreTransactionsHref = dto.transactions.moreTransactions?.href

    val globalTierXP = dto.milesAndXPCounter.xpGlobals
        ?.firstOrNull { it.type == "XP_TIER" }
        ?.amount

    val globalUltimateXP = dto.milesAndXPCounter.xpGlobals
        ?.firstOrNull { it.type == "XP_ULTI" }
        ?.amount

    return UserTransactions(
        cin = cin,
        lastSyncTime,
        moreTransactionsHref,
        globalTierXP,
        globalUltimateXP
    ).apply {
        transactions = mapTransactions(cin, dto.transactions.transactionsList)
    }
}

/**
 * A null list yields an empty result. A missing description shows as "-", and the transaction date
 * is always parsed, becoming 0 when malformed.
 */
private fun mapTransactions(
    cin: String,
    transactionsDtoList: List<TransactionListResponseDto.TransactionsListDto.TransactionDto>?
): List<UserTransaction> {
    return transactionsDtoList?.map { txDto ->
        UserTransaction(
            cin,
            txDto.description ?: "-",
            parseDateToMillis(txDto.transactionDate),
            txDto.xpActivity?.firstOrNull { it.type == "XP_TIER" }?.amount,
            txDto.xpActivity?.firstOrNull { it.type == "XP_ULTI" }?.amount,
            txDto.milesAmount,
            txDto.iconURL
        ).apply {
            // A null or empty activityDate gives a null date rather than 0. xpActivityDetails is
            // read without a null check, unlike xpActivity on the parent transaction.
            details = txDto.details?.map { tx ->
                Detail(
                    tx.description ?: "-",
                    tx.origin,
                    tx.destination,
                    tx.activityDate.takeIf { it.isNotNullOrEmpty() }?.let { parseDateToMillis(it) },
                    tx.milesAmount,
                    tx.xpActivityDetails.firstOrNull { it.type == "XP_TIER" }?.amount,
                    tx.xpActivityDetails.firstOrNull { it.type == "XP_ULTI" }?.amount,
                    tx.iconURL
                )
            }.orEmpty()
        }
    }.orEmpty()
}
