/*
 * Renders an informational notification card as a lazy list item, with its message taken from a
 * string resource. Because it is a LazyItemScope extension declared inside the class, a caller
 * needs both an instance and an item scope to invoke it.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

class InfoBannerItem(private val automationTagPrefix: String) {
    @Composable
    fun LazyItemScope.infoBanner() {
        // The automation tag is built from the prefix, so a prefix of "tripList" gives
        // "tripList_notification". The padding is applied after fillMaxWidth and adds space only
        // below the card.
        notificationCard(
            modifier = Modifier.automationTag(
                "${automationTagPrefix}_notification"
            )
                .fillMaxWidth()
                .padding(bottom = AeroPaddings.padding4),
            severity = Severity.Information,
            message = stringResource(id = R.string.trip_list_add_page_info_banner)
        )
    }
}
