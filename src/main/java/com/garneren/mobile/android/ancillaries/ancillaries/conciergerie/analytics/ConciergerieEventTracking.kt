/*
 * Sends one page-view analytics event for the Conciergerie screen through the injected
 * IFirebaseRepository, using a fixed page title and the shared ancillaries site section.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Page View Tracking for the Conciergerie module
 */
class ConciergerieEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    fun trackPageView() {
        val params = PageViewProductParams(
            pageTitleCustom = "ancillaries_conciergerie",
            siteSection = SITE_SECTION_VALUE
        )

        // Nothing here prevents duplicates, so each call sends one more event.
        firebaseRepository.sendPageViewEvent(params)
    }

    private companion object {
        const val SITE_SECTION_VALUE = "ancillaries"
    }
}
