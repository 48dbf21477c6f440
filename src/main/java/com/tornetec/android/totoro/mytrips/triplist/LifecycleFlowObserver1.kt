/*
 * Collects the flow only while the owner's lifecycle is at least the given state, passing each
 * value to action.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import kotlinx.coroutines.flow.Flow

private suspend fun Flow<Any?>.observeLifecycleFlow(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    flowWithLifecycle(owner.lifecycle, state).collect(action)
}
