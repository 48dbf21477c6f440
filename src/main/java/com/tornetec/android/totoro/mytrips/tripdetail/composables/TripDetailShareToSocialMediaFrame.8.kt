package com.tornetec.android.totoro.mytrips.tripdetail.composables

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import org.koin.compose.koinInject

// Camera share card: wires the photo and permission launchers,
// shows the user's picture or a camera button, and adds the flight details.
@Composable
private fun TripShareCameraFrameView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
) {
    val context = LocalContext.current
    val formatter: AppDateFormatter = koinInject()

    // Uri the camera writes the picture to
    var pictureUri by remember { mutableStateOf(Uri.EMPTY) }
    // Uri of the picture actually taken; reset whenever a new target uri is created
    var capturedImageUri by remember(pictureUri) { mutableStateOf(Uri.EMPTY) }

    // The success flag from TakePicture is not read; when the camera returns, capturedImageUri
    // takes whatever pictureUri holds at that moment.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
        capturedImageUri = pictureUri
    }

    // This launcher is used only when CAMERA is not yet granted. On denial nothing is launched and
    // the camera button stays on screen.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            launchCamera(context, formatter, cameraLauncher) { pictureUri = it }
        }
    }

    // The clip comes before the border, so the rectangular white border is cut to the rounded
    // corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
            .border(AeroSpacings.aero_space_md, alwaysWhite),
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally)
                    .background(alwaysWhite)
                    .padding(AeroSpacings.aero_space_md),
            ) {
                // toInt() turns the logo into the resource id that painterResource needs. A null
                // logo leaves the padded white header empty.
                data.airlineLogo?.let { logo ->
                    Image(
                        painter = painterResource(logo.toInt()),
                        contentDescription = null,
                        modifier = modifier
                            .align(Alignment.Center)
                            .automationTag("airline_logo"),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }

            // weight(1f) gives the picture area whatever height is left after the logo header and
            // the flight info.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .align(Alignment.CenterHorizontally),
            ) {
                // A null or empty path means no picture has been captured yet, so the camera
                // button is shown in place of the image.
                val path = capturedImageUri.path
                if (path != null && path.isNotNullOrEmpty()) {
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(context).data(capturedImageUri).build(),
                        contentDescription = null,
                        modifier = modifier
                            .fillMaxSize()
                            .automationTag("share_trip_user_image"),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Checking the permission first skips the system prompt when CAMERA is already
                    // granted and goes straight to the camera.
                    IconButton(
                        onClick = {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                launchCamera(context, formatter, cameraLauncher) { pictureUri = it }
                            } else {
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        },
                        modifier = modifier
                            .size(100.dp)
                            .align(Alignment.Center)
                            .automationTag("share_trip_camera_icon"),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.CameraAlt,
                            contentDescription = null,
                        )
                    }
                }
            }

            // The flight info keeps its own white background, so it stays readable over any photo.
            Box(
                modifier = modifier
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .align(Alignment.CenterHorizontally)
                    .background(alwaysWhite),
            ) {
                FlightInfoView(data = data)
            }
        }
    }
}
