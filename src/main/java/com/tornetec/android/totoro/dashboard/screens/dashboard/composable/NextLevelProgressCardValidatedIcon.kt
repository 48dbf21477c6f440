/*
 * Shows the validated image for the next level on a level progress card. Its type lets it be
 * handed to AnimatedVisibility as content.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.R

private class NextLevelProgressCardValidatedIcon(
    private val automationPrefix: String
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override operator fun invoke(scope: AnimatedVisibilityScope) {
        // The image is decorative for accessibility because contentDescription is null. With
        // prefix "card_", the automation tag reads "card_next_level_validated_icon".
        Image(
            painter = painterResource(id = R.drawable.fb_level_validated),
            contentDescription = null,
            modifier = Modifier.automationTag("${automationPrefix}next_level_validated_icon")
        )
    }
}
