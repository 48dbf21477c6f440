/*
 * Shows the trip detail top bar's action icons, deciding from the current header's enable flags
 * which buttons appear. The class keeps the header state, the navigation and an optional actions
 * handler, and is then invoked inside a row with a tint flag. A contact button is added on its own
 * flag. After it comes at most one of the kebab menu, calendar or share buttons, with the kebab
 * replacing the other two when both are enabled. Every tap goes to the actions handler except the
 * kebab's, which goes to navigation.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

/**
 * Actions composable for the trip detail app bar.
 * Displays contact, more, calendar, and share icon buttons based on enabled actions.
 */
internal class TripDetailAppBarActions(
    private val tripDetailHeaderData: State<TripDetailHeader?>,
    private val navigation: TripDetailNavigation,
    private val actions: TripDetailActions?,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
        whiteTint: Boolean,
    ) {
        // One colour serves every icon: forced white when whiteTint is set, otherwise the theme's
        // primary text colour.
        val iconColor =
            if (whiteTint) {
                alwaysWhite
            } else {
                TrinityTheme.colors.primaryText
            }
        // Reading the state value during composition makes header changes recompose the buttons. A
        // null header shows no buttons, since every check compares a flag with true.
        val tripData = tripDetailHeaderData.value
        // The contact button depends only on its own flag, so it can appear beside any of the
        // buttons below.
        if (tripData?.contactUsEnable == true) {
            val contactUsDescription = stringResource(R.string.a11y_top_bar_contact_us)
            val contactUsActionDescription = stringResource(R.string.a11y_top_bar_contact_us_action)
            IconButton(
                modifier =
                    Modifier
                        .semantics(mergeDescendants = false) {
                            // Gives accessibility services a label for the click action. The tap
                            // itself is still handled by the IconButton's onClick below.
                            contentDescription = contactUsDescription
                            onClick(contactUsActionDescription, null)
                        }.automationTag(
                            "action_contact_us",
                        ),
                onClick = {
                    actions?.onContactUsSelected()
                },
            ) {
                ContactIconContent(iconColor)()
            }
        }
        // Two enabled options collapse into one kebab entry. For example, calendar and share both
        // true shows the kebab; calendar true and share false shows calendar; calendar false and
        // share true shows share; both false shows nothing. Past the first check, tripData is
        // known to be non-null here.
        if (tripData?.addToCalendarEnable == true &&
            tripData.sharePnrEnable
        ) {
            val kebabDescription = stringResource(R.string.a11y_top_bar_kebab)
            val kebabActionDescription = stringResource(R.string.a11y_top_bar_kebab_action)
            IconButton(
                modifier =
                    Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription = kebabDescription
                            onClick(kebabActionDescription, null)
                        }.automationTag(
                            "action_kebab",
                        ),
                onClick = {
                    navigation.onKebabMenuClicked()
                },
            ) {
                KebabMenuIconContent(iconColor)()
            }
        } else if (tripData?.addToCalendarEnable == true) {
            val calendarDescription = stringResource(R.string.a11y_top_bar_calendar)
            val calendarActionDescription = stringResource(R.string.a11y_top_bar_calendar_action)
            IconButton(
                modifier =
                    Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription = calendarDescription
                            onClick(calendarActionDescription, null)
                        }.automationTag(
                            "action_add_calendar",
                        ),
                onClick = {
                    actions?.onAddToCalendarClicked()
                },
            ) {
                CalendarIconContent(iconColor)()
            }
        } else if (tripData?.sharePnrEnable == true) {
            val shareDescription = stringResource(R.string.a11y_top_bar_share)
            val shareActionDescription = stringResource(R.string.a11y_top_bar_share_action)
            IconButton(
                modifier =
                    Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription = shareDescription
                            onClick(shareActionDescription, null)
                        }.automationTag(
                            "action_share",
                        ),
                onClick = {
                    actions?.onShareBookingClicked()
                },
            ) {
                ShareIconContent(iconColor)()
            }
        }
    }
}
