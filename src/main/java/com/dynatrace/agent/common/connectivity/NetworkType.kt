/*
 * Lists network kinds, each tied to a wire name string that fromWireName maps back to the
 * constant.
 */
package com.dynatrace.agent.common.connectivity

import com.dynatrace.android.agent.util.Utility

public enum class NetworkType(public val wireName: String) {
    WIFI(wireName = "wifi"),
    CELLULAR(wireName = "cell"),
    ETHERNET(wireName = "wired"),
    OTHER(wireName = "unknown"),
    NONE(wireName = "unavailable"),
    ;

    public companion object {
        /**
         * Matches the exact wire name, so "cell" gives CELLULAR; any other string, including a
         * constant name such as "WIFI", is logged and yields NONE instead of throwing.
         */
        public fun fromWireName(value: String): NetworkType =
            when (value) {
                WIFI.wireName -> WIFI
                CELLULAR.wireName -> CELLULAR
                ETHERNET.wireName -> ETHERNET
                OTHER.wireName -> OTHER
                NONE.wireName -> NONE
                else -> {
                    Utility.a(LOG_COMPONENT_NAME, "failed to resolve network type '$value'")
                    NONE
                }
            }

        private const val LOG_COMPONENT_NAME = "dtxEnrichment"
    }
}
