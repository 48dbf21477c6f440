/*
 * Lazy-list item that reads the current list of error messages from mutable state and shows it
 * through ClearanceDocumentErrors.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun LazyItemScope.ClearanceDocumentErrorsSection(errorMessageList: MutableState<List<String>>) {
    // Reading value here makes the item recompose whenever the error list is replaced.
    ClearanceDocumentErrors(errorMessageList = errorMessageList.value)
}
