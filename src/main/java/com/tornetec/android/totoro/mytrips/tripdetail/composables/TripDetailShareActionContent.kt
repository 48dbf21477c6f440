/*
 * Builds the top bar share button, whose click passes the view, the stored bounds and a version
 * label to the trip detail actions. The bounds and the version live in mutable Ref holders, so the
 * code that owns them can fill them in after construction, and each click reads their current
 * values.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import android.view.View

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics

import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

import kotlin.jvm.internal.Ref

/**
 * Shows the top bar share action, which reports a share item click with the composable bounds.
 */
internal class TripDetailShareActionContent(
    private val composableBounds: Ref.ObjectRef<Rect?>,
    private val callbacks: TripDetailActions?,
    private val view: View,
    private val versionNumber: Ref.ObjectRef<Int?>,
) {
    @Composable
    fun RowScope.Content() {
        val contentDescription = stringResource(R.string.a11y_top_bar_share)
        val onClickLabel = stringResource(R.string.a11y_top_bar_share_action)

        // mergeDescendants = false keeps this description on its own node; the onClick entry only
        // supplies the spoken label, because its action is null.
        val semanticsModifier =
            Modifier.semantics(mergeDescendants = false) {
                this.contentDescription = contentDescription
                onClick(label = onClickLabel, action = null)
            }

        IconButton(
            modifier = semanticsModifier,
            onClick = {
                composableBounds.element?.let {
                    callbacks?.onShareTripClicked(view, it, true, "version_${versionNumber.element}")
                }
            }
        ) {
            TripDetailShareToSocialMedia()
        }
    }
}
