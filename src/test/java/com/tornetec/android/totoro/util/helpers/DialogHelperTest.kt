/*
 * Checks which text showErrorDialog shows for each kind of exception. Each call shows the dialog
 * on a Robolectric activity under a unique tag and idles the main looper so the fragment is added.
 * It then collects the visible text of the dialog window and dismisses it. Server errors and null
 * get the generic text. Other API errors keep their message. An IOException gets the offline or
 * network text depending on whether the active network has internet capability.
 */
package com.tornetec.android.totoro.util.helpers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The error dialog the screens show for a failure: which text each kind of exception gets.
 */
@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    /**
     * Taken through its lifecycle so fragment transactions can commit.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Collects, depth first, the non-blank text of visible TextViews. A hidden view is skipped
     * with all its children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Shows the dialog for the exception and returns its texts, leaving no dialog behind for the
     * next call.
     */
    private fun shown(exception: Exception?): List<String> {
        // A fresh tag each call keeps findFragmentByTag from returning an earlier dialog.
        val tag = "error-${System.nanoTime()}"
        activity.showErrorDialog(exception, tag = tag)
        // Runs the pending fragment transaction so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        // dismissNow removes the dialog synchronously before the next call.
        return texts(fragment.requireDialog().window!!.decorView).also { fragment.dismissNow() }
    }

    @Test
    fun serverFailuresShowTheGenericTextOtherErrorsTheirOwnMessage() {
        val generic = activity.getString(com.garneren.mobile.android.gomobile.klm.R.string.error_generic)
        // A 503 shows both the generic text and the error title.
        val shown = shown(TravelApiException(0, httpErrorCode = 503, message = "Service Unavailable"))
        assertTrue(shown.toString(), generic in shown && activity.getString(com.garneren.mobile.android.gomobile.klm.R.string.error_title) in shown)
        assertTrue(generic in shown(TravelApiException(0, httpErrorCode = 500, message = "Internal Server Error")))
        // another failure keeps its message, without the bracketed code
        assertTrue(shown(TravelApiException(0, httpErrorCode = 400, message = "Booking not found [12.3]")).any { it.trim() == "Booking not found" })
        // With no exception at all, the generic text is shown.
        assertTrue(generic in shown(null))
    }

    @Test
    fun networkFailuresTellWhetherTheDeviceIsOnline() {
        val offline = activity.getString(com.garneren.mobile.android.gomobile.klm.R.string.error_connectivity)
        val network = activity.getString(com.garneren.mobile.android.gomobile.klm.R.string.error_network)
        // no network that reaches the internet
        assertEquals(true, offline in shown(IOException("timeout")))
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Giving the active network the internet capability turns the same IOException into the
        // network text.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        assertEquals(true, network in shown(IOException("timeout")))
    }
}
