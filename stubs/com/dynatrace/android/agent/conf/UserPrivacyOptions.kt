// Stand-in for the monitoring SDK's public UserPrivacyOptions: the user's consent, built by the app
// at start and applied with Dynatrace.applyUserPrivacyOptions.
package com.dynatrace.android.agent.conf

class UserPrivacyOptions private constructor(
    val dataCollectionLevel: DataCollectionLevel,
    val crashReportingOptedIn: Boolean,
    val crashReplayOptedIn: Boolean,
) {
    class Builder internal constructor() {
        private var dataCollectionLevel = DataCollectionLevel.OFF
        private var crashReportingOptedIn = false
        private var crashReplayOptedIn = false

        fun withDataCollectionLevel(level: DataCollectionLevel) = apply { dataCollectionLevel = level }

        fun withCrashReportingOptedIn(optedIn: Boolean) = apply { crashReportingOptedIn = optedIn }

        fun withCrashReplayOptedIn(optedIn: Boolean) = apply { crashReplayOptedIn = optedIn }

        fun build() = UserPrivacyOptions(dataCollectionLevel, crashReportingOptedIn, crashReplayOptedIn)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
