/*
 * Collects the view model's order warnings and shows or hides them with an animation; the same
 * collected state is passed to OrderWarningsAnimatedContent for drawing.
 */
package com.tornetec.android.totoro.checkout.fragment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

@Composable
internal fun OrderWarningsContent(fragment: CheckoutPaymentMethodsFragment) {
    // Collects the LiveData as a flow tied to the lifecycle; the state stays null until the first
    // value arrives.
    val orderWarnings = fragment.checkoutViewModel.orderWarnings.asFlow()
        .collectAsStateWithLifecycle(initialValue = null)

    // The current list is the remember key, so the derived flag is rebuilt whenever the list
    // changes.
    val shouldBeDisplayed = remember(key1 = orderWarnings.value) {
        derivedStateOf {
            orderWarnings.value.isNotNullOrEmpty()
        }
    }

    AnimatedVisibility(
        visible = shouldBeDisplayed.value,
        content = { OrderWarningsAnimatedContent(orderWarnings) }
    )
}
