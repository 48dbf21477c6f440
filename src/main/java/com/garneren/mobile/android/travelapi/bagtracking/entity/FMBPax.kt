/*
 * Passenger row with its bags, filtered to active ones and a display name.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Relation

class FMBPax(paxId: Int, firstName: String, lastName: String) : FMBPaxBase(paxId, firstName, lastName) {
    @Relation(parentColumn = "id", entityColumn = "passengerId")
    var bags = emptyList<FMBBag>()
    /**
     * Active means the bag has a CHECKIN or LOAD milestone.
     */
    fun getActiveBags(): List<FMBBag> {
        return bags.filter { it.hasCheckin() == true || it.hasLoad() == true }
    }
    /**
     * For example, "Ann" and "Lee" give "Ann Lee".
     */
    fun getFullName(): String {
        return "$firstName $lastName"
    }
}
