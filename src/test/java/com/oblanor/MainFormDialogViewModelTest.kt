/*
 * Drives the form dialog view model against a local FeedbackServer. setUp points the network base
 * URL at that server and serves a one-question form definition. It then fetches the form into the
 * repository, sets the view model up for it, and waits until the pages are built. Tests give the
 * page either a fake Answer or a real TextAreaComponent, check validation and post. They then read
 * what the server received or what the repository kept after a failed post. Work posted to the
 * Robolectric main looper runs only when the looper is idled, which waitFor does before it starts
 * polling.
 */
package com.oblanor

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.oblanor.core.presentation.ui.viewcomponents.TextAreaComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel
import com.oblanor.presentation.utils.states.VisibilityState
import com.oblanor.sword.OblanorDependencies
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A form loaded from its definition is filled in, validated and posted by its view model. */
@RunWith(RobolectricTestRunner::class)
class MainFormDialogViewModelTest {
    private val server = FeedbackServer()
    private lateinit var repository: OblanorSurveyRepository
    private lateinit var viewModel: MainFormDialogViewModel
    private val context: Context = ApplicationProvider.getApplicationContext<Application>()

    /** A question answered with [text] (no answer counts as missing). */
    private class Answer(context: Context, override val layoutID: String, private val text: String?) : ViewComponent(context) {
        override val type = "textarea"
        override var canComponentShowErrors = false
        private var visible = true
        override fun isComponentVisible() = visible
        override fun setComponentVisible(visible: Boolean) { this.visible = visible }
        override fun setComponentAttachedToPage(attached: Boolean) {}
        override fun checkComponentVisibility() = visible
        override fun setTheme(theme: Theme?) {}
        // The callback is called at once instead of being stored, so the view model has the answer
        // as soon as setPageComponents registers it.
        override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) =
            data(ViewComponentModel(layoutID, selectedValue = text, hasError = text.isNullOrEmpty()))
    }

    /**
     * One required textarea block with id 1 is defined. Its send options map "textarea_1" to the
     * key "comment", and the posted body is expected to pair that key with the typed answer.
     */
    private val formDefinition = """{"surveyKey":"form-1","theme":"MaterialBlue","themeVariants":[],"layout":[1],
        "blocks":{"1":{"type":"textarea","title":"Comments","properties":{"required":true}}},
        "sendOptions":{"domain":"forms.example","target":"https://forms.example/send",
                       "data":[{"id":"textarea_1","key":"comment","label":"Your comment"}]},
        "streamProperties":{"surveyName":"App feedback","sendState":-1}}"""

    @Before
    fun setUp() = runBlocking {
        // The base URL is set before the repository is built and used, so every request in this
        // class reaches the local server.
        OblanorServer.baseUrl = server.baseUrl
        repository = OblanorDependencies(context as Application).surveyRepository
        server.answer("/survey/public/json-stream", 200 to formDefinition)
        // The form is fetched first, so setupForm, given the same key "form-1", has a definition
        // to build pages from.
        repository.fetchForm("form-1", "forms.example")
        viewModel = MainFormDialogViewModel(repository, ComponentBuilder())
        // "_button" is the event that opens the form; the post test below expects it to appear as
        // a value in the sent body.
        viewModel.setupForm("_button", "form-1", "", null, null, emptyList(), "", null, null, "passive", null, false)
        // Pages are filled in asynchronously after setupForm, so the test polls until the first
        // one exists.
        waitFor { viewModel.pages.value.isNotEmpty() }
    }

    @After
    fun tearDown() = server.close()

    private fun waitFor(condition: () -> Boolean) {
        // The looper is idled once before polling, so tasks already queued on the main thread run
        // before the condition is first checked.
        shadowOf(Looper.getMainLooper()).idle()
        await(done = condition)
    }

    @Test
    fun answeredFormIsValidatedAndPosted() {
        assertEquals("Comments", viewModel.pages.value.single().layouts.single().title)
        // The answer is queued before posting; otherwise the server would reply 404 for this path.
        server.answer("/api/1/data", 200 to "")
        viewModel.setPageComponents(listOf(LayoutIDAndViewComponent("1", Answer(context, "1", "Great flight"))))

        assertTrue(viewModel.checkComponentsDataIsValid())
        viewModel.postCurrentPage()
        waitFor { server.bodies("/api/1/data").isNotEmpty() }

        val body = server.bodies("/api/1/data").single()
        assertTrue(body, body.contains("\"key\":\"comment\",\"value\":\"Great flight\""))
        assertTrue(body, body.contains("\"value\":\"_button\""))
    }

    @Test
    fun missingAnswerFailsValidationAndFailedPostIsKeptForLater() = runBlocking {
        viewModel.setPageComponents(listOf(LayoutIDAndViewComponent("1", Answer(context, "1", null))))
        // A null answer makes the fake report hasError, so the required question fails validation.
        assertFalse(viewModel.checkComponentsDataIsValid())

        // A 500 reply makes the post fail; the test then expects the repository to keep the
        // feedback for a later attempt.
        server.answer("/api/1/data", 500 to "")
        viewModel.setPageComponents(listOf(LayoutIDAndViewComponent("1", Answer(context, "1", "Late"))))
        viewModel.postCurrentPage()
        // loadFeedback suspends, while the polling condition is a plain lambda, so each check runs
        // it inside its own runBlocking.
        waitFor { runBlocking { repository.loadFeedback() } != null }

        val stored = repository.loadFeedback()
        assertNotNull(stored)
        assertTrue(stored!!.data.any { it.key == "comment" && it.value == "Late" })
    }

    @Test
    fun requiredQuestionHiddenByARuleNoLongerBlocksThePage() {
        val states = mutableListOf<VisibilityState>()
        // The real component inflates Material widgets, so it needs a context wrapped in a
        // Material theme.
        val themed = ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The states list is handed to the component and kept by reference, so adding to it later
        // changes what validation sees without rebuilding the component.
        val comment = TextAreaComponent(themed, FrameLayout(themed), "1", states, {}, false, "textarea")
        comment.setAttributes(LayoutProperties(required = true), null)
        viewModel.setPageComponents(listOf(LayoutIDAndViewComponent("1", comment)))
        // The question is required and has no text, so the page is invalid.
        assertFalse(viewModel.checkComponentsDataIsValid())

        // Marking layout "1" as hidden makes the same page valid, because a hidden required
        // question is no longer checked.
        states += VisibilityState("1", hidden = true)
        assertTrue(viewModel.checkComponentsDataIsValid())
    }
}
