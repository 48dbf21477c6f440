package com.tornetec.android.totoro.util.metrics

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.gdpr.fragments.GDPRActionFragment
import com.tornetec.android.totoro.gdpr.fragments.GDPRPrivacySettingsDetailsFragment
import com.tornetec.android.totoro.gdpr.fragments.GDPRPrivacySettingsFragment
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.inbox.InboxNotificationActivity
import com.tornetec.android.totoro.logon.activity.LogonActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.onboarding.OnboardingActivity
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesFragment
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginFragment
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsFragment
import com.tornetec.android.totoro.whatsnew.activity.WhatsNewActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.urbanairship.automation.InAppAutomation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Generic metrics manager, dispatching events to multiple analytics providers.
 *
 * This object acts as a central bus between the application's lifecycle events
 * (activities, fragments) and the registered metrics providers
 * ([AirshipProvider], [CrashlyticsProvider]). It reacts to user events
 * (tab selection, screen opening, activity pause) and forwards them to the
 * registered providers.
 */
object MetricsManager : KoinComponent {
    /** Crashlytics metrics provider, injected through Koin. */
    private val crashlyticsProvider: CrashlyticsProvider by inject()

    /** Currently registered metrics providers. */
    lateinit var metricsProviders: List<IMetricsProvider>

    /**
     * Lets Java callers reach the object through a static getter.
     */
    @JvmStatic
    val instance: MetricsManager = this

    /**
     * Matching compares the exact runtime class name, so a subclass of a listed activity matches
     * no entry.
     */
    private enum class ActivityMetric(val activityName: String) {
        TRIP_DETAIL(TripDetailActivity::class.java.name),
        FLIGHT_STATUS_SEARCH(FlightStatusActivity::class.java.name),
        FLIGHT_STATUS_DETAILS(FlightStatusDetailActivity::class.java.name),
        LANDING_PAGE(OnboardingActivity::class.java.name),
        CHECK_OUT_PAYMENT_PAGE(CheckoutActivity::class.java.name),
        INBOX_NOTIFICATIONS(InboxNotificationActivity::class.java.name),
        LOGON(LogonActivity::class.java.name),
        TUTORIAL(WhatsNewActivity::class.java.name),
        GDPR_PAGE(GDPRActivity::class.java.name),
    }

    private enum class FragmentMetric(val fragmentName: String) {
        GDPR_ACTION(GDPRActionFragment::class.java.name),
        GDPR_PRIVACY_SETTINGS(GDPRPrivacySettingsFragment::class.java.name),
        GDPR_PRIVACY_SETTINGS_DETAILS(GDPRPrivacySettingsDetailsFragment::class.java.name),
        ONBOARDING_CONTENT_FEATURES(OnboardingContentFeaturesFragment::class.java.name),
        ONBOARDING_CONTENT_NOTIFICATIONS(OnboardingContentNotificationsFragment::class.java.name),
        ONBOARDING_LOGIN(OnboardingLoginFragment::class.java.name),
    }

    /**
     * These screens form an on/off pair. Entering one calls enableInAppAutomation and pausing one
     * calls disableInAppAutomation. Adding a screen here affects both paths.
     */
    private val alwaysTrackedActivities = listOf(
        ActivityMetric.CHECK_OUT_PAYMENT_PAGE,
        ActivityMetric.GDPR_PAGE,
        ActivityMetric.LANDING_PAGE
    )

    private fun findActivityMetric(activity: Activity): ActivityMetric? {
        return ActivityMetric.entries.find { it.activityName == activity.javaClass.name }
    }

    private fun findFragmentMetric(fragment: Fragment): FragmentMetric? {
        return FragmentMetric.entries.find { it.fragmentName == fragment.javaClass.name }
    }

    /**
     * Sets the shared [InAppAutomation] flag to `true`.
     */
    private fun enableInAppAutomation() {
        InAppAutomation.shared().setEnabled(true)
    }

    /**
     * Sets the shared [InAppAutomation] flag to `false`.
     */
    private fun disableInAppAutomation() {
        InAppAutomation.shared().setEnabled(false)
    }

    /**
     * Initializes the metrics providers.
     *
     * Sets up the list of supported concrete providers.
     */
    fun initProviders() {
        // metricsProviders is lateinit, so any dispatch before this call throws
        // UninitializedPropertyAccessException. The list order is the dispatch order. Reading
        // crashlyticsProvider resolves it lazily through Koin, which must already be started.
        this.metricsProviders = listOf(
            AirshipProvider(),
            this.crashlyticsProvider,
        )
    }

    /**
     * Forwards a generic activity entry event to providers.
     *
     * @param activity activity currently started.
     */
    fun onActivityEntered(activity: Activity) {
        val activityMetric = findActivityMetric(activity)
        // An unlisted activity gives a null metric, which is never in the list, so the flag is
        // left untouched.
        if (activityMetric in alwaysTrackedActivities) {
            enableInAppAutomation()
        }

        // The when covers every entry plus null, so a new ActivityMetric entry must get a branch
        // here before this compiles.
        when (activityMetric) {
            ActivityMetric.TRIP_DETAIL -> {
                for (provider in this.metricsProviders) {
                    // Each provider is wrapped separately so one throwing does not skip the rest.
                    // The exception is recorded in Crashlytics instead of reaching the activity
                    // callback.
                    try {
                        provider.onTripDetailOpened(activity)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            ActivityMetric.FLIGHT_STATUS_SEARCH -> {
                for (provider in this.metricsProviders) {
                    try {
                        provider.onFlightStatusSearchOpened(activity)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            ActivityMetric.LOGON -> {
                for (provider in this.metricsProviders) {
                    try {
                        provider.onLogonPageOpened(activity)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            null -> { /* do nothing */ }
            ActivityMetric.FLIGHT_STATUS_DETAILS -> { /* do nothing */ }
            ActivityMetric.LANDING_PAGE -> { /* do nothing */ }
            ActivityMetric.CHECK_OUT_PAYMENT_PAGE -> { /* do nothing */ }
            ActivityMetric.INBOX_NOTIFICATIONS -> { /* do nothing */ }
            ActivityMetric.TUTORIAL -> { /* do nothing */ }
            ActivityMetric.GDPR_PAGE -> { /* do nothing */ }
        }
    }

    /**
     * Forwards a generic fragment resume event to providers.
     *
     * @param fragment fragment in resume position.
     */
    fun onFragmentResumed(fragment: Fragment) {
        // Fragments that are not attached to an activity are ignored.
        if (fragment.activity == null) return

        when (findFragmentMetric(fragment)) {
            FragmentMetric.GDPR_ACTION -> { /* do nothing */ }
            FragmentMetric.GDPR_PRIVACY_SETTINGS -> { /* do nothing */ }
            FragmentMetric.GDPR_PRIVACY_SETTINGS_DETAILS -> { /* do nothing */ }
            FragmentMetric.ONBOARDING_CONTENT_FEATURES -> { /* do nothing */ }
            FragmentMetric.ONBOARDING_CONTENT_NOTIFICATIONS -> { /* do nothing */ }
            FragmentMetric.ONBOARDING_LOGIN -> { /* do nothing */ }
            else -> { /* do nothing */ }
        }
    }

    /**
     * Forwards a bottom tab selection event to providers.
     *
     * @param tab tab selected in the bottom navigation bar.
     */
    fun onBottomTabSelected(tab: BottomNavigationItemsList) {
        when (tab) {
            // Matching relies on equals: the selected tab must compare equal to a freshly built
            // Home().
            BottomNavigationItemsList.Home() -> {
                for (provider in this.metricsProviders) {
                    try {
                        provider.onHomeTabSelected()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            else -> { /* do nothing */ }
        }
    }

    /**
     * Forwards an activity pause event to each provider.
     *
     * @param activity activity being paused.
     */
    fun onActivityPaused(activity: Activity) {
        // The flag is switched before providers are notified, mirroring the order used on entry.
        if (findActivityMetric(activity) in alwaysTrackedActivities) {
            disableInAppAutomation()
        }

        // Unlike entry, a pause reaches every provider for every activity, whether it is listed or
        // not.
        for (provider in this.metricsProviders) {
            try {
                provider.onActivityPaused(activity)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
