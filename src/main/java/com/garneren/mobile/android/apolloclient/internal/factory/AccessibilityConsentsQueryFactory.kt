/*
 * Maps the generated consent query and mutation results into the app's consent models, and both
 * use one shared mapper for each consent fragment.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.GetConsentsQuery
import com.garneren.android.trinity.UpdateConsentsMutation
import com.garneren.android.trinity.fragment.CustomerConsents
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerConsentData
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerConsentsData
import com.garneren.mobile.android.apolloclient.model.customersettings.UpdateConsentsData

/**
 * Copies the five fragment fields one to one.
 */
fun CustomerConsents.toCustomerConsentData(): CustomerConsentData {
    return CustomerConsentData(
        id = id,
        code = code,
        name = name,
        description = description,
        consentGiven = consentGiven
    )
}

/**
 * A null Data, or a null customerSettings or consents, gives CustomerConsentsData with null
 * consents. An empty list stays empty.
 */
fun GetConsentsQuery.Data?.toCustomerConsents() = CustomerConsentsData(
    consents = this?.customerSettings?.consents?.map { it.customerConsents.toCustomerConsentData() }
)

/**
 * Handles nulls the same way as the query mapper but reads updateConsents instead.
 */
fun UpdateConsentsMutation.Data?.toUpdateConsents() = UpdateConsentsData(
    consents = this?.updateConsents?.map { it.customerConsents.toCustomerConsentData() }
)
