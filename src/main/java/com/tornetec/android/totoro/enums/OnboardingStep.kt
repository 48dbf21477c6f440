package com.tornetec.android.totoro.enums

/**
 * Enum representing the different existing steps
 *  during the application onboarding journey
 */
enum class OnboardingStep {
    /**
     * Declaration order sets each step's ordinal; reordering changes ordinal values.
     */
    MARKET,
    FEATURES,
    NOTIFICATIONS,
    LOGIN
}
