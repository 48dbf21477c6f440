/*
 * Builds the settings screen as a vertically scrolling column inside a scaffold whose app bar
 * calls onBackClicked. SettingsScreen reads the dark-mode state once and collects the country name
 * from the view model's flow, then lays out one card of plain menu rows followed by separate
 * chooser cards that show a current value. Every row forwards its click to onSettingClicked with
 * the tapped SettingMenu. Rows are labelled by a qualifier built as "setting_" plus the lowercased
 * menu name plus "_".
 */
package com.tornetec.android.totoro.settings.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.common.ui.SettingContentComposable
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel

/**
 * The [SettingsScreen] is the main entry point into displaying the settings menu.
 *
 * Features:
 * - Scrollable list of settings items that defined in [SettingMenu]
 * - Action button to go back
 */
@Composable
fun SettingsScreen(viewmodel: SettingsViewModel, onSettingClicked: (SettingMenu) -> Unit, onBackClicked: () -> Unit) {
    // The same scroll state drives both the app bar and the column's verticalScroll, so the bar
    // can follow how far the content has scrolled.
    val scrollState = rememberScrollState()
    // remember without keys calls getDarkModeState only on the first composition and keeps that
    // object across recompositions; its value is read below for the dark-mode row.
    val darkModeModeState = remember { viewmodel.getDarkModeState() }
    // Collection runs only while the lifecycle is at least started, and the value stays null until
    // the flow first emits.
    val countryNameState = viewmodel.countryNameFlow.collectAsStateWithLifecycle(initialValue = null)

    ComposeAnalytics.UserLandsOnScreen {
        viewmodel.trackScreenExit()
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.setting_title),
                onNavigationClick = onBackClicked,
                scrollState = scrollState,
            )
        }
    ) {
        val paddings = AeroPaddings
        Column(
            Modifier
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .padding(horizontal = paddings.padding16, vertical = paddings.padding16),
            verticalArrangement = Arrangement.spacedBy(paddings.padding16)
        ) {
            AppCard {
                Column {
                    // The privacy entry is only listed when its feature is active
                    val menuList = listOfNotNull(
                        SettingMenu.NOTIFICATIONS_ID,
                        if (!viewmodel.isFeatureTwoActive()) null else SettingMenu.PRIVACY_SETTINGS,
                        SettingMenu.CALENDAR_ID
                    )
                    // The index only decides the divider: with all three entries, rows 0 and 1 get
                    // one and row 2 does not; with privacy hidden, only row 0 does. A menu named
                    // NOTIFICATIONS_ID gets the qualifier "setting_notifications_id_".
                    menuList.mapIndexed { index, menu ->
                        val QUALIFIER = "setting_" + menu.name.lowercase() + "_"
                        SettingContentComposable(menu, QUALIFIER, showDivider = index != menuList.lastIndex) {
                            onSettingClicked.invoke(it)
                        }
                    }
                }
            }

            ChooserSetting(SettingMenu.COUNTRY_LANGUAGE_ID, countryNameState.value, onSettingClicked)

            // The dark-mode row's text comes from the string resource titleId of the remembered
            // state's current value.
            if (viewmodel.isFeatureOneActive()) {
                ChooserSetting(
                    SettingMenu.DARK_MODE,
                    stringResource(id = darkModeModeState.value.titleId),
                    onSettingClicked
                )
            }
        }
    }
}

/**
 * Wraps a single row in its own card, so it never shows a divider; it builds its qualifier the
 * same way as the list rows.
 */
@Composable
private fun ChooserSetting(menu: SettingMenu, value: String?, onSettingClicked: (SettingMenu) -> Unit) {
    AppCard {
        val qualifier = "setting_" + menu.name.lowercase() + "_"
        SettingContentComposable(menu, qualifier, value, showDivider = false) {
            onSettingClicked.invoke(it)
        }
    }
}
