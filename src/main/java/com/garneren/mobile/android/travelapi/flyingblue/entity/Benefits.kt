/*
 * Room query result that joins a BenefitsBase row with every Benefit row sharing its cin, then
 * splits those benefits by their ultimate flag. ultimateBenefits and regularBenefits each build a
 * new list from the current benefits list on every access, so together they cover each benefit
 * exactly once.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Relation

/**
 * Information about the user's benefits.
 */
class Benefits(
    cin: String,
    startValidityDate: Long,
    platinumForLife: PlatinumForLife?,
    tierStatus: TierStatus,
    ultimateStatus: UltimateStatus?,
    tierLabel: String?,
    ultimateEligibility: UltimateEligibility?,
    statusCode: String?
) : BenefitsBase(
    cin,
    startValidityDate,
    platinumForLife,
    tierStatus,
    ultimateStatus,
    tierLabel,
    ultimateEligibility,
    statusCode
) {

    @Relation(parentColumn = "cin", entityColumn = "cin")
    var benefits: List<Benefit> = emptyList()

    /**
     * For example, benefits [A ultimate, B not] gives [A] here and [B] from regularBenefits; an
     * empty benefits list gives empty lists from both.
     */
    val ultimateBenefits: List<Benefit>
        get() {
            val filteredBenefits = ArrayList<Benefit>()
            for (benefit in benefits) {
                if (benefit.isUltimate) {
                    filteredBenefits.add(benefit)
                }
            }
            return filteredBenefits
        }

    val regularBenefits: List<Benefit>
        get() {
            val filteredBenefits = ArrayList<Benefit>()
            for (benefit in benefits) {
                if (!benefit.isUltimate) {
                    filteredBenefits.add(benefit)
                }
            }
            return filteredBenefits
        }

}
