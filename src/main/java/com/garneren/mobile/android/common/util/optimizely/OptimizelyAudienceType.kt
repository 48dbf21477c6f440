package com.garneren.mobile.android.common.util.optimizely

/**
 * Modifications to these enums can lead to an inconsistency with the keys of the feature flags
 */
enum class OptimizelyAudienceType(val key: String) {
    /**
     * The keys are attribute names matched exactly, case included, such as G_language.
     */
    AIRLINE("visitor-domain"),
    COUNTRY("platform_country"),
    LANGUAGE("G_language"),
    LOGIN_STATUS("G_login_status"),
    OPERATING_SYSTEM("operating_system"),
    APP_VERSION("app_version")
}
