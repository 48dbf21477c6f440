/*
 * Shows the brand logo from the module's drawables at the start of a full-width row, vertically
 * centred, with the caller's modifier applied to the row.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

@Composable
fun BookingSearchLogoHeader(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = R.drawable.brand_logo
            ),
            contentDescription = null,
            modifier = Modifier
                .automationTag("ebt_booking_search_header_brand_logo")
        )
    }
}

@Preview
@Composable
private fun BookingSearchLogoHeaderPreview() {
    BookingSearchLogoHeader()
}
