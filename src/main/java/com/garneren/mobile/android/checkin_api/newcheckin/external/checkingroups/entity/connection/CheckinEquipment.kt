/*
 * Describes equipment by optional type, owner code and owner name, each null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinEquipment(
    val type: String? = null,
    val ownerCode: String? = null,
    val ownerName: String? = null
) : Parcelable
