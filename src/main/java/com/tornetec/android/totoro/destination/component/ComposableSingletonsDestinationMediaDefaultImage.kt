/*
 * Holds a preview lambda that renders DestinationMediaDefaultImage in a fixed square. The lambda
 * is created once as an object field.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Singleton lambda container for the [DestinationMediaDefaultImage] preview lambda.
 */
internal object ComposableSingletonsDestinationMediaDefaultImage {

    val defaultImageLambda: @Composable () -> Unit = { defaultImagePreview() }

    @Composable
    private fun defaultImagePreview() {
        // The modifier is passed by position, so it binds to the first parameter of
        // DestinationMediaDefaultImage.
        DestinationMediaDefaultImage(
            Modifier.size(250.dp),
        )
    }
}
