/*
 * Renders an emergency or disruption banner as a NotificationCard, turning the banner's type,
 * severity, texts and link into the card's test tag, severity, labels and callbacks. Tapping the
 * action passes the banner URL and type to the activity callback. Dismissing reports the type and
 * identifier through onBannerClick. Both callbacks are optional and do nothing when null.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType as BannerTypeTravelApi
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

@Composable
fun TimelineCardEmergencyAndDisruptionAlert(
    data: NotificationBannerHomeCard,
    callback: IMainActivityCallback? = null,
    onBannerClick: ((bannerType: BannerTypeTravelApi, bannerIdentifier: Long) -> Unit)? = null,
) {
    // This when has no else branch, so it must cover every BannerTypeTravelApi value, and any new
    // value needs its own branch here.
    val automationTag = when (data.type) {
        BannerTypeTravelApi.DISRUPTION -> {
            "DISRUPTION_BANNER"
        }
        BannerTypeTravelApi.EMERGENCY -> {
            "EMERGENCY_BANNER"
        }
    }
    // The tag joins the prefix, the type name and the identifier; for example, DISRUPTION with
    // identifier 7 gives DISRUPTION_BANNERDISRUPTION_7_ALERT.
    NotificationCard(
        modifier = Modifier.automationTag(
            tag = "${automationTag}${data.type.name}_${data.identifier}_ALERT",
        ),
        severity = when (data.severity) {
            NotificationBannerHomeCard.BannerSeverityHomeCard.Information -> {
                Severity.Information
            }
            NotificationBannerHomeCard.BannerSeverityHomeCard.Warning -> {
                Severity.Warning
            }
            NotificationBannerHomeCard.BannerSeverityHomeCard.Error -> {
                Severity.Error
            }
            // Missing severity falls back to Success
            else -> {
                // The else branch also catches any severity value other than the three listed.
                Severity.Success
            }
        },
        title = data.title,
        text = data.description.orEmpty(),
        maxLines = 4,
        actionText = if (data.urlBlank) {
            stringResource(id = R.string.homepage_ermdisruption_read)
        } else {
            null
        },
        onActionClick = {
            data.url?.let {
                // Nothing happens when url is null or no callback was given.
                callback?.onBannerClicked(it, data.type)
            }
        },
        onDismissClick = {
            onBannerClick?.invoke(data.type, data.identifier)
        },
        dismissText = stringResource(id = R.string.homepage_ermdisruption_dismiss),
    )
}
