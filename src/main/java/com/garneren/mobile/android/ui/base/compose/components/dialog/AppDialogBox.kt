package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.extension.isNetworkAvailable
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Same as showDialog, but the text comes from the exception type, and showImage defaults to true
 * here rather than false.
 */
@Composable
fun showExceptionDialog(
    title: String? = null,
    exception: Exception,
    showImage: Boolean? = true,
    buttonText: String? = null,
    type: DismissItemType? = DismissItemType.BUTTON,
    buttons: List<DialogButton> = emptyList(),
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    isShown: Boolean = true,
    onDismiss: (() -> Unit)? = null,
    onScreenView: (() -> Unit)? = null
) {
    val context = LocalContext.current

    val message = when (exception) {
        is TravelApiException -> {
            // In the else branch the message is already known to be non-blank, so the elvis only
            // satisfies the nullable type.
            when {
                // A blank message, a 503, or a 500 whose message contains "Internal Server Error"
                // all show j2, the same text used for any unrecognised exception type. Any other
                // TravelApiException shows the server's message as is.
                exception.message.isNullOrBlank() ||
                        exception.httpErrorCode == HttpURLConnection.HTTP_UNAVAILABLE ||
                        (exception.httpErrorCode == HttpURLConnection.HTTP_INTERNAL_ERROR &&
                                exception.message?.contains("Internal Server Error") == true)
                    -> stringResource(R.string.j2)

                else -> exception.message ?: ""
            }
        }

        is NetworkException, is IOException -> {
            // Connectivity is checked at composition time, so the text is fixed when the dialog is
            // composed: l2 when a network is reported available, i2 otherwise.
            if (isNetworkAvailable(context)) {
                stringResource(R.string.l2)
            } else {
                stringResource(R.string.i2)
            }
        }

        else -> stringResource(R.string.j2)
    }

    showDialog(
        title = title,
        text = message,
        showImage = showImage,
        buttonText = buttonText,
        type = type,
        buttons = buttons,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        isShown = isShown,
        onDismiss = onDismiss,
        onScreenView = onScreenView
    )
}

/**
 * Here is an example of call
 *
 * ```
 * showDialog(
 *              title = "I'm a Title",
 *              text = "I'm an example text about something. Have a great day!",
 *              showImage = true,
 *              buttonText = "Dismiss",
 *              onDismiss = {
 *              // Handle dismiss
 *              }
 * )
 * ```
 *
 *  @Attributes
 *  - title: Title of the dialog. It is optional
 *  - text : Main message of the dialog
 *  - showImage : show an image on the top of the dialog box
 *  - buttonText : Optional label to display a dismiss button. If the value is null, no button will be displayed.
 *  - onDismiss : Callback to handle dismiss. It can also occurs when the dialog is Shown, and use click outside or touch back button are activated
 *  - dismissOnBackPress : User can touch back button to dismiss the dialog. Default value is set to false.
 *  - dismissOnClickOutside : User can click outside the windows. Default value is set to false.
 *  - isShown : Optional property to use to display the dialog. By default if there is no properties the dialog will be shown. It will be shown if the property is true. If false, no dialog will be shown.
 * It can be used with view model, if the view model contains boolean value
 * */
@Composable
fun showDialog(
    title: String? = null,
    text: String,
    showImage: Boolean? = false,
    buttonText: String? = null,
    type: DismissItemType? = DismissItemType.BUTTON,
    buttons: List<DialogButton> = emptyList(),
    titleDescription: String? = null,
    messageDescription: String? = null,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    isShown: Boolean = true,
    onDismiss: (() -> Unit)? = null,
    onScreenView: (() -> Unit)? = null
) {
    // Create a local mutable state.
    // Boolean value that triggers a recomposition when changed.
    val shown = remember(isShown) {
        // Keyed on isShown, so the local state resets only when the caller's value changes. After
        // the user dismisses, a caller that keeps passing true leaves the dialog hidden. It
        // reappears only after isShown goes false and then true again.
        mutableStateOf(isShown)
    }
    if (shown.isDialogShowing()) {
        // onDismissRequest fires only for back press or an outside click, and only when the
        // matching DialogProperties flag is true. With the defaults, the dismiss button is the
        // only way to close the dialog.
        Dialog(
            onDismissRequest = {
                shown.setShown(false)
                onDismiss?.invoke()
            },
            properties = DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside
            )
        ) {
            // Analytics is reported only while the dialog is composed, that is, only while it is
            // shown.
            if (onScreenView != null) {
                ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = { onScreenView.invoke() })
            }
            // type!! throws if a caller passes null for type, even when buttonText is null and no
            // dismiss button would be drawn.
            AppDialogBox(
                title = title,
                text = text,
                showImage = showImage,
                buttonText = buttonText,
                type = type!!,
                buttons = buttons,
                titleDescription = titleDescription,
                messageDescription = messageDescription,
                onDismiss = {
                    shown.setShown(it)
                    if (!it) {
                        // State is cleared before the callback, the reverse of the order in
                        // showCustomDialog.
                        onDismiss?.invoke()
                    }
                },
            )
        }
    }
}

/**
 * This fonction is used to create a custom dialog giving the composable function to display as the content
 *
 * ```
 * showCustomDialog(
 *     content = { // Define custom content here,

 *     },
 *     isShown = true,
 *     onDismiss = {
 *         // Handle dismiss
 *     }
 * )
 *```
 * @Attributes
 * - content : Composable function to display as the content of the dialog
 * - isShown : Optional property to use to display the dialog. By default if there is no properties the dialog will be shown. It will be shown if the property is true. If false, no dialog will be shown.
 *  It can be used with view model, if the view model contains boolean value
 * - onDismiss : Callback to handle dismiss. It can also occurs when the dialog is Shown, and use click outside or touch back button are activated
 * - dismissOnBackPress : User can touch back button to dismiss the dialog. Default value is set to false.
 * - dismissOnClickOutside : User can click outside the windows. Default value is set to false.
 * */
@Composable
fun showCustomDialog(
    content: @Composable () -> Unit,
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    isShown: Boolean = true,
    onDismiss: (() -> Unit)? = null,
    onScreenView: (() -> Unit)? = null,
) {

    // Create a local mutable state.
    // Boolean value that triggers a recomposition when changed.
    val shown = remember(isShown) {
        mutableStateOf(isShown)
    }

    // Same show and hide rules as showDialog, but there is no built-in dismiss button. Closing
    // relies on back press, an outside click or isShown.
    if (shown.value) {
        Dialog(
            onDismissRequest = {
                onDismiss?.invoke()
                shown.value = false
            },
            properties = DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside
            )
        ) {
            if (onScreenView != null) {
                ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = { onScreenView.invoke() })
            }
            Box(
                modifier = Modifier
                    .background(
                        shape = RoundedCornerShape(
                            AeroRadius.radius8Alt
                        ),
                        color = TrinityTheme.aeroColors.surface.background
                    )
                    .padding(AeroPaddings.padding16),
                contentAlignment = Alignment.Center
            ) {
                // The content is centred inside a rounded box with 16dp padding on every side.
                content()
            }
        }
    }
}

/**
 * AppDialogBox is the rendering of the dialog content
 *
 * ```
 * AppDialogBox(
 *              title = "I'm a Title",
 *              text = "I'm an example text about something. Have a great day!",
 *              showImage = true,
 *              buttonText = "Dismiss",
 *              type = DismissItemType.BUTTON,
 *              onDismiss = {
 *              // Handle dismiss
 *              }
 * )
 * ```
 *  @Attributes
 *  - title: Title of the dialog. It is optional
 *  - text : Main message of the dialog
 *  - showImage : Display an image on the top of the dialog box
 *  - buttonText : Optional label to display a dismiss button. If the value is null, no button will be displayed.
 *  - onDismiss : Callback invoked with false when the user clicks on the dismiss button.
 * */
@Composable
private fun AppDialogBox(
    title: String? = null,
    text: String,
    showImage: Boolean? = false,
    buttonText: String? = null,
    type: DismissItemType,
    buttons: List<DialogButton> = emptyList(),
    titleDescription: String? = null,
    messageDescription: String? = null,
    onDismiss: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier
            .background(
                shape = RoundedCornerShape(AeroRadius.radius8Alt),
                color = TrinityTheme.aeroColors.surface.background
            ), contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null counts as false.
            if (showImage == true) {
                Image(
                    painter = painterResource(id = R.drawable.z0),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = AeroRadius.radius8Alt,
                                topEnd = AeroRadius.radius8Alt,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                )
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            Column(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Both null and empty skip the title. The 4dp spacer below is still added.
                if (!title.isNullOrEmpty()) {
                    AppText(
                        modifier = Modifier.semantics {
                            // The override replaces the spoken text only when a description is
                            // given; otherwise the visible text is read.
                            if (titleDescription != null) {
                                this.contentDescription = titleDescription
                            }

                        },
                        type = AeroTextType.Headline.SM,
                        text = title
                    )
                }

                Spacer(modifier = Modifier.height(AeroDimensions.dimension4))

                AppText(
                    modifier = Modifier.semantics {
                        if (messageDescription != null) {
                            this.contentDescription = messageDescription
                        }
                    },
                    type = AeroTextType.Body.SM.Regular,
                    text = text
                )


                Spacer(modifier = Modifier.height(AeroDimensions.dimension24))

                // Custom buttons run only their own onClick. They do not close the dialog or call
                // onDismiss, so the caller must hide it through isShown.
                buttons.forEachIndexed { index, button ->
                    if (index > 0) {
                        // Add the space between the next button.
                        Spacer(modifier = Modifier.height(AeroPaddings.padding8))
                    }
                    
                    AppButton(
                        modifier = Modifier.semantics {
                            if (button.buttonTextAccessibilityLabel != null) {
                                this.contentDescription = button.buttonTextAccessibilityLabel
                            }
                        },
                        text = button.buttonText,
                        style = button.buttonStyle,
                        onClick = { button.onClick() }
                    )
                }


                // A null buttonText draws no dismiss button whatever the type. Closing is then
                // left to custom buttons, back press, outside click or isShown.
                if (buttonText != null) {
                    when (type) {
                        DismissItemType.BUTTON -> {
                            AppButton(
                                modifier = Modifier.padding(vertical = AeroPaddings.padding16),
                                text = buttonText,
                                style = AppButtonStyle.TERTIARY,
                                onClick = { onDismiss.invoke(false) }
                            )
                        }

                        DismissItemType.TEXT -> {
                            AppButton(
                                modifier = Modifier.padding(
                                    top = AeroPaddings.padding8,
                                ),
                                text = buttonText,
                                style = AppButtonStyle.TEXT_ONLY,
                                onClick = { onDismiss.invoke(false) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * This fonction is used to get the status of Dialog
 *
 * ```
 * showDialog = showDialog.isDialogShowing()
 * ```
 * @Attributes
 * - The managed MutableState<Boolean>
 * */
private fun MutableState<Boolean>.isDialogShowing(): Boolean {
    // Reads the state value, so callers in composition recompose when it changes.
    return this.value
}

/**
 * This fonction is used to set the status of Dialog
 *
 * ```
 * showDialog.setShown(show = true)
 * or
 * showDialog.setShown(show = false)
 * ```
 * @Attributes
 * Boolean to define the status ( false if we want to hide or true if we want to display )
 * */
private fun MutableState<Boolean>.setShown(show: Boolean) {
    // Writing here triggers recomposition of the readers of this state, which removes or shows the
    // Dialog.
    this.value = show
}
