package com.garneren.mobile.android.ui.base.compose.components.snackbar

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.repository.connectivity.ConnectivityStatus
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The design system's snackbar host: shows the messages of [hostState] one at a time, on the
 * inverse surface, with the message's action (if any) as a link-coloured button.
 */
@Composable
fun AppSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    SnackbarHost(hostState = hostState, modifier = modifier) { data ->
        Snackbar(
            snackbarData = data,
            shape = RoundedCornerShape(AeroRadius.radius8),
            containerColor = TrinityTheme.aeroColors.surface.inverse,
            contentColor = TrinityTheme.aeroColors.text.inverse,
            actionColor = TrinityTheme.aeroColors.text.inverse,
        )
    }
}

/**
 * A snackbar host state that tells the user about the connectivity the [repository] reports: a
 * message while there is no connection or the connection is slow. When the user dismisses it,
 * the status is overridden in the repository, so the same warning is not shown again at once.
 */
@Composable
fun connectivitySnackBarHostState(repository: IConnectivityRepository): SnackbarHostState {
    val hostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val status by repository.statusFlow.collectAsStateWithLifecycle()
    LaunchedEffect(status) {
        val message = when (status) {
            ConnectivityStatus.NoConnection -> context.getString(R.string.connectivity_snackbar_no_connection)
            ConnectivityStatus.LowSpeed -> context.getString(R.string.connectivity_snackbar_low_speed)
            else -> null
        }
        hostState.currentSnackbarData?.dismiss()
        if (message != null) {
            val result = hostState.showSnackbar(
                message = message,
                actionLabel = context.getString(R.string.connectivity_snackbar_dismiss),
                duration = SnackbarDuration.Indefinite,
            )
            if (result == SnackbarResult.ActionPerformed) {
                repository.overrideStatus(status)
            }
        }
    }
    return hostState
}
