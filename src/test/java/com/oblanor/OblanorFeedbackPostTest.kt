/*
 * Posts a fixed two-field feedback through the repository to a local FeedbackServer, and checks
 * how a failed post is stored and sent later by PostingFeedbackRetry. Each test joins the retry's
 * job, so all attempts have finished before the server and the store are checked.
 */
package com.oblanor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.usecases.retry.PostingFeedbackRetry
import com.oblanor.sword.OblanorDependencies
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Posting a feedback, and keeping it on the device to send later when the post fails. */
@RunWith(RobolectricTestRunner::class)
class OblanorFeedbackPostTest {
    private val server = FeedbackServer()
    private lateinit var repository: OblanorSurveyRepository
    /**
     * The body is expected at /api/1/data on the server base URL, and the url field here does not
     * change where it arrives.
     */
    private val feedback = Feedback(
        url = "https://forms.example/send",
        data = listOf(FeedbackData("Survey ID", "id", "42"), FeedbackData("Comment", "comment", "Great flight"))
    )

    @Before
    fun setUp() {
        OblanorServer.baseUrl = server.baseUrl
        repository = OblanorDependencies(ApplicationProvider.getApplicationContext<Application>()).surveyRepository
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun postsTheAnswersToTheFeedbackServer() = runBlocking {
        server.answer("/api/1/data", 200 to "")

        val result = repository.postFeedback(feedback)

        assertTrue(result is ResponseSource.Success)
        val body = server.bodies("/api/1/data").single()
        assertTrue(body, body.contains("\"key\":\"comment\"") && body.contains("\"value\":\"Great flight\""))
    }

    @Test
    fun unsentFeedbackIsStoredAndSentLater() = runBlocking {
        // The count works out as follows: the direct post gets the first 503, the first retry gets
        // the second 503, and the second retry gets 200. That makes three requests in all, with
        // the third attempt unused.
        server.answer("/api/1/data", 503 to "", 503 to "", 200 to "")

        val first = repository.postFeedback(feedback)
        assertTrue(first is ResponseSource.Error)

        PostingFeedbackRetry(feedback, repository, retryDelayMs = 10, attempts = 3).job.join()

        assertEquals(3, server.bodies("/api/1/data").size)
        // Once a retry succeeds, the stored copy is deleted.
        assertNull("sent feedback is removed from the store", repository.loadFeedback())
    }

    @Test
    fun feedbackStaysStoredWhileTheServerKeepsFailing() = runBlocking {
        server.answer("/api/1/data", 500 to "")

        // There is no direct post here: the retry makes both attempts itself, both get the
        // repeating 500, and the feedback is left stored with hasRetried set.
        PostingFeedbackRetry(feedback, repository, retryDelayMs = 10, attempts = 2).job.join()

        val stored = repository.loadFeedback()
        assertNotNull(stored)
        assertTrue(stored!!.hasRetried)
        assertEquals(feedback.data, stored.data)
    }
}
