/*
 * Holds the parsed dashboard answer as a tree of data classes. The root groups identity, the miles
 * balance, the tier code and label, status details, the last transaction, XP status, clubs, two
 * links and the miles validities. Most members default to an empty object or an empty string, so a
 * part left out still yields a value. Only lastTransaction, fbClubs and milesValidities can be
 * null.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * Answer of the dashboard endpoint. Labels may hold "{#/path}" placeholders that
 * replaceDashboardStrings fills from the same answer, hence the vars.
 */
internal data class DashboardDto(
    val individualDto: IndividualDto = IndividualDto(),
    val miles: MilesDto = MilesDto(),
    val fbLevelCode: String = "",
    val fbLevel: String = "",
    val detailStatus: DetailsStatusDto = DetailsStatusDto(),
    val lastTransaction: LastTransactionDto? = null,
    val fbStatus: FbStatusDto = FbStatusDto(),
    val fbClubs: List<FbClubDto>? = null,
    val cardImage: LinkDto = LinkDto(),
    val frequentFlyerCard: LinkDto = LinkDto(),
    val milesValidities: List<MilesValidityDto>? = null
)

internal data class IndividualDto(
    val gin: String = "",
    val cin: String = ""
)

internal data class MilesDto(
    val amount: Long? = null
)

/**
 * The date stays a raw string, and xpActivity carries the XP amounts, one entry per kind.
 */
internal data class LastTransactionDto(
    val date: String? = null,
    var description: String? = null,
    val milesAmount: Int? = null,
    val xpActivity: List<XpActivityDto>? = null,
    val iconURL: String? = null
)

/** An XP amount by kind: "XP_TIER" or "XP_ULTI". */
internal data class XpActivityDto(
    val type: String? = null,
    val amount: Int? = null
)

internal data class FbClubDto(
    val code: String? = null
)

/**
 * rank defaults to 0 and validityDate and label to empty strings, while milesAmount stays null
 * when absent.
 */
internal data class MilesValidityDto(
    val rank: Int = 0,
    val milesAmount: Long? = null,
    val validityDate: String = "",
    var label: String = ""
)

internal data class LinkDto(
    val rel: String = "",
    val href: String = ""
)
