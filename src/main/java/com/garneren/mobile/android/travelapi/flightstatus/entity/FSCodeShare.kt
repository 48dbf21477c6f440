/*
 * Room table row pairing an airline code with a marketing flight number, plus optional details.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class FSCodeShare(
    val airlineCode: String,
    val marketingFlightNumber: String
) : Serializable {
    /**
     * Left at 0, Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    var type: String? = null
    var airlineName: String? = null

    var operationalSuffix: String? = null
    var code: String? = null

    var legId: Long? = null
}
