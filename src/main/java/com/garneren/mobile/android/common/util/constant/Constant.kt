package com.garneren.mobile.android.common.util.constant

import java.util.Locale

object Constant {

    /**
     * Entries mix spaces and underscores, e.g. REBOOKING SUCCESSFUL vs NO_SHOW; keep each exactly
     * as written.
     */
    val disruptionReasons = listOf("CANCELLATION", "MISCONNECTION", "REBOOKING SUCCESSFUL", "REBOOKING UNSUCCESSFUL", "DISRUPTION_MANUAL_ACTION", "NO_SHOW", "DELAY")

    // company codes
    const val COMPANY_CODE_KL: String = "KL"
    /**
     * toCompanyCode returns this only for "tornetec" in any case; every other flavor, including
     * empty, maps to KL.
     */
    const val COMPANY_CODE_AF: String = "AF"

    // paid upgrade codes
    val paidUpgradeCodes: List<String> = listOf("PAID UPGRADE", "PAID UPGRADE-AF")
    private val paidUpgradeKlLabels: List<String> =
        listOf("Paid Upgrade-KL", "Paid Upgrade-KL P-B", "Paid Upgrade-AF E-B", "Paid Upgrade-AF P-B")
    private val paidUpgradeEndLabels: List<String> =
        listOf("Paid Upgrade-KL E-P", "Paid Upgrade-AF E-P")

    // flavor name -> company code
    fun toCompanyCode(flavor: String): String = if (flavor.lowercase(Locale.ROOT) == "tornetec") COMPANY_CODE_AF else COMPANY_CODE_KL
}
