/*
 * Orders membership items by type alone via compareValues. Items with equal types compare as 0,
 * and a null type sorts before any non-null one.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem

class MembershipItemComparator : Comparator<MembershipItem> {
    override fun compare(membershipA: MembershipItem, membershipB: MembershipItem): Int = compareValues(
        membershipA.type, membershipB.type
    )
}
