/*
 * Room table with one dashboard row per gin, also carrying a cin, miles figures and several
 * nullable @Embedded groups flattened into columns of the same row.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Dashboard(
    @PrimaryKey val gin: String,
    val cin: String,
    val milesBalance: Long? = null,
    val expiringMiles: Long? = null,
    @Embedded val tierLevel: TierLevel? = null,
    @Embedded val tierStatus: TierStatus? = null,
    @Embedded val ultimateStatus: UltimateStatus? = null,
    @Embedded val lastTransaction: LastTransaction? = null,
    @Embedded val link: Link? = null,
    @Embedded val xpCounter: XpCounter? = null,
    val eligible: Boolean = false,
    val tierCode: String? = null,
    val tierLabel: String? = null
) {

    /**
     * Not stored as a column; it starts empty, and DashboardWithMilesValidities fills it with the
     * related rows after loading.
     */
    @Ignore
    var milesValidities: List<MilesValidity> = emptyList()

}
