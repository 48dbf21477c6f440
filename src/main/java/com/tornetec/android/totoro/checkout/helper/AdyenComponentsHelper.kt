package com.tornetec.android.totoro.checkout.helper

import com.adyen.checkout.core.AdyenLogLevel
import com.adyen.checkout.core.AdyenLogger
import com.adyen.checkout.core.Environment
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled

object AdyenComponentsHelper {
    /**
     * Configures the Adyen logging settings based on the build type.
     *
     * This method enables verbose Adyen logging when the build type is not enabled; otherwise the logging
     * settings are left untouched.
     */
    fun configureLogging() {
        // Only raises the level. When the build type is enabled, the logger keeps whatever level
        // it already had.
        if (!isBuildTypeEnabled()) {
            AdyenLogger.setLogLevel(AdyenLogLevel.VERBOSE)
        }
    }

    /**
     * Retrieves the appropriate environment for Adyen components based on the build type.
     *
     * @return The environment to be used (TEST when the build type is not enabled).
     */
    fun getEnvironment(): Environment {
        // Both this and configureLogging key on isBuildTypeEnabled(), so verbose logging goes
        // together with TEST.
        return if (isBuildTypeEnabled()) {
            Environment.LIVE
        } else {
            Environment.TEST
        }
    }
}
