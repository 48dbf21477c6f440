/*
 * Provides Material modal bottom sheet pieces with one look: top corners rounded by radius16, a
 * neutral background, a grey drag handle and a header with the title. There are two ways in. In
 * the navigation way, AppBottomSheetLayout hosts a BottomSheetNavigator made by
 * rememberBottomSheetNavigator, and NavAppBottomSheet or NavAppBottomSheetWithSearch draws each
 * sheet's body, passing back presses and dispose events to the caller. In the state-driven way,
 * AppBottomSheet draws the whole sheet from a ModalBottomSheetState that the caller owns. Every
 * sheet body caps its height with getBottomSheetHeight, and AppBottomSheetHeader can move focus to
 * the title after a delay.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts sheets driven by navigation: any destination routed through bottomSheetNavigator is shown
 * in a sheet with the shared shape and background, and content is drawn underneath. Build the
 * navigator with rememberBottomSheetNavigator so it survives recomposition.
 */
@ExperimentalMaterialApi
@Composable
fun AppBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    content: @Composable () -> Unit,
) {
    // Only the top corners are rounded; the bottom corners are square where the sheet meets the
    // screen edge.
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetShape =
        RoundedCornerShape(
            topStart = AeroRadius.radius16,
            topEnd = AeroRadius.radius16,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        ),
        sheetBackgroundColor = TrinityTheme.aeroColors.background.neutral,
        content = content,
    )
}

/**
 * Draws a pill-shaped grey bar sized by dimension48 by dimension4. The caller's modifier is
 * applied before the fixed size, so its alignment and padding sit outside the bar.
 */
@ExperimentalMaterialApi
@Composable
private fun BottomSheetDraggableHandle(modifier: Modifier) {
    val dimensions = AeroDimensions
    Box(
        modifier =
            modifier
                .width(dimensions.dimension48)
                .height(dimensions.dimension4)
                .background(
                    TrinityTheme.aeroColors.grey.grey100,
                    RoundedCornerShape(AeroRadius.radius8),
                ),
    )
}

/**
 * Body for a sheet destination. With isDraggable, the handle is drawn over the content and there
 * is no header. Otherwise the header shows title and subtitle above the content. onBackPressed
 * replaces the default back action while this is composed, and onDismissed runs when the body
 * leaves composition.
 */
@ExperimentalMaterialApi
@Composable
fun NavAppBottomSheet(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    isDraggable: Boolean = false,
    backgroundColor: Color = TrinityTheme.aeroColors.background.neutral,
    onBackPressed: () -> Unit,
    onDismissed: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    BackHandler {
        // Intercepts the back press and forwards it to onBackPressed
        onBackPressed.invoke()
    }

    // This composable will be called when dismissing the bottom sheet
    DisposableEffect(Unit) {
        // Keyed on Unit, so the effect is set up once and the onDismissed lambda captured at first
        // composition is the one called at dispose. Recomposing with a new lambda does not replace
        // it.
        onDispose { onDismissed?.invoke() }
    }

    // BoxWithConstraints supplies maxHeight, the space the sheet may use, to the height cap below.
    BoxWithConstraints {
        // The height cap comes first and the bottom inset padding is applied inside it. The
        // background follows the padding, so it fills only the area above the bottom inset.
        Column(
            modifier = modifier
                .heightIn(max = getBottomSheetHeight(maxHeight))
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
                .background(
                    backgroundColor,
                    RoundedCornerShape(
                        topStart = AeroRadius.radius16,
                        topEnd = AeroRadius.radius16,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    )
                )
        ) {
            // In draggable mode the Box stacks the handle over the content's top centre, so the
            // content must leave room at its top; title and subtitle are ignored.
            if (isDraggable) {
                Box {
                    Column {
                        content()
                    }
                    BottomSheetDraggableHandle(
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = AeroPaddings.padding8)
                    )
                }
            } else {
                // The header is shown without a focus request, because requestFocus and isVisible
                // keep their false defaults.
                AppBottomSheetHeader(title = title, subtitle = subtitle)
                content()
            }
        }
    }
}

/**
 * Like NavAppBottomSheet, but adds an optional search field under the header. It has no draggable
 * mode, no bottom inset padding and a fixed neutral background. The header gets only the title;
 * subtitle becomes the field's placeholder.
 */
@ExperimentalMaterialApi
@Composable
fun NavAppBottomSheetWithSearch(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    title: String? = null,
    subtitle: String? = null,
    searchHint: String? = null,
    isSearchVisible: Boolean? = true,
    searchInitialValue: Int? = null,
    searchChange: (String, Boolean) -> Unit,
    onBackPressed: () -> Unit,
    onDismissed: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the same requester stays attached to the text field across recompositions and
    // can be used by the effect below.
    val requester = remember { FocusRequester() }
    // Restarts when isSearchVisible changes. It requests focus on the search field 200 ms after
    // the field is shown.
    LaunchedEffect(isSearchVisible) {
        // isSearchVisible is nullable; null counts as hidden here and in the layout below.
        if (isSearchVisible == true) {
            // The wait gives the field, which is composed in the same pass, time to be attached to
            // the requester before focus is requested.
            delay(200)
            requester.requestFocus()
        }
    }
    BackHandler {
        // Intercepts the back press and forwards it to onBackPressed
        onBackPressed.invoke()
    }

    // This composable will be called when dismissing the bottom sheet
    DisposableEffect(Unit) {
        onDispose { onDismissed?.invoke() }
    }

    BoxWithConstraints {
        Column(
            modifier = modifier
                .heightIn(max = getBottomSheetHeight(maxHeight))
                .background(
                    TrinityTheme.aeroColors.background.neutral,
                    RoundedCornerShape(
                        topStart = AeroRadius.radius16,
                        topEnd = AeroRadius.radius16,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
        ) {
            // subtitle is not passed, so the header shows the title, divider and handle only.
            AppBottomSheetHeader(title = title)
            if (isSearchVisible == true) {
                Box(
                    modifier = Modifier.padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12,
                    )
                ) {
                    AppTextField(
                        modifier = Modifier
                            .focusRequester(requester)
                            .semantics {
                                // The field's accessibility description is set only when a title
                                // exists, and it then reuses the sheet title.
                                if (title != null) {
                                    contentDescription = title
                                }
                            },
                        automationTag = automationTagPrefix + "_search",
                        label = searchHint.orEmpty(),
                        placeholder = subtitle.orEmpty(),
                        maxCharLength = searchInitialValue ?: Int.MAX_VALUE,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.None,
                        ),
                        onValueChange = { newText, isFocused ->
                            val strippedText = newText.replace("\n", "").trim()
                            searchChange(strippedText, isFocused)
                        },
                    )
                }
            }
            // The content follows the search box and is still shown when search is hidden.
            content()
        }
    }
}

/**
 * Draws the title in capitals inside a full-width, highlighted, rounded box. tag prefixes the
 * text's automation tag, for example "list_sticky_header_text".
 */
@Composable
fun StickyHeaderTitle(title: String?, tag: String? = null) {
    val myTitle = title
    // A null title composes nothing, but an empty string still draws an empty highlighted box.
    myTitle?.let {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    TrinityTheme.aeroColors.surface.highlight,
                    RoundedCornerShape(
                        AeroRadius.radius4
                    ),
                ),
        ) {
            AppText(
                modifier = Modifier
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding8,
                    )
                    .automationTag("${tag}_sticky_header_text"),
                text = myTitle.uppercase(),
                type = AeroTextType.Body.SM.Bold
            )
        }
    }
}

/**
 * Returns 90% of the height left above the bottom safe-drawing inset. For example, maxHeight 800dp
 * with a 40dp inset gives (800 - 40) * 0.9 = 684dp. It is composable because it reads the window
 * insets during composition.
 */
@Composable
private fun getBottomSheetHeight(maxHeight: Dp): Dp {
    val safeBottom = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
    return (maxHeight - safeBottom) * 0.9f
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberBottomSheetNavigator(skipHalfExpanded: Boolean = false): BottomSheetNavigator {
    // The sheet starts hidden. With skipHalfExpanded, it opens straight to the expanded state.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = skipHalfExpanded,
    )
    // remember has no keys, so the navigator is built once. A later change to skipHalfExpanded
    // does not replace it.
    return remember { BottomSheetNavigator(sheetState) }
}

/**
 * Sheet driven by state: the caller owns sheetState and shows or hides it. The layout's own
 * content is empty, so this call draws only the sheet and its scrim. onBackPressed is not a back
 * handler here. It runs whenever the sheet returns to Hidden.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppBottomSheet(
    sheetState: ModalBottomSheetState,
    title: String? = null,
    onBackPressed: (() -> Unit)? = null,
    isDraggable: Boolean = false,
    requestHeaderFocus: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The effect exists only while the sheet is not Hidden. When the state reaches Hidden, this
    // branch leaves composition and onDispose calls onBackPressed once for each show-and-hide
    // cycle, for example Expanded, then a swipe down, then Hidden. It also runs if the whole
    // composable leaves while the sheet is shown.
    if (sheetState.currentValue != ModalBottomSheetValue.Hidden) {
        DisposableEffect(Unit) {
            onDispose { onBackPressed?.invoke() }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // Enabled only while the sheet is visible, so back presses pass on when it is hidden. hide()
    // suspends, so it runs in a scope tied to this composable.
    BackHandler(enabled = sheetState.isVisible) { coroutineScope.launch { sheetState.hide() } }
    BoxWithConstraints {
        ModalBottomSheetLayout(
            sheetContent = {
                Column(
                    modifier = Modifier
                        .heightIn(max = getBottomSheetHeight(this@BoxWithConstraints.maxHeight))
                        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom))
                ) {
                    if (isDraggable) {
                        Box {
                            Column {
                                content()
                            }
                            BottomSheetDraggableHandle(
                                Modifier
                                    .align(Alignment.TopCenter)
                                    .padding(top = AeroPaddings.padding8)
                            )
                        }
                    } else {
                        // isVisible is passed on so that any focus request waits until the sheet
                        // is actually visible.
                        Column {
                            AppBottomSheetHeader(
                                title = title,
                                requestFocus = requestHeaderFocus,
                                isVisible = sheetState.isVisible,
                            )
                            content()
                        }
                    }
                }
            },
            modifier = Modifier,
            sheetState = sheetState,
            sheetShape =
            RoundedCornerShape(
                topStart = AeroRadius.radius16,
                topEnd = AeroRadius.radius16,
                bottomStart = 0.dp,
                bottomEnd = 0.dp,
            ),
            sheetBackgroundColor = TrinityTheme.aeroColors.background.neutral,
            content = {},
        )
    }
}

/**
 * Header made of top spacing, the handle, then, only when the title is non-empty, the title, an
 * optional subtitle, spacing and a divider. A tap anywhere on the header clears the current focus,
 * so a focused field, such as the search box, loses it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppBottomSheetHeader(
    title: String?,
    subtitle: String? = null,
    requestFocus: Boolean = false,
    isVisible: Boolean = false,
) {
    val requester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Restarts whenever isVisible, requestFocus or the title's presence changes. The title is
    // focused 300 ms after both flags are true and a title is shown.
    LaunchedEffect(isVisible, requestFocus, title.isNotNullOrEmpty()) {
        if (isVisible && requestFocus && title.isNotNullOrEmpty()) {
            delay(300)
            requester.requestFocus()
        }
    }
    // Tapping the header clears the current focus
    Column(
        modifier = Modifier.fillMaxWidth().pointerInput(Unit) {
            detectTapGestures { focusManager.clearFocus() }
        }
    ) {
        Spacer(Modifier.height(AeroDimensions.dimension12))
        BottomSheetDraggableHandle(Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

        // A null or empty title also hides the subtitle and divider; a subtitle is never shown on
        // its own.
        if (title.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16, vertical = 0.dp)
                    .align(Alignment.CenterHorizontally)
                    .then(
                        if (requestFocus) {
                            Modifier.focusRequester(requester).focusable()
                        } else {
                            Modifier
                        }
                    ),
                text = title,
                type = AeroTextType.Headline.SM,
                textAlign = TextAlign.Center
            )
            if (subtitle.isNotNullOrEmpty()) {
                AppText(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text= subtitle,
                    type = AeroTextType.Label.MD.Bold,
                    color = TrinityTheme.aeroColors.text.secondary,
                )
            }
            // Spacing and a divider, inset 16 on each side, close the header.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            AppDivider(modifier = Modifier.padding(horizontal = AeroPaddings.padding16, vertical = 0.dp))
        }
    }
}
