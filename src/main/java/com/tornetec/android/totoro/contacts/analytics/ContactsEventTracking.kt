/*
 * Holds the analytics repository and a fixed z_application value of "contact_us"; the class
 * declares no methods.
 */
package com.tornetec.android.totoro.contacts.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class ContactsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
) {

    private val applicationParams: Map<String, String> = mapOf(
        "z_application" to "contact_us"
    )
}
