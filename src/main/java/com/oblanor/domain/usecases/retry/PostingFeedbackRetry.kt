package com.oblanor.domain.usecases.retry

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps a feedback whose post failed in the local store and sends it again later: up to
 * [attempts] times, [retryDelayMs] apart. The stored copy is removed once a post succeeds.
 */
class PostingFeedbackRetry(
    feedback: Feedback,
    private val repository: OblanorSurveyRepository,
    private val retryDelayMs: Long = 30_000L,
    private val attempts: Int = 3,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
    val job: Job = scope.launch {
        repository.saveFeedback(feedback.copy(hasRetried = true))
        repeat(attempts) {
            delay(retryDelayMs)
            val stored = repository.loadFeedback() ?: return@launch
            if (repository.postFeedback(stored) is ResponseSource.Success) {
                repository.clearFeedback()
                return@launch
            }
        }
    }
}
