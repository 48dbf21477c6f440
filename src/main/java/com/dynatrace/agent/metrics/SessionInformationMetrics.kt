/*
 * Holds one session's identity and capture flags. A secondary constructor builds the ids from
 * numeric agent data, and the derived flags combine the collection level with session state.
 * DISCARDED marks the absence of a session, with collection OFF and every flag false.
 */
package com.dynatrace.agent.metrics

data class SessionInformationMetrics(
    val instanceId: String,
    val sessionId: String,
    val isGrailEventsCanBeCaptured: Boolean,
    private val crashReporting: Boolean,
    private val sessionActive: Boolean,
    val dataCollectionLevel: DataCollectionLevel,
) {
    /**
     * Construct session information data with a session id built as "agentId_adkVersion-beaconSeed"
     */
    constructor(
        agentId: Long,
        adkVersion: Int,
        beaconSeed: Int,
        isGrailEventsCanBeCaptured: Boolean,
        isCrashReporting: Boolean,
        isSessionActive: Boolean,
        serializedDataCollectionLevel: Int,
    ) : this(
        instanceId = agentId.toString(),
        sessionId = "${agentId}_$adkVersion-$beaconSeed",
        isGrailEventsCanBeCaptured,
        isCrashReporting,
        isSessionActive,
        DataCollectionLevel.fromSerialized(serializedDataCollectionLevel),
    )

    /**
     * Serialized integers map one-to-one to levels, so fromSerialized(1) gives PERFORMANCE.
     */
    enum class DataCollectionLevel(val serialized: Int) {
        OFF(0),
        PERFORMANCE(1),
        USER_BEHAVIOR(2),
        ;

        // True for PERFORMANCE and USER_BEHAVIOR; false only for OFF.
        val isDataCollected: Boolean
            get() = this == PERFORMANCE || this == USER_BEHAVIOR

        companion object {
            /**
             * first throws NoSuchElementException for an unknown value such as 3, so no default
             * level is returned.
             */
            @JvmStatic
            fun fromSerialized(serialized: Int): DataCollectionLevel = DataCollectionLevel.entries.first { it.serialized == serialized }
        }
    }

    /**
     * Computed once at construction from the immutable level.
     */
    private val dataCaptureEnabled: Boolean = dataCollectionLevel.isDataCollected

    val isCrashReporting: Boolean
        get() = crashReporting

    val isSessionActive: Boolean
        get() = sessionActive

    val isDataCaptureEnabled: Boolean
        get() = dataCaptureEnabled

    /**
     * Needs both the Grail flag and an active session; if either is false, this is false.
     */
    val isGrailCaptureActive: Boolean
        get() = isGrailEventsCanBeCaptured && sessionActive

    companion object {
        /**
         * Exposed to Java as a static field; its isGrailCaptureActive and isDataCaptureEnabled are
         * both false.
         */
        @JvmField
        val DISCARDED =
            SessionInformationMetrics(
                instanceId = "",
                sessionId = "this is not a session, discard any events",
                isGrailEventsCanBeCaptured = false,
                crashReporting = false,
                sessionActive = false,
                dataCollectionLevel = DataCollectionLevel.OFF,
            )
    }
}
