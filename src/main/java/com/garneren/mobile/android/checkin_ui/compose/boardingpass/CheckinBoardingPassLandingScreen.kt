/*
 * Renders a full-screen view with a close-style app bar and a fixed, centered text, and passes the
 * app bar's navigation click back to the caller through onBackPress.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * The screen keeps no state of its own; leaving the screen is entirely up to the onBackPress
 * lambda the caller supplies.
 */
@Composable
fun BoardingPassLandingScreen(onBackPress: () -> Unit) {
    AppScaffold(topBar = {
        TrinityAppBar(
            navigationIcon = TopNavigationEnum.CLOSE,
            onNavigationClick = { onBackPress() })
    }, content = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The enclosing Box fills the whole content area, so Alignment.Center puts this text
            // in the middle of that area.
            Text(
                text = "Boarding Pass Landing Screen placeholder"
            )
        }
    })
}
