package com.tornetec.android.totoro.util.metrics

import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.model.User
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

/**
 * Crashlytics provider
 * Implementation of firebase crashlytics
 *
 * @property featureRepository Used to check if firebase is activated or not
 * @property crashlytics Instance of Firebase Crashlytics
 */
@Deprecated("Restrict to IMetricsProvider")
class CrashlyticsProvider(
    firebaseInstance: FirebaseCrashlytics,
    private val featureRepository: IFeatureRepository
) : IMetricsProvider {

    // Crash analytics instance of firebase
    private val crashlytics = firebaseInstance

    /**
     * Store the user locale
     */
    @Deprecated("Disable firebase crashlytics", ReplaceWith("setCrashlyticsEnabled"))
    override fun onMarketChanged(market: String, locale: Locale) {
        runIfEnabled {
            setUserLocaleKey(locale)
        }
    }

    /**
     * Record an exception
     *
     * @param exception
     */
    @Deprecated("Report the exception", ReplaceWith("recordException"))
    override fun onErrorReported(exception: Exception) {
        runIfEnabled {
            recordException(exception)
        }
    }

    /**
     * Set user KLM status
     *
     * @param currentUser
     */
    @Deprecated("Set user KLM status", ReplaceWith("setUserStatusKeys"))
    override fun onUserUpdated(currentUser: User) {
        runIfEnabled {
            setUserStatusKeys(currentUser)
        }
    }

    /**
     * Set user KLM status to default
     * Status = anonymous
     * Tier = empty
     */
    @Deprecated("Set user KLM status to default")
    override fun onLogout() {
        runIfEnabled {
            resetUserKeys()
        }
    }

    /**
     * Store user locale on CrashAnalytics
     */
    private fun setUserLocaleKey(locale: Locale) {
        crashlytics.setCustomKey(
            "user_locale",
            locale.toString()
        )
    }

    /**
     * Store user KLM status on CrashAnalytics
     */
    private fun setUserStatusKeys(user: User) {
        // Order matters. An empty GIN is always anonymous, whatever memberships exist. A user with
        // both memberships is reported as flying_blue.
        val userStatus = when {
            user.isGinEmpty() -> {
                "anonymous"
            }
            user.hasFbMembership() -> {
                "flying_blue"
            }
            user.hasMyaMembership() -> {
                "my_account"
            }
            else -> {
                "unknown"
            }
        }
        crashlytics.setCustomKey(
            "user_status",
            userStatus
        )
        // A missing tier is sent as an empty string, the same value logout writes.
        crashlytics.setCustomKey(
            "user_tier_level",
            user.tierLevelCode ?: ""
        )
    }

    /**
     * Reset user keys on CrashAnalytics
     */
    private fun resetUserKeys() {
        // These values match what setUserStatusKeys sends for a user with an empty GIN.
        crashlytics.setCustomKey(
            "user_status",
            "anonymous"
        )
        crashlytics.setCustomKey(
            "user_tier_level",
            ""
        )
    }

    // region Methods to report error on Crashlytics
    /**
     * Record an Exception on Crashlytics
     *
     * @param exception Exception to report
     */
    private fun recordException(exception: Exception) {
        crashlytics.recordException(exception)
    }
    // endregion

    // region Utilities
    private fun runIfEnabled(block: () -> Unit) {
        // The flag is checked on every call, so turning it off stops new keys and exceptions. Keys
        // already sent are not cleared by this class.
        if (featureRepository.isCrashlyticsEnabled) {
            block()
        }
    }
    // endregion
}
