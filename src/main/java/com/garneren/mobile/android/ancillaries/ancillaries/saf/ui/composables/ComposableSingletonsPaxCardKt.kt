/*
 * Supplies one LazyItemScope composable lambda for use inside a lazy list. It renders PaxTitleRow
 * for a single sample passenger with the ic_passenger drawable and an empty trailing string.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ui.base.R

internal object ComposableSingletonsPaxCardKt {
    // Lazy list item showing a sample passenger title.
    val paxTitleItemSample: @Composable LazyItemScope.() -> Unit = {
        PaxTitleRow(EnvironmentItem.PaxTitle("Eren J\u00e4ger", R.drawable.ic_passenger, ""))
    }
}
