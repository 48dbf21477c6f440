package com.tornetec.android.totoro.mytrips.tripdetail.composables

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.layout
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.transparent
import com.garneren.mobile.android.ui.base.compose.util.AppPreviewWithKoin
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import java.io.File
import java.util.Date

@Composable
@AppPreview
private fun TripShareCameraFrameViewPreview(
    @PreviewParameter(
        SampleShareTripDataProvider::class,
    ) sampleShareTripData: List<ShareTripData>,
) {
    AppPreviewWithKoin {
        // The sample provider must supply at least one entry.
        TripShareCameraFrameView(data = sampleShareTripData[0])
    }
}

// Swaps width and height so the content is laid out rotated by 90 degrees
private fun Modifier.vertical() =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The box takes the swapped size and the offset centres the unrotated content in it; for
        // 200x50 content the box is 50x200 and it is placed at x = -75, y = 75.
        layout(placeable.height, placeable.width) {
            placeable.place(
                x = -(placeable.width / 2 - placeable.height / 2),
                y = -(placeable.height / 2 - placeable.width / 2),
            )
        }
    }

@Composable
private fun topGradient(): Brush =
    Brush.verticalGradient(
        0.0f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.53f),
        0.3f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.3f),
        1f to transparent,
    )

@Composable
private fun verticalViewBottomGradient(): Brush =
    Brush.verticalGradient(
        0.0f to transparent,
        0.5f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.3f),
        1f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.94f),
    )

private fun checkCameraPermissionAndLaunch(
    context: Context,
    dateFormatter: AppDateFormatter,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    uri: MutableState<Uri>,
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    ) {
        // A new file is made for every launch, and its Uri is kept in state along with being
        // passed to the camera.
        uri.value = getUri(context, dateFormatter)
        cameraLauncher.launch(uri.value)
    } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

private fun onCameraPermissionResult(
    context: Context,
    dateFormatter: AppDateFormatter,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    uri: MutableState<Uri>,
    isGranted: Boolean,
) {
    // A refusal does nothing and does not ask again.
    if (isGranted) {
        uri.value = getUri(context, dateFormatter)
        cameraLauncher.launch(uri.value)
    }
}

private fun getUri(
    context: Context,
    dateFormatter: AppDateFormatter,
): Uri =
    try {
        FileProvider.getUriForFile(
            checkNotNull(context),
            "com.garneren.mobile.android.gomobile.klm",
            createImageFile(context, dateFormatter),
        )
    } catch (_: Exception) {
        // Any failure, such as the authority or directory not matching a provider path, gives
        // Uri.EMPTY, and callers still launch the camera with it.
        Uri.EMPTY
    }

private fun createImageFile(
    context: Context,
    dateFormatter: AppDateFormatter,
): File {
    val currentDate = dateFormatter.formatToApiDateFormat(Date())
    val fileExt = ".jpeg"
    // Random characters go between prefix and suffix, so two photos taken on the same date do not
    // clash; a null externalCacheDir means the default temp directory is used.
    return File.createTempFile(
        "JPEG_${currentDate}_", // prefix
        fileExt, // suffix
        context.externalCacheDir, // directory
    )
}
