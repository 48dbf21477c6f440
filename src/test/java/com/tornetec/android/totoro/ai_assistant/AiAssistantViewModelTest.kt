/*
 * Tests AiAssistantViewModel against an in-process StubServer, and tests the AiAssistantActivity
 * screen when the app starts from StartApplication. The view model is built by hand: its
 * repository calls the server's base URL with stubAuthorization, and its analytics go to a
 * reflection proxy that records each call. Coroutines run on DefaultDispatcherProvider. The
 * view-model tests wait on initializationStateFlow or conversationUiDataFlow with a 10-second
 * timeout. The screen tests poll the compose tree through the await helper until text appears.
 */
package com.tornetec.android.totoro.ai_assistant

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.test.await as awaitUntil
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.cul.aiassistant.AiAssistantRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.aiassistant.AiAssistantComponent
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.tornetec.android.totoro.ai_assistant.analytics.AiAssistantGTMEventTracking
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantMessageFromEnum
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.state.AiAssistantInitializationState
import com.tornetec.android.totoro.ai_assistant.viewmodel.AiAssistantViewModel
import com.tornetec.android.totoro.ai_assistant.viewmodel.ChannelIdProvider
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The assistant chat against the stand-in server: the greeting on opening, then a question and
 * its answer after the user's own message; choosing feedback shows the thank-you message. From the
 * program's start, the chat screen opens with the greeting and its quick replies.
 */
@RunWith(RobolectricTestRunner::class)
class AiAssistantViewModelTest {
    /**
     * JUnit runs this once, before any test of the class, so every test instance sees the
     * property.
     */
    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // The view-model tests pass their own server's URL explicitly, so only the tests
            // started from StartApplication depend on this property.
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    /**
     * An empty compose rule hosts no content of its own; it finds the compose hierarchy of the
     * activities that Robolectric.buildActivity sets up.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and stop()
     * closes it after that test.
     */
    private val server = StubServer().start()
    private val events = mutableListOf<String>()
    /**
     * Every call on IFirebaseRepository is logged as "method firstArgument" and returns null; a
     * call with no arguments logs "null" as its argument.
     */
    private val analytics = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> events += "${method.name} ${args?.firstOrNull()}"; null } as IFirebaseRepository

    @After
    fun stop() = server.close()

    /**
     * The channel id is fixed to "channel-1", so every conversation opens on the same channel.
     */
    private fun viewModel() = AiAssistantViewModel(
        AiAssistantRepository(AiAssistantComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server))),
        AiAssistantGTMEventTracking(analytics),
        object : ChannelIdProvider { override fun getChannelId() = "channel-1" },
        DefaultDispatcherProvider()
    )

    @Test
    fun opensWithTheGreetingThenAnswersAQuestionAfterTheUsersMessage() = runBlocking {
        val viewModel = viewModel()
        // Waits for the first state that is no longer Loading; if that state is anything but
        // Success, the cast below throws and the test fails.
        val opened = withTimeout(10_000) {
            viewModel.initializationStateFlow.first { it !is AiAssistantInitializationState.Loading }
        }
        // single() fails unless the opening conversation holds exactly one entry, the greeting.
        val greeting = (opened as AiAssistantInitializationState.Success).data.conversationList.single()
        assertTrue(greeting.conversationDetail?.message.orEmpty().startsWith("Hello"))
        assertEquals(listOf("My baggage", "My seat"), greeting.conversationDetail?.quickReplyList)

        viewModel.sendMessage("How much baggage can I take?")
        val chat = withTimeout(10_000) {
            // Three entries are the greeting, the user's message at index 1 and the answer at
            // index 2.
            viewModel.conversationUiDataFlow.first { (it?.conversationList?.size ?: 0) == 3 }
        }!!
        assertEquals(AiAssistantMessageFromEnum.USER, chat.conversationList[1].messageFrom)
        assertEquals("How much baggage can I take?", chat.conversationList[1].userInput?.text)
        assertTrue(chat.conversationList[2].conversationDetail?.message.orEmpty().contains("23 kg"))
    }

    @Test
    fun choosingFeedbackShowsTheThankYouOnceAndTakingItBackDoesNot() = runBlocking {
        val viewModel = viewModel()
        // Waits until initialization has produced conversation data, so the feedback calls act on
        // a loaded chat.
        withTimeout(10_000) { viewModel.conversationUiDataFlow.first { it != null } }
        fun option(selected: Boolean) = FeedbackOptionUiData("Helpful", "UP", selected, 0, 0, "feedback_option_Helpful")

        // An option passed as not yet selected is being chosen, which raises the thank-you flag.
        viewModel.markFeedbackSelected(option(selected = false))
        assertTrue(viewModel.conversationUiDataFlow.first()!!.showFeedbackToast)
        // Clears the flag, so the next assertion cannot see the first toast.
        viewModel.resetFeedbackState()
        // An option passed as already selected is being taken back, which leaves the flag off.
        viewModel.markFeedbackSelected(option(selected = true))
        assertFalse(viewModel.conversationUiDataFlow.first()!!.showFeedbackToast)
    }

    @Test
    @Config(application = StartApplication::class)
    fun theChatScreenOpensWithTheGreetingAndItsQuickReplies() {
        Robolectric.buildActivity(AiAssistantActivity::class.java).setup()
        // fetchSemanticsNodes returns an empty list instead of failing, which suits polling; the
        // substring match accepts longer text around the phrase.
        fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        awaitUntil({ "no greeting" }) { shown("How can I help you?") }
        compose.onNodeWithText("My baggage").assertExists()
    }

    /** From the program's start: a question the assistant cannot answer shows the assistant's message that it cannot. */
    @Test
    @Config(application = StartApplication::class)
    fun aQuestionItCannotAnswerShowsWhyInTheChat() {
        Robolectric.buildActivity(AiAssistantActivity::class.java).setup()
        fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        awaitUntil({ "no greeting" }) { shown("How can I help you?") }
        // onNode fails unless exactly one node accepts text input.
        val input = compose.onNode(hasSetTextAction())
        input.performTextInput("Can I bring my cat?")
        // the send button beside the input
        input.onParent().onSiblings().filterToOne(hasClickAction()).performClick()
        awaitUntil({ "no answer" }) { shown("I cannot answer that") }
    }
}
