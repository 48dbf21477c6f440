/*
 * Reads the loyalty program value sets from the local customer cache through the shared database's
 * customer DAO.
 */
package com.garneren.mobile.android.travelapi.customer

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet

internal suspend fun readLoyaltyProgramValueSets() : List<ValueSet.LoyaltyProgramValueSet> {
    return CustomerComponent.databaseCustomer.customerDao().loadLoyaltyProgramValueSets()
}
