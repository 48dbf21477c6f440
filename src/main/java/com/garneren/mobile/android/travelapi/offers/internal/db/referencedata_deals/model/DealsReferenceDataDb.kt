/*
 * Parent row of deals reference data for one market, holding the default origin, cabin and trip
 * type as code and label pairs plus a numeric date.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class DealsReferenceDataDb(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                                         val market: String?,
                                         val dealOriginType: String?,
                                         val dealOriginCode: String?,
                                         val dealOriginLabel: String?,
                                         val defaultCabinCode: String?,
                                         val defaultCabinLabel: String?,
                                         val defaultTripTypeCode: String?,
                                         val defaultTripTypeLabel: String?,
                                         val date: Long)
