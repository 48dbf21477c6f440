package com.tornetec.android.totoro.settings.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.garneren.mobile.android.gomobile.klm.R

/**
 * the enum for setting menu
 *
 * @property titleId the title resource id of menu items
 * @property iconId the icon resource id of menu item
 */
enum class SettingMenu(
    @StringRes val titleId : Int,
    @DrawableRes val iconId : Int
) {
    /**
     * NONE uses the generic settings title and icon rather than those of a specific section.
     */
    NONE(
        titleId = R.string.setting_title,
        iconId = R.drawable.icon_settings
    ),
    COUNTRY_LANGUAGE_ID(
        titleId = R.string.setting_country_language_country_label,
        iconId = R.drawable.icon_language
    ),
    NOTIFICATIONS_ID(
        titleId = R.string.setting_section_notifications,
        iconId = R.drawable.icon_updates
    ),
    CALENDAR_ID(
        titleId = R.string.setting_section_calendar,
        iconId = R.drawable.icon_calendar
    ),
    DARK_MODE(
        titleId = R.string.setting_section_darkmode,
        iconId = R.drawable.icon_contrast
    ),
    PRIVACY_SETTINGS(
        titleId = R.string.gdpr_privacy_settings_title,
        iconId = R.drawable.icon_lock
    ),
    /**
     * Entries keep this declaration order for ordinal and entries, so placing a new entry here
     * changes both.
     */
    ;
}
