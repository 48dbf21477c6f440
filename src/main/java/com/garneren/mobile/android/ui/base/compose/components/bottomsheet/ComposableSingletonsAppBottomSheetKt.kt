/*
 * Holds composable lambdas that preview the app bottom sheet. The preview keeps two modal sheet
 * states that both start hidden. Each button launches a coroutine that shows its own sheet: one
 * holds a padded text column, the other a full-width image with text drawn over it.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

import kotlinx.coroutines.launch

/**
 * The opt-in is required because Material's modal bottom sheet state API is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
object ComposableSingletonsAppBottomSheetKt {

    val emptyContent: @Composable () -> Unit = {}

    private val titleContent: @Composable () -> Unit = {
        StickyHeaderTitle("Title")
    }

    /**
     * Typed with a ColumnScope receiver to match the content parameter it is passed to in
     * AppBottomSheet below.
     */
    private val bottomSheetContent: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(AeroPaddings.padding16).fillMaxWidth()) {
            AppText(text = "This is the content of the BS")
        }
    }

    private val edgeToEdgeContent: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Crop scales the image to cover the whole box and clips what overflows, so the
            // picture fills the sheet width.
            Image(
                painter = painterResource(R.drawable.preview_image),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Declared after the image in the same Box, so the text is drawn on top of the
            // picture.
            AppText(text = "This is the content of the edge to edge BS")
        }
    }

    // Preview with two buttons, each opening its own bottom sheet
    private val previewContent: @Composable () -> Unit = {
        val scope = rememberCoroutineScope()
        val state = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val stateEdgeTOEdge = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        Box {
            // Box stacks its children, and both sheets are declared after this column, so they
            // draw above the buttons when shown.
            Column(
                modifier = Modifier.fillMaxWidth().padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // show is a suspend function, so the click starts it in the remembered scope; with
                // skipHalfExpanded set, the sheet opens straight to fully expanded.
                AppButton(
                    text = "Open bottom sheet",
                    onClick = { scope.launch { state.show() } }
                )
                AppButton(
                    text = "Open edge to edge bottom sheet",
                    onClick = { scope.launch { stateEdgeTOEdge.show() } }
                )
            }
            AppBottomSheet(state, "App bottom sheet preview", content = bottomSheetContent)
            // Unlike the first sheet, no title string is passed, so AppBottomSheet's default for
            // that parameter applies.
            AppBottomSheet(stateEdgeTOEdge, content = edgeToEdgeContent)
        }
    }

    private val scaffoldPreview: @Composable () -> Unit = {
        AppScaffold(content = previewContent)
    }
}
