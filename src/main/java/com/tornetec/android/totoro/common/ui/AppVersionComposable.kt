/*
 * Renders a footer that shows the app version and, once Airship has assigned a push channel, that
 * channel ID with a copy button. The public composable creates the snackbar state and a coroutine
 * scope tied to its composition, then passes both to the private content so the copy handler can
 * show a confirmation. Tapping the copy icon puts the channel ID on the system clipboard and then
 * shows a snackbar using the same localized text as the clip label. The snackbar host sits in the
 * same box, aligned to the bottom, so it overlays the text instead of pushing it down.
 */
package com.tornetec.android.totoro.common.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.urbanairship.Airship
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppVersionComposable(
    modifier: Modifier = Modifier,
    automationTag: String
) {
    // remember keeps one SnackbarHostState across recompositions, so a queued or visible snackbar
    // survives the next redraw.
    val snackbarHostState = remember { SnackbarHostState() }
    // The scope is cancelled when this composable leaves composition, which also cancels a
    // snackbar that is still showing.
    val scope = rememberCoroutineScope()

    Box(modifier = modifier) {
        AppVersionContent(
            automationTag = automationTag,
            snackbarHostState = snackbarHostState,
            scope = scope
        )
    }
}

@Composable
private fun AppVersionContent(
    automationTag: String,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Automation tags join the caller's prefix directly to a suffix, so a prefix of "menu_"
        // gives "menu_container"; the caller must supply any separator.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = AeroPaddings.padding12, bottom = AeroPaddings.padding24)
                .automationTag("${automationTag}container"),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)
        ) {
            AppText(
                modifier = Modifier.automationTag("${automationTag}version_number")
                    .focusable(),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(
                    R.string.menu_version,
                    "16.11.0"
                )
            )
            // The ID is null until Airship has created a channel, and then the whole row is
            // skipped. Reading it here does not observe it, so an ID that arrives later shows only
            // after some other recomposition.
            val channelId = Airship.channel.id
            if (channelId != null) {
                val snackbarText = stringResource(R.string.menu_channel_ID_snackbar)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the ID text all the width the icon leaves, so a long ID
                    // wraps instead of pushing the icon off screen.
                    AppText(
                        modifier = Modifier.weight(1f)
                            .automationTag("${automationTag}channel_id")
                            .focusable(),
                        type = AeroTextType.Body.SM.Regular,
                        text = stringResource(R.string.menu_channel_ID, channelId)
                    )
                    val a11yText = stringResource(R.string.a11y_menu_channel_ID_copy_button)

                    // The click lambda is rebuilt only when one of its remember keys changes. The
                    // snackbar state is not a key because the parent remembers a single instance.
                    AppIconSquare(
                        resId = R.drawable.icon_copy,
                        modifier = Modifier.automationTag("${automationTag}copy_channel_id_icon"),
                        color = TrinityTheme.aeroColors.iconColors.highlightedIcon,
                        onClick = remember(context, snackbarText, channelId, scope) {
                            {
                                copyChannelId(
                                    context = context,
                                    label = snackbarText,
                                    channelId = channelId,
                                    scope = scope,
                                    snackbarHostState = snackbarHostState
                                )
                            }
                        },
                        contentDescription = a11yText
                    )
                }
            }
        }
        AppSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * Copies channelId to the clipboard with label as the clip description, then shows label as the
 * snackbar message.
 */
private fun copyChannelId(
    context: Context,
    label: String,
    channelId: String,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
        as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, channelId))

    // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched coroutine
    // and the click returns at once. Repeated taps queue their snackbars one after another.
    scope.launch {
        snackbarHostState.showSnackbar(message = label)
    }
}
