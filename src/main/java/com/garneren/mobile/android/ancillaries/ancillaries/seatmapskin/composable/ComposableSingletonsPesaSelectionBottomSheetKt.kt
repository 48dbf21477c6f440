/*
 * Holds shared composable lambdas for a selection bottom sheet: a bold title row for a lazy list,
 * plus loading and error slots for a subcomposed async image. Each lambda is stored once as an
 * object property. Every caller therefore gets the same instance on each recomposition instead of
 * a new lambda.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText

object ComposableSingletonsPesaSelectionBottomSheetKt {
    /**
     * Lazy list item that renders the selection title in bold medium body text. The string comes
     * from the base UI module's resources, not from the ancillaries module.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        AppText(
            textType = AeroTextType.Body.MD.Bold,
            text = stringResource(
                R.string.pesa_selection_title
            )
        )
    }

    // Shimmer placeholder shown while the image is loading
    val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            Modifier
                .size(42.dp)
                .shimmer(true)
        )
    }

    // Nothing is shown when the image fails to load
    val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { }

}
