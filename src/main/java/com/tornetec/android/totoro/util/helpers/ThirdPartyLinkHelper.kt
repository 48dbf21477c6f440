package com.tornetec.android.totoro.util.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

/**
 * Helper to manage third party links
 */
object ThirdPartyLinkHelper {
    /**
     * Show a confirmation pop-up before opening the third party link if both the message and the link are provided,
     * show the message alone if only the message is provided, else open the link directly
     *
     * @param message message to display before opening third party link
     * @param url url to open
     * @param action action to execute
     */
    @Composable
    fun StartThirdPartyDialog(
        context: Context,
        message: String?,
        url: String? = null,
        action: (() -> Unit)? = null
    ) {
        // Both present: show a confirmation with Continue and Cancel. The action runs on either
        // button, and the link opens only on Continue.
        if (url.isNotNullOrEmpty() && message.isNotNullOrEmpty()) {
            val dialogButtons = listOf(
                DialogButton(
                    buttonText = stringResource(id = R.string.generic_continue),
                    onClick = {
                        openUrl(context, url.orEmpty())
                        action?.invoke()
                    }
                ),
                DialogButton(
                    buttonText = stringResource(id = R.string.generic_cancel),
                    onClick = {
                        action?.invoke()
                    }
                )
            )
            showDialog(title = "", text = message.orEmpty(), buttons = dialogButtons)
        } else if (message.isNotNullOrEmpty()) {
            // Removes bracketed codes such as "[12.3]". Example: "Try later [12.3]" becomes "Try
            // later  " (the code is replaced by a space).
            val regex = Regex("\\[[0-9]{1,3}.[0-9]{1,3}]")
            val formattedMessage = regex.replace(message.orEmpty(), " ").takeIf { it.isNotBlank() } ?: context.getString(R.string.error_generic)
            val dialogButtons = listOf(
                DialogButton(
                    buttonText = stringResource(id = R.string.generic_ok),
                    onClick = {
                        action?.invoke()
                    }
                )
            )
            showDialog(title = "", text = formattedMessage, buttons = dialogButtons)
        } else {
            // Reached whenever message is null or empty, whatever url holds. The action is never
            // invoked on this path.
            LaunchedEffect(url) {
                if (url.isNotNullOrEmpty()) {
                    openUrl(context, url.orEmpty())
                }
            }
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the parsed
     * URI.
     */
    fun openUrl(context: Context, url: String) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        context.startActivity(i)
    }
}
