package com.tornetec.android.totoro.onboarding

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsViewModel
import com.urbanairship.Airship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The onboarding from the program's start, with the view model its notification slide gets from
 * Koin: the commercial notifications chosen there are stored and told to the push SDK when the
 * onboarding completes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class OnboardingJobsTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun theNotificationsChosenOnTheSlideReachTheStoreAndThePushSdk() {
        val koin = GlobalContext.get()
        val slide = koin.get<OnboardingContentNotificationsViewModel>()

        slide.setCommercialNotifications(true)
        slide.completeOnboarding(app)
        assertTrue(koin.get<INotificationRepository>().isOptedIn())
        assertEquals("Y", Airship.channel.attributes["notif_co_optin"])
        assertTrue("notif_co_optin" in Airship.channel.tags)
    }
}
