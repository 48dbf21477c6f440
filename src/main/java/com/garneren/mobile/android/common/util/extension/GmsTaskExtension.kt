/*
 * Suspends until a Play services Task finishes: it resumes with the result, throws the failure, or
 * cancels the coroutine when the task is cancelled.
 */
package com.garneren.mobile.android.common.util.extension

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.asSuspend(): T = suspendCancellableCoroutine { continuation ->
    addOnFailureListener { continuation.resumeWithException(it) }
    addOnSuccessListener { continuation.resume(it,)  }
    // Cancelling the continuation makes the waiting caller get a CancellationException.
    addOnCanceledListener { continuation.cancel(CancellationException()) }
}
