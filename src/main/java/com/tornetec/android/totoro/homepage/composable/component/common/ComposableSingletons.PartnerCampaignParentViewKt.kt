/*
 * Holds a private composable lambda with an empty body, which emits no UI.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.runtime.Composable

object `ComposableSingletons$PartnerCampaignParentViewKt` {
   // Composable content that renders nothing
   private val emptyContent: @Composable () -> Unit = {
   }
}
