/*
 * Lazy-list item that shows an error notification for the document's current errors, if any.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.garneren.mobile.android.passengerclearance.api.model.Errors

@Composable
fun LazyItemScope.PresentDocErrorsNotification(presentDocErrorList: State<List<Errors>?>) {
    // A null list shows nothing, while an empty list is still passed to ErrorNotification.
    presentDocErrorList.value?.let { error ->
        ErrorNotification(error)
    }
}
