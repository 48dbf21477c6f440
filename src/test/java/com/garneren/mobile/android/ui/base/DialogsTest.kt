/*
 * Shows ConfirmDialog on a real ComponentActivity and checks its texts and button behaviour. When
 * a listener is given, a primary click goes to it and the dialog stays open. Without listeners,
 * the primary button dismisses and the secondary button cancels. setUp registers and starts a
 * fresh activity before each test.
 */
package com.garneren.mobile.android.ui.base

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Registers ComponentActivity with the package manager first, because the test app does
        // not declare it.
        shadowOf(context.packageManager)
            .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        // setup drives the activity through creation to the resumed state, so a dialog can be
        // shown on it.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @Test
    fun confirmDialogShowsItsTextsAndHandsThePrimaryClickToTheListener() {
        var clicks = 0
        val dialog = ConfirmDialog(activity).apply {
            setTitle("Remove the card?")
            setMessage("The card will be removed")
            // The trailing "Remove" replaces the label from the string resource, as the assertion
            // on the primary button's text shows.
            setPrimaryAction(R.string.read_more, DialogInterface.OnClickListener { _, _ -> clicks++ }, "Remove")
        }
        dialog.show()

        assertEquals("Remove the card?", dialog.findViewById<TextView>(R.id.l).text.toString())
        assertEquals("The card will be removed", dialog.findViewById<TextView>(R.id.n).text.toString())
        val primary = dialog.findViewById<TextView>(R.id.o)
        assertEquals("Remove", primary.text.toString())
        assertFalse(dialog.findViewById<TextView>(R.id.p).isShown) // no secondary action set

        primary.performClick()
        assertEquals(1, clicks)
        assertTrue(dialog.isShowing) // a listener decides itself whether to close
    }

    @Test
    fun withoutListenersPrimaryDismissesAndSecondaryCancels() {
        var cancelled = false
        val dialog = ConfirmDialog(activity).apply {
            // Both actions are set with a null listener, which leaves the dialog's own behaviour
            // in place.
            setPrimaryAction(R.string.read_more, null)
            setSecondaryAction(R.string.search_label, null)
            setOnCancelListener { cancelled = true }
        }
        dialog.show()
        // With no override label given, the secondary button shows its string resource.
        assertEquals(activity.getString(R.string.search_label), dialog.findViewById<TextView>(R.id.p).text.toString())
        dialog.findViewById<TextView>(R.id.p).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the cancel listener runs from a message
        assertTrue(cancelled)
        assertFalse(dialog.isShowing)

        // If the primary button cancelled, the throwing cancel listener would fail the test when
        // the looper runs. So the dialog must close by dismissing without cancelling.
        val other = ConfirmDialog(activity).apply {
            setPrimaryAction(R.string.read_more, null)
            setOnCancelListener { throw AssertionError("primary must not cancel") }
        }
        other.show()
        other.findViewById<TextView>(R.id.o).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(other.isShowing)
    }
}
