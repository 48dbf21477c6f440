/*
 * Holds an injected Firebase analytics repository in a class with no body.
 */
package com.tornetec.android.totoro.partners.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class PartnersGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
)
