/*
 * Draws the onboarding login screen in one of two layouts chosen by isLandingPage: a background
 * image with the header and content drawn over a gradient, or a top image followed by the header
 * and content on a surface. OnBoardingLoginScreen resolves the image and a small-screen flag, then
 * passes the same isLandingPage and listener down to OnBoardingLoginHeader and
 * OnBoardingLoginContent. Those two pick strings, colors, button order and callback flags from
 * that flag. User taps leave this file only through the optional OnboardingLoginListener, so with
 * a null listener every button does nothing. The three layout composables tag their nodes with
 * DTFunctionNameModifier carrying their own function name.
 */
package com.tornetec.android.totoro.onboarding.composable

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.composable.component.common.homePageVerticalDealsDestinationsGradient
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginListener
import com.tornetec.android.totoro.onboarding.model.OnboardingLoginUi
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * A Composable function that represents the onboarding login screen of the application.
 *
 * @param modifier The modifier to be applied to the screen.
 * @param listener The listener for the onboarding login events.
 * @param homePageViewModel The HomepageViewModel instance.
 * @param isLandingPage A boolean value to determine if it is the landing page or the proactive login page.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun OnBoardingLoginScreen(
    modifier: Modifier = Modifier,
    listener: OnboardingLoginListener? = null,
    homePageViewModel: HomepageViewModel? = null,
    isLandingPage: Boolean = false
) {
    // LaunchedEffect keyed on Unit runs once when the screen enters composition and not again on
    // recomposition, so the flag is set once per entry. A null view model makes this a no-op.
    LaunchedEffect(Unit) {
        homePageViewModel?.setPreferenceFlag(true)
    }

    // screenWidthDp is the current configuration's width in dp, which is what the SuppressLint
    // above covers. Any width at or below AeroDimensions.dimension400 counts as small, and that
    // only changes the logo's vertical padding in the header.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val isSmallScreen = screenWidth <= AeroDimensions.dimension400

    // The drawable is resolved once here so that both branches draw the image that matches the
    // page type.
    val drawableResource: Painter = getOnboardingDrawableResource(isLandingPage)

    if (isLandingPage) {
        // In the landing layout the Box draws its children in order, so the cropped image fills
        // the box first and the column with the gradient, header and content is drawn on top of
        // it. The caller's modifier is chained onto both the image and the column, while this Box
        // starts from a fresh Modifier.
        Box(
            modifier = Modifier.then(DTFunctionNameModifier("OnBoardingLoginScreen")),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = drawableResource,
                contentDescription = null,
                modifier = modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginScreen"))
                    .fillMaxSize()
                    .automationTag("onboarding_login_background_image"),
                contentScale = ContentScale.Crop
            )
            // statusBarsPadding keeps the close button and logo below the status bar, because this
            // column starts at the top of the image.
            Column(
                modifier =  modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginScreen"))
                    .background(homePageVerticalDealsDestinationsGradient())
                    .fillMaxWidth()
                    .statusBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                OnBoardingLoginHeader(isLandingPage, isSmallScreen, listener)
                OnBoardingLoginContent(isLandingPage, listener)
            }
        }
    } else {
        // In the proactive layout the Box fills the width and wraps its height. The image, header
        // and content are stacked with spacing0 between them, so the screen is exactly as tall as
        // those three together.
        Box(
            modifier = Modifier
                .then(DTFunctionNameModifier("OnBoardingLoginScreen"))
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginScreen"))
                    .background(color = TrinityTheme.aeroColors.background.surface)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing0),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Here the image is a child of the column above the header, unlike the landing
                // branch, where it sits behind everything.
                Image(
                    painter = drawableResource,
                    contentDescription = null,
                    modifier = Modifier
                        .then(DTFunctionNameModifier("OnBoardingLoginScreen"))
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .automationTag("onboarding_login_top_image"),
                    contentScale = ContentScale.Crop
                )
                OnBoardingLoginHeader(isLandingPage, isSmallScreen, listener)
                OnBoardingLoginContent(isLandingPage, listener)
            }
        }
    }
}

/**
 * This uses painterResource, so it must be called from composition. The landing page gets
 * onboarding_landing_image and any other page gets onboarding_top_image.
 */
@Composable
fun getOnboardingDrawableResource(isLandingPage: Boolean): Painter {
    return painterResource(
        id = if (isLandingPage) R.drawable.onboarding_landing_image
        else R.drawable.onboarding_top_image
    )
}

/**
 * Landing text is drawn over the image and gradient, so it uses the inverse text color. The
 * proactive layout sits on a surface and uses the primary content color. The title and the info
 * text share this result.
 */
@Composable
private fun getProactiveLoginTextColor(isLandingPage: Boolean): Color {
    return if (isLandingPage) TrinityTheme.aeroColors.text.inverse else TrinityTheme.aeroColors.content.primary
}

/**
 * The OnBoardingLoginContent function displays the content of the onboarding login screen. It includes the title, info, login button, and sign up button.
 *
 * @param isLandingPage A Boolean value indicating if the user is on the landing page or not.
 * @param listener An optional listener for the onboarding login events.
 */
@Composable
private fun OnBoardingLoginContent(
    isLandingPage: Boolean,
    listener: OnboardingLoginListener?
) {
    // Each of the four strings switches its resource id on isLandingPage. For example, the title
    // is landing_page_title on the landing page and proactive_login_header otherwise.
    val title = stringResource(
        id = if (isLandingPage) R.string.landing_page_title else R.string.proactive_login_header
    )
    val info = stringResource(
        id = if (isLandingPage) R.string.landing_page_info else R.string.proactive_login_description
    )
    val loginButton = stringResource(
        id = if (isLandingPage) R.string.login_connect else R.string.proactive_login_loginbutton
    )
    val signupButton = stringResource(
        id = if (isLandingPage) R.string.login_signup else R.string.proactive_login_signup_button
    )
    val textColor = getProactiveLoginTextColor(isLandingPage)
    // The model is rebuilt on every composition. Its button texts are read only in the proactive
    // branch below. The landing buttons read login_connect and login_signup directly, which are
    // the same ids chosen above.
    val model = OnboardingLoginUi(
        titleText = title,
        infoText = info,
        loginButtonText = loginButton,
        signupButtonText = signupButton,
        titleColor = textColor,
        titleType = AeroTextType.Headline.LG,
        infoType = AeroTextType.Body.MD.Regular,
        infoColor = getProactiveLoginTextColor(isLandingPage),
    )
    // On the landing page the Box fills the space left in the parent column, so the inner column's
    // BottomEnd alignment pushes the text and buttons to the bottom, over the image. Otherwise the
    // Box wraps its content on the container surface, and that alignment has no visible effect
    // because the box is exactly the column's size.
    val boxModifier = if (isLandingPage) {
        Modifier
            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
            .fillMaxSize()
    } else {
        Modifier
            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
            .fillMaxWidth()
            .wrapContentHeight()
            .background(TrinityTheme.aeroColors.surface.container)
    }
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll lets the title, info and buttons scroll when the space available is
        // shorter than their combined height.
        Column(
            modifier = Modifier
                .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                .fillMaxWidth()
                .padding(AeroPaddings.padding16)
                .align(Alignment.BottomEnd)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title and info are centered on the landing page and start-aligned in the
            // proactive layout. Both truncate with an ellipsis when they overflow.
            AppText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                    .automationTag("onboarding_login_landing_page_title"),
                text = model.titleText,
                textType = model.titleType,
                color = model.titleColor,
                overflow = TextOverflow.Ellipsis,
                textAlign = if (isLandingPage) TextAlign.Center else TextAlign.Start
            )
            AppText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                    .automationTag("onboarding_login_landing_page_info"),
                text = model.infoText,
                textType = model.infoType,
                color = model.infoColor,
                overflow = TextOverflow.Ellipsis,
                textAlign = if (isLandingPage) TextAlign.Center else TextAlign.Start
            )
            // The buttons stack with spacing8 between them, start-aligned inside the full-width
            // column.
            Column(
                modifier = Modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start,
            ) {
                // Both branches offer the same two actions, but in opposite order and with
                // opposite flags. The landing page puts the tertiary login button first and passes
                // false. The proactive layout puts sign-up first in the default style and passes
                // true. For example, tapping sign-up in the proactive layout calls
                // onSignUpRequested(true).
                if(isLandingPage) {
                    AppButton(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                            .automationTag("onboarding_login_login_connect"),
                        text = stringResource(R.string.login_connect),
                        onClick = {
                            listener?.onLoginRequested(false)
                        },
                        style = AppButtonStyle.TERTIARY
                    )
                    AppButton(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                            .automationTag("onboarding_login_login_signup"),
                        text = stringResource(R.string.login_signup),
                        onClick = {
                            listener?.onSignUpRequested(false)
                        }
                    )
                } else{
                    AppButton(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                            .automationTag("onboarding_login_login_signup"),
                        text = model.signupButtonText,
                        onClick = {
                            listener?.onSignUpRequested(true)
                        },
                    )
                    AppButton(
                        modifier = Modifier
                            .then(DTFunctionNameModifier("OnBoardingLoginContent"))
                            .automationTag("onboarding_login_login_connect"),
                        text = model.loginButtonText,
                        onClick = {
                            listener?.onLoginRequested(true)
                        },
                        style = AppButtonStyle.TERTIARY
                    )
                }
            }
        }
    }
}

/**
 * The OnBoardingLoginHeader  function displays the header of the onboarding login screen. It includes the airline logo and the close button.
 * @param isLandingPage A Boolean value indicating if the user is on the landing page or not.
 * @param isSmallScreen Whether the screen is narrow, which reduces the vertical padding around the logo.
 * @param listener An optional listener for the onboarding login events.
 */
@Composable
private fun OnBoardingLoginHeader(
    isLandingPage: Boolean,
    isSmallScreen:Boolean = false,
    listener: OnboardingLoginListener?
) {
    // The header has children only on the landing page. Otherwise this Box is empty, so it spans
    // the width but adds no content.
    Box(
        modifier = Modifier
            .then(DTFunctionNameModifier("OnBoardingLoginHeader"))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (isLandingPage) {
            // stringResource is composable and cannot be called inside the non-composable
            // semantics lambda, so the label is read here first.
            val logoDescription = stringResource(id = R.string.a11y_onboarding_login_button_close)
            // The close button is pinned to the top-end corner at dimension48 and forwards taps to
            // onLoginDismissed. clearAndSetSemantics replaces the semantics of the button's
            // content, so accessibility services announce only this label.
            IconButton(
                onClick = {
                    listener?.onLoginDismissed()
                },
                modifier = Modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginHeader"))
                    .clearAndSetSemantics {
                        contentDescription = logoDescription
                    }
                    .align(Alignment.TopEnd)
                    .size(AeroDimensions.dimension48)
                    .automationTag("onboarding_login_cross_icon")
            ) {
                ComposableSingletons.OnBoardingLoginScreenParts.iconCrossLambda()
            }
            // The white logo is fitted to the full width and centered at the top. It has
            // horizontal padding16 and vertical padding24 on small screens, or padding48
            // otherwise. Its null content description means accessibility services skip it.
            Image(
                painter = painterResource(id = R.drawable.airline_logo_white),
                contentDescription = null,
                modifier = Modifier
                    .then(DTFunctionNameModifier("OnBoardingLoginHeader"))
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16, vertical = if(isSmallScreen) AeroPaddings.padding24 else AeroPaddings.padding48)
                    .align(Alignment.TopCenter)
                    .automationTag("onboarding_login_airline_logo"),
                contentScale = ContentScale.Fit
            )
        }
    }
}
