/*
 * Drives the feedback dialog in Robolectric against a local StubServer and walks it page by page:
 * text is set on views, the continue/send button is pressed, and the main looper is idled so
 * queued UI work runs. Progress is judged by how many question views the current page holds and by
 * the JSON records the server keeps under "oblanor_feedback". The last page is checked twice: once
 * with an email that must not be sent, then with one that is, and the posted values are read back
 * by key.
 */
package com.oblanor

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tornetec.android.totoro.test.composeHost
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.oblanor.core.presentation.ui.R
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.full.R as FullR
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.oblanor_android_sdk.Oblanor
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.StubServer

/**
 * The contact screens' feedback (OblanorFeedbackHelper.showFeedback) on the stand-in form's last
 * page: a recommendation score (NPS), a contact question whose email is required, a smiley, an
 * effort scale (CES), a goal question (GCR), a bar rating and a link.
 */
@RunWith(RobolectricTestRunner::class)
class OblanorLastPageQuestionsTest {
    /**
     * Lets the score options, which are Compose nodes, be found by their text.
     */
    @get:Rule
    val compose = composeHost()

    /**
     * One server per test instance, started when the instance is built and closed in tearDown.
     */
    private val server = StubServer().start()
    /**
     * Assigned inside the first waitFor. Until then page() throws, and waitFor counts that as not
     * yet.
     */
    private lateinit var form: MainFormDialogFragment

    /**
     * Re-reads the server's store on each access, so its size counts the submissions so far.
     */
    private val posted get() = server.data.store("oblanor_feedback").values.map { it as JsonObject }

    @After
    fun tearDown() = server.close()

    /**
     * The container whose children are the current page's questions, in order, so a child index is
     * a question's position.
     */
    private fun page() = form.requireView().findViewById<ViewGroup>(FullR.id.parent_linear_layout)

    /**
     * Idles first so posted work runs, then polls. Any exception, such as the dialog not being
     * shown yet, reads as false rather than failing the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        await { runCatching(condition).getOrDefault(false) }
    }

    private fun send() {
        form.requireView().findViewById<TextView>(FullR.id.btn_continue_or_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun email(text: String) {
        // The contact question is the second child (index 1) of the last page.
        page().getChildAt(1).findViewById<TextView>(R.id.email_input).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lastPageQuestionsAreCheckedAndPosted() {
        OblanorServer.baseUrl = server.baseUrl.trimEnd('/')
        Oblanor.initialise(ApplicationProvider.getApplicationContext<Application>(), "app-deployment")
        // The theme is set before setup because AppCompat views need an AppCompat theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
            .setup().get()
        OblanorFeedbackHelper.showFeedback(activity)
        waitFor {
            // single() throws while no form is shown, which keeps waitFor polling.
            form = activity.supportFragmentManager.fragments.filterIsInstance<MainFormDialogFragment>().single()
            page().childCount == 3
        }
        page().getChildAt(1).findViewById<TextView>(R.id.input_edit_text).text = "Fine"
        send()
        // The second page has 7 question views.
        waitFor { page().childCount == 7 }
        send()
        // Each send posts one record. The title check tells the last page apart from the previous
        // page, which also has 7 children.
        waitFor { posted.size == 2 && page().getChildAt(0).findViewById<TextView>(R.id.first_text_view).text.startsWith("How likely are you to recommend") }
        assertEquals(7, page().childCount)
        assertEquals("How likely are you to recommend us to a friend? *", page().getChildAt(0).findViewById<TextView>(R.id.first_text_view).text.toString())
        assertEquals("May we contact you? *", page().getChildAt(1).findViewById<TextView>(R.id.title_text).text.toString())

        // A score with a malformed email keeps the page: nothing more is posted.
        compose.onNodeWithText("9").performClick()
        // The score hides the question's error line after a half-second fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        email("not-an-email")
        send()
        // Gives any background post time to land before the count is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, posted.size)
        assertEquals(7, page().childCount)

        // Picks the third smiley (index 2), which is posted as "3". Likewise the fourth effort
        // option (index 3) is posted as "4".
        page().getChildAt(2).findViewById<ViewGroup>(R.id.smile_container).getChildAt(2).performClick()
        page().getChildAt(3).findViewById<ViewGroup>(R.id.options_layout).getChildAt(3).performClick()

        email("traveller@example.com")
        send()
        waitFor { posted.size == 3 }
        val data = posted.last().getAsJsonArray("data").map { it.asJsonObject }
        // single() fails if a key is missing or appears twice in the posted data.
        fun value(key: String) = data.single { it.get("key").asString == key }.get("value").asString
        assertEquals("9", value("nps"))
        assertEquals("traveller@example.com", value("contact_email"))
        // Unanswered questions are posted with an empty value.
        assertEquals("", value("contact_phone"))
        assertEquals("3", value("checkin"))
        assertEquals("4", value("effort"))
        assertEquals("", value("seat"))
        assertEquals("", value("goal"))
    }
}
