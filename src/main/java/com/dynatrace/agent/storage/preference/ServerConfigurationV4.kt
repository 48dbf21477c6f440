package com.dynatrace.agent.storage.preference

/**
 * Server relevant configurations for the agent.
 *
 * @param revision   Config version.
 * @param capture    OneAgent enabled.
 * @param userInteractionsCapture User interaction types to capture.
 * @param tracestateKeyPrefix Prefix of the key used in the tracestate header.
 */
data class ServerConfigurationV4(
    val revision: Long,
    val maxBeaconSizeKib: Int,
    val maxEventSizeKib: Int,
    val capture: Boolean,
    val userInteractionsCapture: List<String>,
    val tracestateKeyPrefix: String,
    val traceContextEnabled: Boolean,
) {
    companion object {
        /**
         * Shared default with capture and trace context on and no interaction types listed, so
         * both "all" checks return false until a server config lists "all".
         */
        private val DEFAULT: ServerConfigurationV4 =
            ServerConfigurationV4(0, 1024, 256, true, emptyList(), "", true)

        fun getDefault(): ServerConfigurationV4 {
            return DEFAULT
        }
    }

    /**
     * True only for the exact entry "all"; other listed type names do not enable it.
     */
    fun captureAllUserInteractions(): Boolean = userInteractionsCapture.contains("all")
    fun isAllUserInteractionsEnabled(): Boolean = userInteractionsCapture.contains("all")
}
