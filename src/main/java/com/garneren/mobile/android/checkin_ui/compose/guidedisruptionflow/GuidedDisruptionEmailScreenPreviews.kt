/*
 * Renders GuidedDisruptionEmailScreen in the IDE preview pane twice, once with a filled-in
 * logged-in email and once with an empty one, so both states can be compared.
 */
package com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.checkin_ui.interfaces.GuidedDisruptionCallback

@Preview(showBackground = true)
@Composable
private fun userEmailScreenContent() {
    GuidedDisruptionEmailScreen(
        loggedInUserEmail = "test-user@mail.example",
        onCallback = { _: GuidedDisruptionCallback -> }
    )
}

@Preview(showBackground = true)
@Composable
private fun emptyEmailScreenContent() {
    GuidedDisruptionEmailScreen(
        loggedInUserEmail = "",
        onCallback = { _: GuidedDisruptionCallback -> }
    )
}
