/*
 * Renders the calendar settings screen in Compose. It reads a sync flag and a calendar list from a
 * Koin-provided view model and shows a switch for adding events automatically. When sync is on and
 * the list is not empty, it also shows a list of calendars to pick from. Turning the switch on
 * either opens an info dialog or goes straight to the WRITE_CALENDAR check, and the dialog buttons
 * also go through requestCalendarPermission. Results come back through two launchers: a write
 * grant enables sync and a read grant reloads the list. One MutableState controls the dialog and
 * is shared by the screen, the switch row and the dialog handlers.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.tornetec.android.totoro.settings.composables

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.settings.model.CalendarSettingsData
import com.tornetec.android.totoro.settings.viewmodels.SettingCalendarViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.androidx.compose.koinViewModel

/**
 * Handler for the dialog's OK button. The permission step runs before the dialog is hidden. If
 * write access is already granted, sync is enabled at once; otherwise the result arrives later
 * through onWritePermissionResult.
 */
private fun confirmPermissionDialog(
    showDialog: MutableState<Boolean>,
    writePermissionState: PermissionState,
    model: SettingCalendarViewModel,
    writePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    requestCalendarPermission(writePermissionState, model, writePermissionLauncher)
    showDialog.value = false
}

// The "never" choice still asks for the permission, but turns the notifications off
private fun declinePermissionDialog(
    model: SettingCalendarViewModel,
    showDialog: MutableState<Boolean>,
    writePermissionState: PermissionState,
    writePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    requestCalendarPermission(writePermissionState, model, writePermissionLauncher)
    model.setCalendarNotifications(false)
    showDialog.value = false
}

/**
 * Used as the dialog's dismiss handler. It only turns calendar notifications off and requests no
 * permission.
 */
private fun dismissInfoDialogForever(model: SettingCalendarViewModel) {
    model.setCalendarNotifications(false)
}

/**
 * Only a grant changes anything. A denial leaves the sync flag as it was, so the switch stays at
 * its previous value.
 */
private fun onWritePermissionResult(model: SettingCalendarViewModel, isGranted: Boolean) {
    if (isGranted) model.setCalendarSyncEnabled(true)
}

/**
 * On a denial the calendar list is not reloaded and keeps whatever the view model already holds.
 */
private fun onReadPermissionResult(model: SettingCalendarViewModel, isGranted: Boolean) {
    if (isGranted) model.refreshCalendarList()
}

/**
 * Both conditions must hold. For example, sync on with an empty list gives false, so the calendar
 * section stays hidden.
 */
private fun isAutoAddSectionVisible(calendars: State<List<CalendarSettingsData>>, calendarSyncEnabled: State<Boolean>): Boolean {
    return calendars.value.isNotEmpty() && calendarSyncEnabled.value
}

/**
 * Passed to ComposeAnalytics.userLandsOnScreen, which decides when the tracking call runs.
 */
private fun onScreenResumed(model: SettingCalendarViewModel) {
    model.trackCalendarScreen()
}

/**
 * Entry point of the screen. onBack receives false from the app bar's back button, and true only
 * after a calendar is picked while isFromOnBoarding is set.
 */
@Composable
fun SettingsCalendarScreen(
    isFromOnBoarding: Boolean,
    onBack: (Boolean) -> Unit
) {
    // Resolved through Koin, so the same view model instance is shared by every composable and
    // handler below that receives it.
    val viewModel: SettingCalendarViewModel = koinViewModel()
    // The permission states are only used to read whether access is granted. The actual requests
    // go through the launchers below.
    val writePermissionState = rememberPermissionState(Manifest.permission.WRITE_CALENDAR)
    val readPermissionState = rememberPermissionState(Manifest.permission.READ_CALENDAR)
    // Controls the info dialog. remember keeps it across recompositions, and it is passed down so
    // the switch row and the dialog buttons can open and close the dialog.
    val showDialog = remember { mutableStateOf(false) }

    // Results are handled by onWritePermissionResult, whichever path launched the request: the
    // switch, the OK button or the "never" button.
    val writePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onWritePermissionResult(viewModel, isGranted) }

    val readPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onReadPermissionResult(viewModel, isGranted)
    }

    // These keep the view model's state holders themselves, so reading .value during composition
    // subscribes the screen to their changes.
    val calendarSyncEnabled = remember {
        viewModel.calendarSyncEnabled
    }
    val calendars = remember {
        viewModel.calendars
    }

    // derivedStateOf recomputes whenever either state changes. The remember keys also rebuild it
    // when the list size or the sync flag changes.
    val shouldToggleAutoAdd =  remember(calendars.value.size, calendarSyncEnabled.value) {
        derivedStateOf { isAutoAddSectionVisible(calendars, calendarSyncEnabled) }
    }

    val scrollState = rememberScrollState()
    // Called on every composition, with the tracking callback handed over to ComposeAnalytics.
    ComposeAnalytics.userLandsOnScreen { onScreenResumed(viewModel) }

    // Asks for read access once, or loads the calendars if it is already granted
    LaunchedEffect(Unit) {
        if (!readPermissionState.status.isGranted) {
            readPermissionLauncher.launch(Manifest.permission.READ_CALENDAR)
        } else {
            viewModel.refreshCalendarList()
        }
    }

    // The top bar and the content share scrollState, so the app bar receives the same scroll
    // position as the content column.
    AppScaffold(
        topBar = {
            SettingsCalendarTopBar(onBack, scrollState)
        },
        content = {
            SettingsCalendarContent(
                scrollState,
                shouldToggleAutoAdd,
                calendarSyncEnabled,
                viewModel,
                writePermissionState,
                writePermissionLauncher,
                showDialog,
                calendars,
                isFromOnBoarding,
                onBack
            )
        }
    )

    // Always composed, with visibility driven by isShown. The message joins two string resources
    // with a newline.
    showDialog(
        isShown = showDialog.value,
        title = stringResource(R.string.generic_info_title),
        text = stringResource(R.string.mmb1_calendar_event_info_1) + "\n" + stringResource(R.string.mmb1_calendar_event_info_2),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.generic_ok),
                onClick = {
                    confirmPermissionDialog(showDialog, writePermissionState, viewModel, writePermissionLauncher)
                }
            ),
            DialogButton(
                buttonText = stringResource(R.string.mmb1_calendar_info_never),
                buttonStyle = AppButtonStyle.SECONDARY,
                onClick = {
                    declinePermissionDialog(viewModel, showDialog, writePermissionState, writePermissionLauncher)
                }
            )
        ),
        onDismiss = { dismissInfoDialogForever(viewModel) }
    )
}

/**
 * Wraps the shared app bar, passing the screen's scroll state and a navigation handler that
 * reports a plain back press.
 */
@Composable
private fun SettingsCalendarTopBar(
    goBack: (Boolean) -> Unit,
    scrollState: ScrollState
) {
    TrinityAppBar(
        title = stringResource(R.string.setting_section_calendar),
        onNavigationClick = { onBackClick(goBack) },
        scrollState = scrollState
    )
}

/**
 * false tells the caller that the user went back without picking a calendar.
 */
private fun onBackClick(goBack: (Boolean) -> Unit) {
    goBack(false)
}

/**
 * Lays out the switch card and, below it, the animated calendar section. All state arrives from
 * SettingsCalendarScreen; nothing is remembered here.
 */
@Composable
private fun SettingsCalendarContent(
    scrollState: ScrollState,
    shouldToggleAutoAdd: State<Boolean>,
    calendarSyncEnabled: State<Boolean>,
    viewModel: SettingCalendarViewModel,
    writePermissionState: PermissionState,
    writePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showDialog: MutableState<Boolean>,
    calendars: State<List<CalendarSettingsData>>,
    isFromOnBoarding: Boolean,
    goBack: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16)
    ) {
        AppCard(
            content = {
                AutoAddSwitchRow(calendarSyncEnabled, viewModel, writePermissionState, writePermissionLauncher, showDialog)
            }
        )

        // Animates the calendar section in and out as shouldToggleAutoAdd flips. For example,
        // disabling sync hides the list even though calendars still holds items.
        AnimatedVisibility(visible = shouldToggleAutoAdd.value) {
            CalendarSelectionContent(calendars, viewModel, isFromOnBoarding, goBack)
        }
    }
}

@Composable
private fun ColumnScope.AutoAddSwitchRow(
    calendarSyncEnabled: State<Boolean>,
    viewModel: SettingCalendarViewModel,
    writePermissionState: PermissionState,
    skyPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showDialog: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.setting_calendar_auto_add_label),
            type = AeroTextType.Body.MD.Medium
        )
        Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
        // The switch only shows calendarSyncEnabled. Its visible state changes once the view model
        // updates that flag, which may happen only after a permission result.
        AppSwitch(
            checked = calendarSyncEnabled.value,
            onCheckedChange = { enabled ->
                onAutoAddToggled(viewModel, showDialog, writePermissionState, skyPermissionLauncher, enabled)
            }
        )
    }
}

/**
 * The view model is told about every toggle first. Switching off disables sync directly. Switching
 * on shows the info dialog when isCalendarSyncActive() is true; otherwise it runs the permission
 * step. For example, enabled=true with an inactive sync and an ungranted permission launches the
 * WRITE_CALENDAR request.
 */
private fun onAutoAddToggled(
    viewModel: SettingCalendarViewModel,
    showDialog: MutableState<Boolean>,
    writePermissionState: PermissionState,
    writePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    enabled: Boolean
) {
    viewModel.onCalendarUpdateToggled(enabled)

    if (!enabled) {
        viewModel.setCalendarSyncEnabled(false)
    } else {
        if (viewModel.isCalendarSyncActive()) {
            showDialog.value = true
        } else {
            requestCalendarPermission(writePermissionState, viewModel, writePermissionLauncher)
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.CalendarSelectionContent(
    calendars: State<List<CalendarSettingsData>>,
    viewModel: SettingCalendarViewModel,
    isFromOnBoarding: Boolean,
    goBack: (Boolean) -> Unit
) {
    // The heading and list appear only inside the AnimatedVisibility block in
    // SettingsCalendarContent.
    Column {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        AppText(
            text = stringResource(R.string.settings_calendar_chose),
            type = AeroTextType.Headline.MD
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        CalendarList(
            list = calendars.value,
            onCalendarSelected = { item ->
                onCalendarItemSelected(viewModel, isFromOnBoarding, goBack, item)
            }
        )
    }
}

/**
 * Outside onboarding the screen stays open after a selection so the check mark can move. During
 * onboarding the screen is left right away with true.
 */
private fun onCalendarItemSelected(
    viewModel: SettingCalendarViewModel,
    isFromOnBoarding: Boolean,
    goBack: (Boolean) -> Unit,
    item: CalendarSettingsData.CalendarItem
) {
    viewModel.selectCalendar(item)
    if (isFromOnBoarding) {
        goBack(true)
    }
}

/**
 * Shared by the switch and both dialog buttons. Granted access enables sync immediately. Otherwise
 * the launcher asks the system, and only a grant then enables sync via onWritePermissionResult.
 */
private fun requestCalendarPermission(
    writePermissionState: PermissionState,
    viewModel: SettingCalendarViewModel,
    skyPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    if (writePermissionState.status.isGranted) {
        viewModel.setCalendarSyncEnabled(true)
    } else {
        skyPermissionLauncher.launch(Manifest.permission.WRITE_CALENDAR)
    }
}

/**
 * The default callback does nothing, so the list is display-only unless a handler is passed.
 */
@Composable
private fun CalendarList(
    list: List<CalendarSettingsData>,
    onCalendarSelected: (CalendarSettingsData.CalendarItem) -> Unit = {
    }
) {
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        content = {
            CalendarListContent(
                list,
                onCalendarSelected
            )
        }
    )
}

/**
 * Walks a mixed list in which CalendarItem entries become clickable rows and Title entries become
 * bold headers, in the order given.
 */
@Composable
private fun ColumnScope.CalendarListContent(
    list: List<CalendarSettingsData>,
    onCalendarSelected: (CalendarSettingsData.CalendarItem) -> Unit
) {
    list.forEachIndexed { index, data ->
        when (data) {
            is CalendarSettingsData.CalendarItem -> {
                Row(
                    modifier = Modifier
                        .clickable { onCalendarSelected(data) }
                        .fillMaxWidth()
                        .padding(
                            horizontal = AeroPaddings.padding16,
                            vertical = AeroPaddings.padding8,
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val iconSize = AeroDimensions.dimension16
                    Box(
                        modifier = Modifier
                            .size(iconSize)
                            .background(Color(data.calendar.color), CircleShape)
                    )
                    Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
                    AppText(
                        text = data.calendar.displayName ?: "",
                        modifier = Modifier.weight(1f),
                        type = AeroTextType.Body.MD.Medium
                    )

                    // The check mark marks the selected calendar and carries an automation tag so
                    // UI tests can find it.
                    if (data.calendar.selected) {
                        AppIconSquare(
                            resId = R.drawable.icon_check,
                            modifier = Modifier.automationTag("selected_icon"),
                            color = TrinityTheme.aeroColors.content.accent,
                        )
                    }
                }

                // index counts titles too, so only the entry at the very end of the whole list
                // gets the spacer. For example, in [Title, Item, Item] the item at index 1 gets a
                // divider and the item at index 2 gets the spacer. An item directly followed by a
                // Title still gets a divider.
                if (index != list.lastIndex) {
                    AppDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = AeroPaddings.padding16,
                                vertical = AeroPaddings.padding8,
                            )
                    )
                } else {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                }
            }

            is CalendarSettingsData.Title -> {
                // Titles get no click handler and no divider.
                AppText(
                    modifier = Modifier.padding(AeroPaddings.padding16),
                    text = data.title,
                    type = AeroTextType.Body.MD.Bold
                )
            }
        }
    }
}
