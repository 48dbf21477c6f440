/*
 * Renders a static loading layout: a full-size padded column holding an image with a shimmer
 * effect and a centered headline below it. It takes no parameters and holds no state, so it looks
 * the same on every recomposition for as long as the caller keeps it on screen.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun FNBVoucherLoadingScreen() {
    // The column setup and image size match the fallback screen's, so the image stays at the same
    // size and place when one screen replaces the other.
    Column(
        Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The shimmer is switched on with a constant true, so the image never shows without it
        // while this composable is on screen.
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("fnb_voucher_list_screenimageloading")
                .shimmer(visible = true)
        )
        // The text's automation tag uses the fnb_voucher_list prefix, not the fallback screen's
        // prefix, so UI tests must match these exact strings.
        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding32)
                .automationTag("fnb_voucher_list_screenloadingtext"),
            text = stringResource(R.string.d),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center
        )
    }
}
