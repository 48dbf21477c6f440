/*
 * Holds the agent's current configuration as an immutable value and pushes it to subscribers
 * whenever a change actually alters it. Callers pass a ConfigurationTransform to applyTransform.
 * The current value is turned into a Builder, the transform edits it, and the rebuilt value is
 * compared with the current one by field-wise equals. Only when they differ is the stored value
 * replaced and its toMap form, keyed by ConfigChange ids, handed to each subscriber. Reads and
 * writes of the stored value happen under one lock, so transforms are applied one at a time.
 */
package com.dynatrace.android.agent.conf

/**
 * The subscribers set is stored as passed in rather than copied, and it is iterated on each
 * published change.
 */
class ConfigurationPublisher @JvmOverloads constructor(
    private val limit: Int = 10,
    private val subscribers: MutableSet<ConfigurationSubscriber> = mutableSetOf()
) {

    /**
     * Guards configuration and the iteration over subscribers; applyTransform is the only place
     * that touches either after construction.
     */
    private val lock = Any()
    /**
     * Starts from the Builder defaults, so before any transform agentStatus and
     * traceContextEnabled are true, the other flags are false, the strings are empty and
     * dataCollectionLevel is 0.
     */
    private var configuration: ConfigurationUpdate =
        ConfigurationUpdate.Builder()
            .build()

    /**
     * Each call runs under the lock, so two concurrent transforms cannot both read the same old
     * value and lose one change. Subscribers are called synchronously on the caller's thread while
     * the lock is still held, so a slow subscriber delays other callers.
     */
    internal fun applyTransform(configurationTransform: ConfigurationTransform) {
        synchronized(lock) {
            // toBuilder copies every field, so a transform that sets nothing rebuilds an equal
            // value.
            val updated = configurationTransform.transform(configuration.toBuilder()).build()
            // This check suppresses no-op updates. For example, setAgentStatus(true) on the
            // initial value compares equal and notifies no one, while setSessionId("a") differs in
            // sessionId and triggers a notification.
            if (updated != configuration) {
                configuration = updated
                // The whole map of eleven entries is sent, not just the changed fields, and the
                // same map instance is given to every subscriber.
                configuration.toMap().let { updatedMap ->
                    subscribers.forEach { it.onConfigurationChanged(updatedMap) }
                }
            }
        }
    }

    /**
     * map a configuration state to a map of values.
     * Critical: If you add something to the ConfigurationUpdate you must put them into a map
     */
    class ConfigurationUpdate(
        private val is3rdGenEnabled: Boolean,
        private val isTouchInteractionEnabled: Boolean,
        private val tracestateKeyPrefix: String,
        private val instanceId: String,
        private val sessionId: String,
        private val applicationId: String,
        private val dataCollectionLevel : Int,
        private val crashReporting : Boolean,
        private val trafficControl: Boolean,
        private val agentStatus: Boolean,
        private val traceContextEnabled: Boolean
    ) {
        /**
         * Arguments must follow the Builder constructor's order; several are same-typed Booleans
         * or Strings, so a swap would still compile and silently move values between fields.
         */
        internal fun toBuilder(): Builder = Builder(
            is3rdGenEnabled,
            isTouchInteractionEnabled,
            tracestateKeyPrefix,
            instanceId,
            sessionId,
            applicationId,
            dataCollectionLevel,
            crashReporting,
            trafficControl,
            agentStatus,
            traceContextEnabled
        )

        /**
         * Any field added to the class needs an entry here and a ConfigChange id, otherwise
         * subscribers never receive it.
         */
        internal fun toMap() = mapOf(
            ConfigChange.IS_3RDGEN_ENABLED.id to is3rdGenEnabled,
            ConfigChange.IS_TOUCHES_ENABLED.id to isTouchInteractionEnabled,
            ConfigChange.TRACESTATE_KEY_PREFIX.id to tracestateKeyPrefix,
            ConfigChange.INSTANCE_ID.id to instanceId,
            ConfigChange.SESSION_ID.id to sessionId,
            ConfigChange.APPLICATION_ID.id to applicationId,
            ConfigChange.DATA_COLLECTION_LEVEL.id to dataCollectionLevel,
            ConfigChange.CRASH_REPORTING.id to crashReporting,
            ConfigChange.TRAFFIC_CONTROL.id to trafficControl,
            ConfigChange.AGENT_STATUS.id to agentStatus,
            ConfigChange.TRACE_CONTEXT_ENABLED.id to traceContextEnabled
        )

        /**
         * Compares all eleven fields; applyTransform relies on this to decide whether to notify,
         * so a field left out here would let its changes go unpublished.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConfigurationUpdate) return false

            if (is3rdGenEnabled != other.is3rdGenEnabled) return false
            if (isTouchInteractionEnabled != other.isTouchInteractionEnabled) return false
            if (tracestateKeyPrefix != other.tracestateKeyPrefix) return false
            if (instanceId != other.instanceId) return false
            if (sessionId != other.sessionId) return false
            if (applicationId != other.applicationId) return false
            if(dataCollectionLevel != other.dataCollectionLevel) return false
            if(crashReporting != other.crashReporting) return false
            if(trafficControl != other.trafficControl) return false
            if(agentStatus != other.agentStatus) return false
            if(traceContextEnabled != other.traceContextEnabled) return false

            return true
        }

        /**
         * Combines the same fields as equals with the usual multiply-by-31 scheme, so equal values
         * get equal hash codes.
         */
        override fun hashCode(): Int {
            var result = is3rdGenEnabled.hashCode()
            result = 31 * result + isTouchInteractionEnabled.hashCode()
            result = 31 * result + tracestateKeyPrefix.hashCode()
            result = 31 * result + instanceId.hashCode()
            result = 31 * result + sessionId.hashCode()
            result = 31 * result + applicationId.hashCode()
            result = 31 * result + dataCollectionLevel.hashCode()
            result = 31 * result + crashReporting.hashCode()
            result = 31 * result + trafficControl.hashCode()
            result = 31 * result + agentStatus.hashCode()
            result = 31 * result + traceContextEnabled.hashCode()
            return result
        }

        override fun toString(): String {
            return "ConfigurationUpdate(is3rdGenEnabled=$is3rdGenEnabled, isTouchInteractionEnabled=$isTouchInteractionEnabled, tracestateKeyPrefix=$tracestateKeyPrefix, instanceId=$instanceId, sessionId=$sessionId, applicationId=$applicationId, dataCollectionLevel=$dataCollectionLevel, crashReporting=$crashReporting, trafficControl=$trafficControl, agentStatus=$agentStatus, traceContextEnabled=$traceContextEnabled)"
        }

        /**
         * Mutable counterpart used by transforms; each setter returns the same instance, so calls
         * can be chained inside a ConfigurationTransform lambda.
         */
        internal class Builder @JvmOverloads constructor(
            private var is3rdGenEnabled: Boolean = false,
            private var isTouchInteractionEnabled: Boolean = false,
            private var tracestateKeyPrefix: String = "",
            private var instanceId: String = "",
            private var sessionId: String = "",
            private var applicationId: String = "",
            private var dataCollectionLevel: Int = 0,
            private var crashReporting: Boolean = false,
            private var trafficControl: Boolean = false,
            private var agentStatus: Boolean = true,
            private var traceContextEnabled: Boolean = true
            ) {

            /**
             * Same positional-order rule as toBuilder: arguments must match the
             * ConfigurationUpdate constructor exactly.
             */
            fun build(): ConfigurationUpdate = ConfigurationUpdate(
                is3rdGenEnabled,
                isTouchInteractionEnabled,
                tracestateKeyPrefix,
                instanceId,
                sessionId,
                applicationId,
                dataCollectionLevel,
                crashReporting,
                trafficControl,
                agentStatus,
                traceContextEnabled
            )

            fun setIs3rdGenEnabled(is3rdGenEnabled: Boolean): Builder {
                this.is3rdGenEnabled = is3rdGenEnabled
                return this
            }

            fun setTouchInteractionEnabled(isTouchInteractionEnabled: Boolean): Builder {
                this.isTouchInteractionEnabled = isTouchInteractionEnabled
                return this
            }

            fun setTracestateKeyPrefix(tracestateKeyPrefix: String): Builder {
                this.tracestateKeyPrefix = tracestateKeyPrefix
                return this
            }

            fun setInstanceId(instanceId: String): Builder {
                this.instanceId = instanceId
                return this
            }

            fun setSessionId(sessionId: String): Builder {
                this.sessionId = sessionId
                return this
            }

            fun setApplicationId(applicationId: String): Builder {
                this.applicationId = applicationId
                return this
            }

            fun setDataCollectionLevel(dataCollectionLevel: Int): Builder {
                this.dataCollectionLevel = dataCollectionLevel
                return this
            }

            fun setCrashReporting(crashReporting: Boolean): Builder{
                this.crashReporting = crashReporting
                return this
            }

            fun setTrafficControl(trafficControl: Boolean): Builder{
                this.trafficControl = trafficControl
                return this
            }

            fun setAgentStatus(agentStatus: Boolean): Builder {
                this.agentStatus = agentStatus
                return this
            }

            fun setTraceContextEnabled(traceContextEnabled: Boolean): Builder {
                this.traceContextEnabled = traceContextEnabled
                return this
            }
        }

    }

    /**
     * A fun interface, so a transform can be written as a lambda that receives the builder and
     * returns it, normally the same one after chained setters.
     */
    internal fun interface ConfigurationTransform {
        fun transform(
            builder: ConfigurationUpdate.Builder
        ): ConfigurationUpdate.Builder
    }

    /**
     * These id strings are the keys subscribers look up in the map built by toMap.
     */
    internal enum class ConfigChange(val id: String) {
        IS_3RDGEN_ENABLED("3rd_gen_enabled"),
        IS_TOUCHES_ENABLED("touch_interaction_enabled"),
        TRACESTATE_KEY_PREFIX("tracestate_key_prefix"),
        INSTANCE_ID("instance_id"),
        SESSION_ID("session_id"),
        APPLICATION_ID("application_id"),
        DATA_COLLECTION_LEVEL("data_collection_level"),
        CRASH_REPORTING("crash_reporting"),
        TRAFFIC_CONTROL("traffic_control"),
        AGENT_STATUS("agent_status"),
        TRACE_CONTEXT_ENABLED("trace_context_enabled")
    }

}
