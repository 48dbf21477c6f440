package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.data.dcp.DCPSelectedCardInfo

/**
 * Extension function to check the co-badge codes of the selected card.
 * This function checks if there are exactly two codes in this payment method and one of them is CE.
 *
 * @return true if there are two codes and one of them is CE.
 */
fun DCPSelectedCardInfo.isOnlyCeSelected(): Boolean {
    // The match on CE is case-sensitive. Three codes that include CE return false.
    return coBadgeCodes.size == 2 && coBadgeCodes.contains("CE")
}
