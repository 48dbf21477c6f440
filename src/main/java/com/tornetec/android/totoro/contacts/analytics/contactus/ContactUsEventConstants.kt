/*
 * Arranges Contact Us analytics constants into nested singleton namespaces visible only within the
 * module. None of these objects declares any members.
 */
package com.tornetec.android.totoro.contacts.analytics.contactus

internal object ContactUsEventConstants {

    object Common

    object EventsValues {
        object ContactUsValues

        object EventsPlacesValues

        object EventsTypeValues
    }

    object FeatureValues

    object SupportValues

    object TIValues

    object TagNameValues
}
