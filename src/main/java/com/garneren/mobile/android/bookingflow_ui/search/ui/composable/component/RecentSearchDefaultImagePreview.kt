/*
 * Previews the default recent-search image at SearchCardHelper.mediumSize. This is the same image
 * the destination composable draws when it has no URL.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.bookingflow_ui.search.util.SearchCardHelper

@Preview
@Composable
private fun RecentSearchDefaultImagePreview() {
    RecentSearchDefaultImageComposable(
        modifier = Modifier.size(SearchCardHelper.mediumSize)
    )
}
