/*
 * Holds an empty composable that draws nothing; its private setter means the shared lambda can be
 * replaced only from inside this object.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsPartnerCampaignParentViewKt {
    /**
     * Empty composable content.
     */
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-1`: @Composable (() -> Unit) =
        @Composable {
        }
        private set
}
