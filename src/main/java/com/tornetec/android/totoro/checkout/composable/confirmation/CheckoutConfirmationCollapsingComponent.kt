/*
 * Lays out a header with a rounded-top sheet below it, where an upward drag first slides the sheet
 * over the header and only then reaches the content inside the sheet. One ScrollState drives three
 * things: the outer Column's scroll, the header's counter-translation, and the nested-scroll
 * connection that feeds upward drags into that scroll before descendants get them. The
 * LazyListState passed in is only read here, to decide when the Column accepts drags directly. The
 * status bar is made transparent so the header shows behind it.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun CheckoutConfirmationCollapsingComponent(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    headerContent: @Composable BoxScope.() -> Unit,
    screenContent: @Composable () -> Unit
) {
    val radius = AeroRadius.radius16

    val scrollState = rememberScrollState()
    // Reads the list's first visible index as well as the scroll value, so it updates when either
    // changes; for example, at value == maxValue with firstVisibleItemIndex 3 it is false, and the
    // Column's own scroll gestures are switched off.
    val isCollapsed = remember(scrollState) {
        derivedStateOf {
            scrollState.isCollapsed(state)
        }
    }
    val collapsingNestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Upward scrolls are first consumed by the outer scroll state before reaching the inner content
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Positive y is a downward drag; returning zero leaves all of it to the
                // descendants first.
                if (available.y > 0) return Offset.Zero
                // dispatchRawDelta raises the scroll value by the upward amount, clamped at
                // maxValue, and returns what it used. Negating that restores the gesture's sign.
                // For example, available.y = -50 with 20 px left before maxValue reports -20
                // consumed and passes -30 on.
                val y = -scrollState.dispatchRawDelta(-available.y)
                return Offset(x = 0f, y = y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                return super.onPostScroll(consumed, available, source)
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }

    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()
    // Keyed on the theme flag, so the icon colour is applied again when the system theme changes;
    // dark icons are used in the light theme.
    LaunchedEffect(useDarkIcons) {
        systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = useDarkIcons)
    }

    // Supplies maxHeight, which sizes the sheet against the visible area.
    BoxWithConstraints {
        Column(
            modifier = modifier
                .fillMaxSize()
                .nestedScroll(collapsingNestedScrollConnection)
                .verticalScroll(
                    scrollState,
                    enabled = isCollapsed.value
                )
                .background(TrinityTheme.aeroColors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Moved down by exactly the scroll value, so the header stays still on screen while
            // the Column scrolls. Because it is drawn first, the sheet that follows covers it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { applyScrollTranslation(scrollState) },
                contentAlignment = Alignment.TopStart
            ) {
                headerContent.invoke(this)
            }
            // Because the sheet is the viewport height minus dimension120, the outer maxValue
            // comes to header height minus dimension120. After a full scroll, the sheet's top sits
            // dimension120 minus padding16 below the top of the screen. The negative offset makes
            // it overlap the header by padding16 without changing the layout size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(this@BoxWithConstraints.maxHeight - AeroDimensions.dimension120)
                    .offset(y = -AeroPaddings.padding16)
                    .clip(
                        RoundedCornerShape(
                            topStart = radius,
                            topEnd = radius
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                screenContent.invoke()
            }
        }
    }
}

/**
 * Gates gesture handling rather than appearance: it returns false only once the outer scroll is at
 * maxValue and the list has moved past its first item.
 */
private fun ScrollState.isCollapsed(listState: LazyListState) = this.value < this.maxValue || listState.firstVisibleItemIndex == 0

/**
 * Only the drawn position of the layer moves; its layout size and position stay as measured.
 */
private fun GraphicsLayerScope.applyScrollTranslation(scrollState: ScrollState) {
    this.translationY = scrollState.value.toFloat()
}
