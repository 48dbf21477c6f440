/*
 * Declares two empty nested objects inside one singleton namespace, holding no constant values.
 */
package com.garneren.mobile.android.scanui.analytics.constants

object ScanGTMConstants {

    object Common {
    }


    object Scan {
    }
}
