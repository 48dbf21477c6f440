/*
 * Stores a preview lambda that draws DestinationLoadingImage in a fixed square. The lambda is
 * created once as an object field and reused.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Singleton lambda container for the [DestinationLoadingImage] preview lambda.
 */
internal object ComposableSingletonsDestinationLoadingImage {

    val previewLambda: @Composable () -> Unit = { loadingImagePreview() }

    @Composable
    private fun loadingImagePreview() {
        // A size of 250 dp sets both width and height.
        DestinationLoadingImage(modifier = Modifier.size(250.dp))
    }
}
