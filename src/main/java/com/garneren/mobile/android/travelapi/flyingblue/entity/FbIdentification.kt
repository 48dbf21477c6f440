/*
 * Mutable identification data whose level structure list defaults to empty and is kept out of Room
 * column mapping by @Ignore.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Ignore

data class FbIdentification(
    var fbLevelCode: String = "",
    var fbLevelLabel: String? = null,
    var fbLogoCode: String? = null,
    var fbLogoUrl: String? = null,
    var priority1A: Int? = null,
    var ptc: String? = null,
    var sktEliteLevel: Int? = null,
    @Ignore var fbLevelStructure: List<FbLevelStructure> = listOf()
)
