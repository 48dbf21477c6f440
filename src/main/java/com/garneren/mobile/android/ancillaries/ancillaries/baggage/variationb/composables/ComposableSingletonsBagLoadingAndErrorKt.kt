/*
 * Builds one lambda per private composable (a loading layout, an error screen and a combined
 * loading-and-error view) when the object initializes, each with a fixed key and tracked = false.
 * None of them capture state, so the same instance serves every composition. Only the loading
 * lambda is internal; the other two stay private here.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.imageShimmering
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Used for Loading and Error Composables
 *
 * Essentially, it holds an instance of every lambda expression that you call and is fairly
 * important for allowing us to cache lambda instances.
 */
internal object ComposableSingletonsBagLoadingAndErrorKt {
    /**
     * Loading content: shimmering image, title and description.
     */
    @Composable
    private fun loadingPreview() {
        // The clip comes before imageShimmering, so the shimmer draws inside the circle. A null
        // contentDescription makes accessibility services treat the image as decorative.
        Image(
            painter = painterResource(R.drawable.bag_loading),
            contentDescription = null,
            modifier = Modifier
                .size(bagLoadingImageSize)
                .automationTag("bag_loading_image")
                .then(Modifier.clip(CircleShape))
                .imageShimmering(),
        )
        Spacer(Modifier.height(AeroSpacings.large))
        AppText(
            modifier = Modifier.automationTag("bag_loading_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.bag_loading_title),
            textAlign = TextAlign.Center,
        )
        // This gap is smaller than the one above the title, so the description sits closer to the
        // title.
        Spacer(Modifier.height(AeroSpacings.small))
        // No type is passed, so the description uses AppText's default style rather than the
        // headline style.
        AppText(
            modifier = Modifier.automationTag("bag_loading_desc"),
            text = stringResource(R.string.bag_loading_description),
            textAlign = TextAlign.Center,
        )
    }
    internal val loadingPreviewLambda = composableLambdaInstance(key = 1564975698, tracked = false) @Composable { loadingPreview() }

    @Composable
    private fun errorPreview() {
        // The error screen gets an empty callback, so triggering its action has no effect.
        BagErrorScreen({})
    }
    private val errorPreviewLambda = composableLambdaInstance(key = -493683039, tracked = false) @Composable { errorPreview() }

    @Composable
    private fun loadingAndErrorPreview() {
        // Both callbacks are empty, so neither action does anything in this view.
        BagLoadingAndErrorPreview({}, {})
    }
    private val loadingAndErrorPreviewLambda = composableLambdaInstance(key = -1945588115, tracked = false) @Composable { loadingAndErrorPreview() }
}
