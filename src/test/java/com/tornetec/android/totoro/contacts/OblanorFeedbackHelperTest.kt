/*
 * Drives OblanorFeedbackHelper against a local StubServer and checks the metadata the form
 * carries, then checks that FeedbackActivity shows an error dialog and closes once that dialog is
 * dismissed. openForm points OblanorServer at the server, initialises the SDK, builds a themed
 * AppCompatActivity and asks the helper to show feedback. formOf then polls that activity's
 * fragment manager until the form dialog appears. The market and correlation id are set on the
 * helper before openForm runs.
 */
package com.tornetec.android.totoro.contacts

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.dialogs.fragments.ErrorDialogFragment
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.oblanor_android_sdk.Oblanor
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.contacts.activity.FeedbackActivity
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.test.awaitValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Give feedback from the contact sheet: the helper opens the feedback form the stand-in server
 * deploys for the button event, with the app's metadata attached. The bag-tracking screen's
 * feedback screen (FeedbackActivity) loads the other vendor's form, whose server can't be had.
 */
@RunWith(RobolectricTestRunner::class)
class OblanorFeedbackHelperTest {
    /**
     * Each JUnit test runs on a new instance, so every test gets its own server, and tearDown
     * closes it.
     */
    private val server = StubServer().start()

    @After
    fun tearDown() = server.close()

    private fun openForm(): AppCompatActivity {
        // The server URL loses its trailing slash. It is set before initialise and before
        // showFeedback, so both already see the local server.
        OblanorServer.baseUrl = server.baseUrl.trimEnd('/')
        Oblanor.initialise(ApplicationProvider.getApplicationContext<Application>(), "app-deployment")
        // An AppCompatActivity needs an AppCompat theme before it is created. The theme is
        // therefore set on the built but not yet created activity, before setup.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
            .setup().get()
        OblanorFeedbackHelper.showFeedback(activity)
        return activity
    }

    /**
     * Polls until the fragment manager holds a MainFormDialogFragment and returns it. The first
     * lambda names what is being waited for.
     */
    private fun formOf(activity: AppCompatActivity): MainFormDialogFragment? =
        awaitValue({ "the feedback form" }, { activity.supportFragmentManager.fragments.filterIsInstance<MainFormDialogFragment>().firstOrNull() }) { it != null }

    @Test
    fun showFeedbackOpensTheFormWithTheMarketSet() {
        OblanorFeedbackHelper.setMarket("NL")
        OblanorFeedbackHelper.setCorrelationId(null)
        val activity = openForm()

        assertEquals(true, formOf(activity) != null)
        // The metadata is read from FormMetaDataBridge only after the form has appeared, and the
        // market is the value set just above.
        assertEquals("NL", FormMetaDataBridge.extraData["device_market"])
        // A value never set is sent as an empty string.
        assertEquals("", FormMetaDataBridge.extraData["correlation_id"])
        assertEquals("16.11.0", FormMetaDataBridge.extraData["app_version"])
    }

    @Test
    @Config(application = StartApplication::class)
    fun feedbackScreenShowsTheErrorWhenItsFormFailsToLoadAndClosesWithIt() {
        // The activity runs under StartApplication, per the Config above. Idling the main looper
        // lets the form load fail and the error dialog be shown before the checks.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails the test if no fragment has the ERROR_TAG tag, or if that fragment is of
        // another type.
        val error = activity.supportFragmentManager.findFragmentByTag("ERROR_TAG") as ErrorDialogFragment
        assertTrue(error.dialog!!.isShowing)
        // The dialog is dismissed and the looper idled again, so isFinishing proves the screen
        // closes together with the error.
        error.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
