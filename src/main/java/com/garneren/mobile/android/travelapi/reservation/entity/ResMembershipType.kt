package com.garneren.mobile.android.travelapi.reservation.entity

class ResMembershipType : ResPair(), Comparable<String> {

    // Compares by position in the priority list
    override fun compareTo(other: String): Int {
        // Codes missing from the list get index -1 and sort before every listed one.
        return membershipPriorities.indexOf(this.code)
            .compareTo(membershipPriorities.indexOf(other))
    }
}
