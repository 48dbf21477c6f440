package com.tornetec.android.totoro.mytrips.analytics.constant

/**
 * [TripGtmConstants] groups the GTM event and screen constants of the "my Trips" feature
 */
internal class TripGtmConstants {
    /**
     * Callers reach these objects as TripGtmConstants.PageNames and similar, without creating an
     * instance.
     */
    object PageNames {
    }

    object PageTitles {
    }

    object Context {
    }

    object OverlaySelector {
    }

    object Common {
    }

    object Interaction {
    }

    object EventValues {
    }

    object ResponseApi {
    }
}
