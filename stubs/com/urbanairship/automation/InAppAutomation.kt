// Stand-in for the push SDK's in-app messaging automation (no registry serves the SDK): only the
// shared instance and its on/off flag, which MetricsManager sets from the user's consent; kept in
// memory, nothing is shown.
package com.urbanairship.automation

class InAppAutomation private constructor() {

    /** Whether in-app messages may be shown. */
    var isEnabled: Boolean = false
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    companion object {
        private val instance = InAppAutomation()

        @JvmStatic
        fun shared(): InAppAutomation = instance
    }
}
