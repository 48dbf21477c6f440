/*
 * Shows one Errors value through ErrorNotification.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.passengerclearance.api.model.Errors

class ClearanceErrorsItemContent(
    private val errors: Errors,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ErrorNotification(
            listOf(errors)
        )
    }
}
