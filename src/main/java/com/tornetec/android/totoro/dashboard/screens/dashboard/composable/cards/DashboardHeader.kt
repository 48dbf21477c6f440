/*
 * Two stateless composables render header blocks for membership items, each reading only its data
 * argument. Both stack their content top-down in a full-width Column with the user name as a large
 * centered headline. FBHeader then adds an optional centered tier image and an optional formatted
 * number line, while MyAccountCard places a card beneath the name.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem

/**
 * Each child is centered horizontally on its own. When data is missing, the image and number rows
 * are left out, but the Box stays in place even if it has no content.
 */
@Composable
fun FBHeader(data: MembershipItem.FBHeader) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        AppText(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally),
            textType = AeroTextType.Headline.LG,
            text = data.userName
        )

        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        ) {
            // The image is drawn only when a resource id is present. A null contentDescription
            // marks it as decorative for accessibility services, and the 16 padding surrounds the
            // image inside the Box.
            data.fbTierLevelResId?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(AeroPaddings.padding16)
                )
            }
        }

        // This line is shown only when isNotNullOrEmpty passes for fbNumber. The number is then
        // passed as the format argument of the string resource.
        if (data.fbNumber.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally),
                textType = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.profile_fb_dashboard_flying_blue_number, data.fbNumber)
            )
        }
    }
}

/**
 * Unlike FBHeader, this Column applies 16 horizontal padding to all of its children.
 */
@Composable
fun MyAccountCard(data: MembershipItem.MyAccountHeader) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top
    ) {
        AppText(
            modifier = Modifier
                .padding(AeroPaddings.padding4)
                .align(alignment = Alignment.CenterHorizontally),
            textType = AeroTextType.Headline.LG,
            text = data.userName
        )

        // The card sits 8 below the name and fills the width left after the Column's padding.
        AppCard(
            modifier = Modifier
                .padding(top = AeroPaddings.padding8)
                .fillMaxWidth()
        ) {
        }
    }
}
