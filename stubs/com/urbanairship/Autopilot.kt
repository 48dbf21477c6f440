// Stand-in for the push SDK's autopilot (not on Maven Central): the class the manifest names for
// the SDK to take its configuration from at start. A null configuration means no take-off.
package com.urbanairship

import android.content.Context

open class Autopilot {
    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null
}
