/*
 * Renders a home-page disruption or emergency banner as a closable NotificationCard. It maps the
 * banner's own severity onto the card's Severity and builds an automation tag from the banner type
 * and identifier. Dismissing the card passes the type and identifier to the optional onDismiss.
 * The card action passes the banner URL and type to the optional activity callback.
 */
package com.tornetec.android.totoro.homepage.component.timelinecard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard.BannerSeverityHomeCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

/**
 * Notification card to display disruption or emergency banner.
 *
 * @param data banner content
 * @param callback Callback notified when the banner is clicked.
 * @param onDismiss called with the banner type and identifier when the banner is dismissed
 *
 */
@Composable
fun TimelineCardEmergencyAndDisruptionAlert(
    data: NotificationBannerHomeCard,
    callback: IMainActivityCallback? = null,
    onDismiss: ((BannerType, Long) -> Unit)? = null
) {
    NotificationCard(
        when (data.severity) {
            BannerSeverityHomeCard.Information -> Severity.Information
            BannerSeverityHomeCard.Warning -> Severity.Warning
            BannerSeverityHomeCard.Error -> Severity.Error
            else -> Severity.Success
        },
        Modifier.automationTag(
            tag = when (data.type) {
                // The tag joins prefix, type name, identifier and suffix, so a DISRUPTION banner
                // with identifier 7 gives DISRUPTION_BANNERDISRUPTION_7_ALERT.
                BannerType.DISRUPTION -> DISRUPTION_BANNER
                BannerType.EMERGENCY -> EMERGENCY_BANNER
                else -> null
            } + data.type.name + "_" + data.identifier + "_ALERT",
        ),
        data.description ?: "",
        data.title ?: "",
        false,
        4,
        closable = true,
        onDismiss = {
            onDismiss?.invoke(data.type, data.identifier)
        },
        closeDescription = stringResource(id = R.string.homepage_ermdisruption_dismiss),
        actionDescription = if (data.isClickable) {
            // The read label is supplied only for clickable banners, while the action lambda does
            // nothing unless both a URL and a callback are present.
            stringResource(id = R.string.homepage_ermdisruption_read)
        } else {
            null
        },
        action = {
            data.url?.let { callback?.onBannerNotificationItemClick(it, data.type) }
        },
    )
}

/**
 * These prefixes appear only in the automation tag, where they tell disruption and emergency
 * banners apart.
 */
private const val DISRUPTION_BANNER = "DISRUPTION_BANNER"
private const val EMERGENCY_BANNER = "EMERGENCY_BANNER"
