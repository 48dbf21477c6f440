package com.tornetec.android.totoro.homepage

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * Logging out from the program's start: with trips kept on the device, MainActivity first asks
 * (the trips are hidden), and confirming logs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class LogoutJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    private val koin = GlobalContext.get()

    private fun texts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun loggingOutWithTripsOnTheDeviceAsksFirstAndConfirmingLogsOut() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        runBlocking { koin.get<IReservationRepository>().findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        @Suppress("UNCHECKED_CAST")
        val viewModel = (MainActivity::class.java.getDeclaredField("mainActivityViewModel\$delegate")
            .apply { isAccessible = true }.get(activity) as Lazy<MainActivityViewModel>).value

        shadowOf(Looper.getMainLooper()).idle()
        // the profile's log out button
        viewModel.requestLogout()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.map { it.text.toString() }.toString(), shown.any { it.text.toString() == app.getString(R.string.login_hidepnr_withmanual_message) })

        shown.single { it.text.toString() == app.getString(R.string.generic_ok) }.performClick()
        val preferences = koin.get<HomepagePreferencesHelper>()
        await({ "logged out" }) { preferences.isOnboardingLoginSheetShown }
        // confirming logs out; it does not ask again
        assertFalse(dialog.isShowing)
        assertEquals(listOf(dialog), ShadowDialog.getShownDialogs().filterIsInstance<ConfirmDialog>())
    }
}
