package com.garneren.mobile.android.checkin_ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormBottomSheetContent
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/** The trip's UMNR handling-form sheet: the form download, and its error block that closes the sheet. */
@RunWith(RobolectricTestRunner::class)
class UmnrHandlingFormSheetTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    // The compose rule starts a ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @Test
    fun theSheetOffersTheFormAndOnErrorOnlyItsClose() {
        var downloads = 0
        var closes = 0
        var overlays = 0
        var state: UmnrFormDataState by mutableStateOf(UmnrFormDataState.Empty)
        compose.setContent {
            AppTheme {
                UmnrHandlingFormBottomSheetContent(
                    umnrFormDataState = state,
                    onDownloadFormClick = { downloads++ },
                    onCloseErrorClick = { closes++ },
                    onOverlayDisplayed = { overlays++ },
                )
            }
        }
        val download = app.getString(R.string.b4)
        val close = app.getString(R.string.d4)

        compose.onNodeWithText(download).performClick()
        assertEquals(1, downloads)
        compose.onNodeWithText(close).assertDoesNotExist()

        // The download failed: only the error block is left, and its button closes the sheet.
        state = UmnrFormDataState.Error
        compose.waitForIdle()
        compose.onNodeWithText(download).assertDoesNotExist()
        compose.onNodeWithText(close).performClick()
        assertEquals(1, closes)
        // Shown once for the sheet, not once per state.
        assertEquals(1, overlays)
    }
}
