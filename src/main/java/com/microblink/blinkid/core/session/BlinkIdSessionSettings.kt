/*
 * Holds parcelable session settings; every field has a default, so BlinkIdSessionSettings() yields
 * video input, automatic scanning mode and default ScanningSettings.
 */
package com.microblink.blinkid.core.session

import android.os.Parcelable
import com.microblink.blinkid.core.settings.ScanningSettings
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlinkIdSessionSettings(
    val inputImageSource: InputImageSource = InputImageSource.Video,
    val scanningMode: ScanningMode = ScanningMode.Automatic,
    val scanningSettings: ScanningSettings = ScanningSettings(),
) : Parcelable
