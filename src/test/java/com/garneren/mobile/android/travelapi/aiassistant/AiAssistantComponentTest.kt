/*
 * Exercises AiAssistantComponent against a StubServer, with the component's authorization taken
 * from the app's sign-in built on that same server. The helper start opens a conversation for user
 * C1001 and can force a new one. The helper say wraps one message into a request for an existing
 * conversation id. The tests check the greeting and the reuse of a conversation, how the returned
 * conversation list grows as questions and button taps are sent, how feedback marks an option
 * without adding messages, and how an unanswered question is flagged.
 */
package com.garneren.mobile.android.travelapi.aiassistant

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantButtonTypeEnum
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantMessageEnum
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantUserRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ButtonRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.EventRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.FeedbackRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.MessagesItemRequest
import com.garneren.mobile.android.travelapi.stubAuthorization
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AiAssistantComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly started server
     * and component, and the server is closed again after each test.
     */
    private val server = StubServer().start()
    private val component = AiAssistantComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server))
    private val user = listOf(AiAssistantUserRequest("C1001", "CUSTOMER"))

    @After
    fun stop() = server.close()

    /**
     * Blocks on the suspend call; force is handed straight to the component, which decides whether
     * a cached conversation may be returned.
     */
    private fun start(force: Boolean = false) = runBlocking {
        component.initializeAiAssistantService(AiAssistantInitializationRequest("2026-12-16T09:00:00Z", EventRequest("start", "OPEN"), user, emptyList()), force)
    }

    /**
     * Every message goes to the conversation whose id is given and is sent as the same user that
     * start uses.
     */
    private fun say(conversationId: String, message: MessagesItemRequest) =
        AiAssistantConversationRequest("2026-12-16T09:01:00Z", user, emptyList(), ConversationRequest(conversationId), listOf(message))

    @Test
    fun theChatStartsWithTheGreetingAndKeepsItsConversation() {
        val started = start()
        assertEquals("C1001", started.userId)
        // The greeting is the only entry of a new conversation, and it carries two quick replies.
        assertEquals(listOf("My baggage", "My seat"), started.conversationList.single().conversationDetail?.quickReplyList)
        // Without a forced refresh the cached conversation is reused; a forced one starts anew.
        assertEquals(started.conversationId, start().conversationId)
        assertTrue(started.conversationId != start(force = true).conversationId)
    }

    @Test
    fun aQuestionIsEchoedAndAnsweredWithItsButtons() = runBlocking {
        val started = start()
        val chat = component.callAiAssistantConversationService(say(started.conversationId, MessagesItemRequest(content = "How heavy can my bag be?")))
        // The list holds the whole conversation, not just the reply: the greeting, the echoed
        // question and the answer.
        assertEquals(listOf(AiAssistantMessageEnum.ASSISTANT, AiAssistantMessageEnum.USER, AiAssistantMessageEnum.ASSISTANT),
            chat.conversationList.map { it.messageFrom })
        assertEquals("How heavy can my bag be?", chat.conversationList[1].userInput?.text)
        val answer = chat.conversationList.last().conversationDetail!!
        assertTrue(answer.message!!.contains("23 kg"))
        assertEquals(listOf(AiAssistantButtonTypeEnum.INTERNAL_LINK, AiAssistantButtonTypeEnum.EXTERNAL_LINK), answer.aiAssistantButtonList.map { it.type })
        // A tapped button is echoed with its payload.
        val tapped = component.callAiAssistantConversationService(say(started.conversationId, MessagesItemRequest(button = ButtonRequest("Choose a seat", "SEAT_MAP"))))
        // Index 3 comes after the greeting, the first question and its answer, which shows that
        // earlier turns are still returned on later calls.
        assertEquals("SEAT_MAP", tapped.conversationList[3].userInput?.text)
        assertEquals(started.disclaimer, tapped.disclaimer)
    }

    @Test
    fun feedbackMarksTheChosenOptionOfThatAnswer() = runBlocking {
        val started = start()
        val chat = component.callAiAssistantConversationService(say(started.conversationId, MessagesItemRequest(content = "Can I pick a window seat?")))
        // The reference ties the feedback to this particular answer.
        val reference = chat.conversationList.last().conversationDetail!!.feedbackReference!!
        val after = component.callAiAssistantFeedbackService(say(started.conversationId, MessagesItemRequest(feedback = FeedbackRequest("UP", reference, false))))
        val options = after.conversationList.last().conversationDetail!!.feedbackOptionList
        // With UP sent, the first option is selected and the second is not.
        assertEquals(listOf(true, false), options.map { it.isSelected })
        // Feedback adds no entries to the conversation.
        assertEquals(chat.conversationList.size, after.conversationList.size)
    }

    @Test
    fun anUnansweredQuestionIsMarkedAsAnError() = runBlocking {
        val started = start()
        val chat = component.callAiAssistantConversationService(say(started.conversationId, MessagesItemRequest(content = "What is the meaning of life?")))
        val answer = chat.conversationList.last().conversationDetail!!
        assertTrue(answer.hasError)
        // An error answer shows its error text as its message, and the conversation still counts
        // as non-empty for the user.
        assertEquals(answer.message, answer.errorMessage)
        assertFalse(component.isConversationEmpty("C1001"))
    }
}
