/*
 * Declares three empty nested objects inside one singleton namespace, so it holds no constant
 * values.
 */
package com.garneren.mobile.android.scanui.analytics.constants

object ScanEventConstants {
    object TiValues {
    }

    object EventValueValues {
    }

    object EventTypeValues {
    }
}
