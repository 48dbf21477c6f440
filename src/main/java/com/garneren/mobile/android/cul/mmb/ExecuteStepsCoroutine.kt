package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.session.model.User
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope

/**
 * Executes a list of [ManageMyBookingStep] with coroutines.
 *
 * @param scope the coroutine scope to use for coroutines creation
 * @param steps the list of [ManageMyBookingStep] to execute
 * @param channel the channel to send [ManageMyBookingRepository.StepExecutionEnded] events
 * @param reservationId the [ReservationIdentifier] of the reservation
 * @param user the [User] of the reservation
 * @param forceRefresh whether the refresh is forced
 * @param historical whether the reservation is a historical one
 * @param requestId an [UUID] identifying the request
 */
internal suspend fun ManageMyBookingRepository.executeStepsCoroutine(
    scope: CoroutineScope,
    steps: List<ManageMyBookingStep>,
    channel: ProducerScope<ManageMyBookingRepository.StepExecutionEnded>,
    reservationId: ReservationIdentifier,
    user: User,
    forceRefresh: Boolean,
    historical: Boolean,
    requestId: UUID
) {
    // Any exception from sorting, launching or awaitAll is only recorded to Crashlytics and not
    // rethrown, so callers never see a failed step.
    try {
        // Sort steps according to dependencies
        val sortedSteps = sortByDependencies(steps)

        // Create jobs for each step
        val deferredJobs: MutableMap<ManageMyBookingTopics, Deferred<Unit>> = mutableMapOf()
        // Each job is stored right after launch, so in sorted order a step's dependencies already
        // have their Deferred in deferredJobs when it starts.
        sortedSteps.forEach { step ->
            val executeStepJob = scope.async {
                @Suppress("UNCHECKED_CAST")
                StepExecutionJob(
                    step = step,
                    channel = channel,
                    repository = this@executeStepsCoroutine,
                    reservationId = reservationId,
                    user = user,
                    forceRefresh = forceRefresh,
                    historical = historical,
                    requestId = requestId,
                    jobsMap = deferredJobs
                ).execute()
            }
            // Jobs are keyed by topic, so a later step with the same topic replaces the earlier
            // entry, and awaitAll no longer waits on the replaced job.
            deferredJobs[step.topic] = executeStepJob
        }
        // Await all of the jobs
        deferredJobs.values.awaitAll()
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
