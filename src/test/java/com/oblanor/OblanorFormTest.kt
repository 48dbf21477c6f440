/*
 * End-to-end test of a deployed form under Robolectric, using a StubServer. setUp initialises the
 * SDK with a deployment key and triggers "_button" from a real activity. It then waits until a
 * MainFormDialogFragment is attached and its page container has children. Helpers reach questions
 * by their child index on the page, fill in text and press the continue-or-send button, idling the
 * main looper after each step. Posted feedback is read back from the stub's "oblanor_feedback"
 * store, and a Compose rule drives the rating question on the second page.
 */
package com.oblanor

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.oblanor.core.presentation.ui.R
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.full.R as FullR
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.oblanor_android_sdk.Oblanor
import com.oblanor.oblanor_android_sdk.viewstate.FormState
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app's feedback button path: Oblanor(activity).triggerEvent("_button") shows the form the
 * stand-in server deploys for that event, and the answers go back to it.
 */
@RunWith(RobolectricTestRunner::class)
class OblanorFormTest {
    /**
     * An empty Compose rule is used because the Compose content lives inside the fragment's views
     * rather than being set by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StubServer().start()
    private val states = mutableListOf<FormState>()
    private lateinit var form: MainFormDialogFragment

    /**
     * The store is read again on every access, so each check sees the posts made so far.
     */
    private val posted get() = server.data.store("oblanor_feedback").values.map { it as JsonObject }

    @Before
    fun showForm() {
        // The trailing slash is trimmed, so paths joined to the base URL do not get a double
        // slash.
        OblanorServer.baseUrl = server.baseUrl.trimEnd('/')
        val app = ApplicationProvider.getApplicationContext<Application>()
        Oblanor.initialise(app, "app-deployment")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
            .setup().get()

        val oblanor = Oblanor(activity)
        oblanor.setMetadata("lang", "en")
        // Every state the SDK reports is collected; the first test checks that FormOpened was
        // among them.
        oblanor.triggerEvent("_button") { states.add(it) }

        // form is assigned inside the condition because the fragment is added asynchronously.
        // Until then, single() throws, and waitFor counts that as not done yet.
        waitFor {
            form = activity.supportFragmentManager.fragments.filterIsInstance<MainFormDialogFragment>().single()
            page().childCount > 0
        }
    }

    @After
    fun tearDown() = server.close()

    private fun page() = form.requireView().findViewById<ViewGroup>(FullR.id.parent_linear_layout)

    private fun waitFor(condition: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        // runCatching turns any exception from the condition into false, so a view or fragment
        // that does not exist yet only means "keep waiting".
        await { runCatching(condition).getOrDefault(false) }
    }

    /**
     * On the first page, child 0 is the header, child 1 is the comment question and child 2 is the
     * email question.
     */
    private fun answer(index: Int, editTextId: Int, text: String) {
        page().getChildAt(index).findViewById<TextView>(editTextId).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button() = form.requireView().findViewById<TextView>(FullR.id.btn_continue_or_send)

    private fun send() {
        button().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Continues to the second page: its rating and topic questions replace the first page's. */
    private fun nextPage() {
        send()
        // The second page is recognised by its seven questions and by a Compose view in the first
        // of them, the rating.
        waitFor { page().childCount == 7 && page().getChildAt(0).findViewById<View>(R.id.compose_view) != null }
        assertEquals("How likely are you to fly with us again?", page().getChildAt(0).findViewById<TextView>(R.id.first_text_view).text.toString())
    }

    @Test
    fun formFromItsDefinitionShowsItsQuestions() {
        assertEquals(3, page().childCount)
        assertEquals("About your trip", page().getChildAt(0).findViewById<TextView>(R.id.first_text_view).text.toString())
        assertEquals("Three short questions", page().getChildAt(0).findViewById<TextView>(R.id.second_text_view).text.toString())
        assertEquals("How was your experience? *", page().getChildAt(1).findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Email", page().getChildAt(2).findViewById<TextView>(R.id.first_text_view).text.toString())
        assertEquals("Next", button().text.toString())
        assertEquals("Your feedback", form.requireView().findViewById<TextView>(FullR.id.tv_form_title).text.toString())
        assertTrue(states.contains(FormState.FormOpened))
    }

    @Test
    fun requiredAnswerEmailAndRatingScaleAreChecked() {
        // Sending with the required answer empty is followed by a short sleep and an idle, to give
        // any post a chance to reach the server before the checks.
        send()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("an unanswered required question blocks the page", posted.isEmpty())
        assertEquals(3, page().childCount)

        answer(1, R.id.input_edit_text, "Smooth boarding")
        // An invalid email shows the error on the layout, and a valid one clears it back to null.
        answer(2, R.id.edit_text, "not-an-email")
        val emailLayout = page().getChildAt(2).findViewById<TextInputLayout>(R.id.input_layout)
        assertEquals("Please enter a valid email address", emailLayout.error.toString())
        answer(2, R.id.edit_text, "traveller@example.com")
        assertEquals(null, emailLayout.error)

        nextPage()
        // The rating offers its scale's choices, 1 to 5, and nothing outside them.
        (1..5).forEach { compose.onNodeWithText("$it").assertExists() }
        compose.onNodeWithText("0").assertDoesNotExist()
        compose.onNodeWithText("6").assertDoesNotExist()
    }

    @Test
    fun answersOfEveryPageAreSentToTheServer() {
        answer(1, R.id.input_edit_text, "Smooth boarding")
        answer(2, R.id.edit_text, "traveller@example.com")
        nextPage()
        assertEquals("Next", button().text.toString())
        // The answers are given in page order: rating 4, topic chip, cabin radio, airport text,
        // thumbs, Wi-Fi checkbox, and the crew choice tagged with the Int 4.
        compose.onNodeWithText("4").performClick()
        page().getChildAt(1).findViewWithTag<Chip>("Food").performClick()
        page().getChildAt(2).findViewWithTag<RadioButton>("Business").performClick()
        page().getChildAt(3).findViewById<TextView>(R.id.drop_down_input).text = "Paris"
        page().getChildAt(4).findViewById<View>(R.id.thumb_down_view).performClick()
        page().getChildAt(5).findViewWithTag<CheckBox>("Wi-Fi").performClick()
        page().getChildAt(6).findViewWithTag<View>(4).performClick()
        send()
        // Two posts are expected, one for each page.
        waitFor { posted.size == 2 }

        // The last post is read because it carries the answers of both pages, including the
        // comment and email from the first page.
        val data = posted.last().getAsJsonArray("data").map { it.asJsonObject }
        fun value(key: String) = data.single { it.get("key").asString == key }.get("value").asString
        assertEquals("Smooth boarding", value("comment"))
        assertEquals("traveller@example.com", value("email"))
        assertEquals("4", value("score"))
        assertEquals("Food", value("topic"))
        assertEquals("Business", value("cabin"))
        assertEquals("Paris", value("airport"))
        assertEquals("yes", value("recommend"))
        assertEquals("wifi", value("used_wifi"))
        // The lounge checkbox is left unticked and is still sent, with an empty value.
        assertEquals("", value("used_lounge"))
        assertEquals("4", value("crew"))
    }
}
