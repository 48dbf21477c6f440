/*
 * Immutable set of texts, colors and text types describing the onboarding login screen's title,
 * info line and two buttons.
 */
package com.tornetec.android.totoro.onboarding.model

import androidx.compose.ui.graphics.Color

import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType

data class OnboardingLoginUi(
    val titleText: String,
    val infoText: String,
    val loginButtonText: String,
    val signupButtonText: String,
    val titleColor: Color,
    val titleType: AeroTextType,
    val infoType: AeroTextType,
    val infoColor: Color,
)
