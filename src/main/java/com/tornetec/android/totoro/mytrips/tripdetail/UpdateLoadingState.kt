/*
 * Calls acquire on the loading state when isLoading is true and release otherwise.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

private suspend fun TripDetailViewModel.updateLoadingState(isLoading: Boolean) {
    if (isLoading) {
        getLoadingState().acquire()
    } else {
        getLoadingState().release()
    }
}
