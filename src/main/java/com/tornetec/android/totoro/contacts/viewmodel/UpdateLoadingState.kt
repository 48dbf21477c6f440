/*
 * Starts or ends the waiting state from non-suspending code by launching a coroutine in
 * viewModelScope.
 */
package com.tornetec.android.totoro.contacts.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ContactUsViewModel.updateLoadingState(isLoading: Boolean) {
    viewModelScope.launch {
        if (isLoading) waitingLiveData.beginWaiting() else waitingLiveData.endWaiting()
    }
}
