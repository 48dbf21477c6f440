/*
 * Holds one shared composable that draws a full-width shimmer placeholder with strongly rounded
 * corners, sized by the theme's aero_size_lg dimension. Because it is a val in an object, every
 * reference reuses the same lambda instance.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsHomePageAnimatedImageViewKt {
    /**
     * Shimmering placeholder shown while the animated image is loading.
     */
    internal val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            // Built like the carousel placeholder but sized from AeroDimensions instead of a
            // carousel height; isLoading stays true, so only the loading state is ever drawn.
            Box(
                modifier =
                    Modifier
                        .shimmer(
                            isLoading = true,
                            shape =
                                RoundedCornerShape(
                                    AeroRadius.aero_borderRadius_strong,
                                ),
                            size = AeroDimensions.aero_size_lg,
                        ).fillMaxWidth(),
            )
        }
}
