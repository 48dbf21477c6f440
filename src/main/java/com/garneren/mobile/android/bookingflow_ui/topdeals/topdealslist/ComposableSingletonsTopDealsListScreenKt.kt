/*
 * Holds fixed composable lambdas for three states of the top deals list: deal zones, empty and
 * error. Each TopDealsListPage lambda wraps a content lambda from the same object, with default
 * TopDealsFilters and no-op callbacks.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsEmptyScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsErrorScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsZones
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters

object `ComposableSingletons$TopDealsListScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        TopDealsEmptyScreen()
    }

    // Zones content with no-op deal click and a price lookup that always yields null
    internal val lambda_2: @Composable () -> Unit = {
        TopDealsZones(Modifier, true, null, null, { _, _ -> }, { _, _, _ -> null })
    }

    /**
     * The second argument is true only in this page, which shows the zones content; the empty and
     * error pages pass false.
     */
    internal val lambda_3: @Composable () -> Unit = {
        TopDealsListPage(Modifier, true, TopDealsFilters(), {}, {}, lambda_2)
    }

    internal val lambda_4: @Composable () -> Unit = {
        TopDealsEmptyScreen()
    }

    internal val lambda_5: @Composable () -> Unit = {
        TopDealsListPage(Modifier, false, TopDealsFilters(), {}, {}, lambda_4)
    }

    /**
     * The error screen gets a no-op callback, so its action does nothing here.
     */
    internal val lambda_6: @Composable () -> Unit = {
        TopDealsErrorScreen(Modifier, {})
    }

    internal val lambda_7: @Composable () -> Unit = {
        TopDealsListPage(Modifier, false, TopDealsFilters(), {}, {}, lambda_6)
    }
}
