/*
 * Builds the PESA detail screen as a scaffold whose top bar, bottom bar and body are split into
 * private composables, each fed the same PesaDetail. The single onOkAction callback is wired both
 * to the app bar's navigation click and to the OK button, so leaving by either route behaves the
 * same. The scroll state is created at page level and handed down to the body.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.PesaDetails
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

/**
 * Full-screen PESA detail page with a top app bar, scrollable body, and a bottom "OK" button.
 *
 * @param detail The PESA detail data to display.
 * @param onOkAction Triggered by the app bar action and by the OK button.
 */
@Composable
fun PesaDetailPage(
    detail: PesaDetail,
    onOkAction: () -> Unit
) {
    // Remembered here so the scroll position survives recomposition of the page, while the body
    // only reads it.
    val scrollState = rememberScrollState()

    AppScaffold(
        topBar = { PesaDetailTopBar(detail = detail, onBackClick = onOkAction) },
        bottomBar = { PesaDetailBottomBar(onOkAction = onOkAction) },
    ) {
        PesaDetailBody(detail = detail, scrollState = scrollState)
    }
}

@Composable
private fun PesaDetailTopBar(detail: PesaDetail, onBackClick: () -> Unit) {
    TrinityAppBar(
        modifier = Modifier.automationTag("pesa_detail_screen_toolbar"),
        title = detail.title,
        onNavigationClick = onBackClick,
    )
}

@Composable
private fun PesaDetailBottomBar(onOkAction: () -> Unit) {
    AppBottomActionWrapperComposable {
        AppButton(
            modifier = Modifier.automationTag("pesa_detail_screen_ok_button"),
            text = stringResource(R.string.ok),
            onClick = onOkAction,
        )
    }
}

@Composable
private fun PesaDetailBody(detail: PesaDetail, scrollState: ScrollState) {
    // The scroll state is wrapped in a lambda because PesaDetails takes a provider of the state
    // rather than the state itself.
    PesaDetails(
        detail = detail,
        scrollState = { scrollState }
    )
}
