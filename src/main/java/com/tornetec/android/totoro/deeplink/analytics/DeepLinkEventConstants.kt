/*
 * Namespace for event and type value constants; both nested objects hold no members.
 */
package com.tornetec.android.totoro.deeplink.analytics

object DeepLinkEventConstants {

    object EventsValues {

    }

    object TypeValues {

    }
}
