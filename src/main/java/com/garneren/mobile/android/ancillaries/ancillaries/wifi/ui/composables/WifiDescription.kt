/*
 * Builds the Compose UI for a Wi-Fi feature: a short summary with a call-to-action button, and a
 * scrollable detail screen. The detail screen stacks an image, a title and text, and a login
 * button that appears only while loginEnabled is false. Below that, a four-step guide is placed in
 * a ConstraintLayout, with a card of portal links handed off to PortalLinks, and a closing card.
 * Circle and SingleLine are private drawing helpers that form the step markers and the bars
 * joining them. Texts, buttons and the image carry automation tags built from the caller's prefix.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Draws a ring in a 16dp canvas. The stroke is centred on the 8dp radius and is 4dp wide, so it
 * spans 6dp to 10dp from the centre, and its outer edge reaches 2dp past the box on each side.
 */
@Composable
private fun Circle(modifier: Modifier = Modifier) {
    // 8dp is half the 16dp canvas size, so the ring's centre line touches the box edges.
    val radius = 8.dp
    // This is the same colour SingleLine uses, so rings and bars read as one continuous track.
    val indicatorColor = TrinityTheme.aeroColors.border.primary
    Canvas(
        modifier = modifier.size(16.dp),
        onDraw = {
            // Ring whose stroke is half as wide as its radius
            drawCircle(
                indicatorColor,
                radius = radius.toPx(),
                style = Stroke(
                    width = radius.toPx() / 2
                )
            )
        }
    )
}

/**
 * Draws a 4dp-wide filled bar, the same width as the ring stroke (8dp / 2). It sets no height, so
 * the caller's modifier must size it; in the steps layout that is fillToConstraints between two
 * rings.
 */
@Composable
private fun SingleLine(modifier: Modifier = Modifier) {
    Spacer(
        modifier = modifier
            .width(4.dp)
            .background(TrinityTheme.aeroColors.border.primary)
    )
}

/**
 * Shows a summary text and a tertiary button that reports taps through onCtaClicked. Tags here
 * join the prefix with no separator, so a prefix of "wifi" gives "wifidesc" and "wifibutton". The
 * detail screen uses "_detail_" tags instead.
 */
@Composable
fun WifiDescription(
    automationTagPrefix: String,
    onCtaClicked: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}desc"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(R.string.D0)
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        // The lambda calls onCtaClicked at click time, so the latest callback passed in is the one
        // invoked.
        AppButton(
            text = stringResource(R.string.E0),
            modifier = Modifier.automationTag("${automationTagPrefix}button"),
            style = AppButtonStyle.TERTIARY,
            onClick = {
                onCtaClicked()
            }
        )
    }
}


/**
 * Detail screen. loginEnabled only controls whether the login button is shown, and loginClicked is
 * wired straight to that button.
 */
@Composable
fun WifiDescriptionDetail(
    automationTagPrefix: String,
    loginEnabled: Boolean,
    loginClicked: () -> Unit
) {
    // Read during composition, because PortalLinks needs a Context and is built inside the card
    // further down.
    val context = LocalContext.current
    // The portal address comes from a string resource and reaches the link card unchanged.
    val portalUrl = stringResource(id = R.string.N1)

    // The whole screen scrolls as one column, so the step layout below is measured at its full
    // content height.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        // Fills the width and scales with Fit, so it keeps its aspect ratio. The null description
        // keeps it out of accessibility announcements.
        Image(
            painter = painterResource(R.drawable.P0),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_detail_image"),
            contentScale = ContentScale.Fit
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(AeroPaddings.padding16)
        ) {
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}_detail_title"),
                type = AeroTextType.Headline.MD,
                text = stringResource(id = R.string.X1)
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}_detail_desc"),
                text = stringResource(id = R.string.F0),
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            // The button shows only when loginEnabled is false. The spacer sits inside the same
            // branch, so its 20dp gap disappears along with the button.
            if (!loginEnabled) {
                AppButton(
                    modifier = Modifier.automationTag("${automationTagPrefix}_detail_login"),
                    text = stringResource(id = R.string.G0),
                    style = AppButtonStyle.SECONDARY,
                    icon = R.drawable.u,
                    iconPosition = AppButtonIconPosition.END,
                    onClick = loginClicked,
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            }
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}_detail_how_to"),
                text = stringResource(id = R.string.T1)
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            // Steps: each headline has a circle beside it, consecutive circles are joined by a line
            ConstraintLayout {
                // Fifteen references, one per placed element. Their order in the destructuring
                // only names them and has no effect on layout. The fourth step has a headline but
                // no description or line.
                val (headline1, description1, circle1, line1, headline3, description3, circle3, line3, card,
                    headline2, description2, circle2, line2, headline4, circle4) = createRefs()

                // Circle1
                Circle(modifier = Modifier.constrainAs(circle1) {
                    // Linking both top and bottom to the headline centres the ring vertically on
                    // the headline's first box.
                    top.linkTo(headline1.top)
                    bottom.linkTo(headline1.bottom)
                    start.linkTo(parent.start)
                })

                // Line between circle1 and circle2
                SingleLine(modifier = Modifier.constrainAs(line1) {
                    // The bar runs from the bottom of one ring to the top of the next. Linking
                    // start and end to the ring's edges centres the 4dp bar under the 16dp ring.
                    // fillToConstraints stretches its height to fill whatever gap the texts
                    // between them create.
                    top.linkTo(circle1.bottom)
                    bottom.linkTo(circle2.top)
                    start.linkTo(circle1.start)
                    end.linkTo(circle1.end)
                    height = Dimension.fillToConstraints
                })

                // HEADLINE 1
                AppText(
                    type = AeroTextType.Headline.XS,
                    modifier = Modifier
                        .constrainAs(headline1) {
                            // Only the first headline is pinned to the parent's top. Each later
                            // headline hangs off the element above it with a 16dp margin, giving
                            // the order headline1, description1, headline2, description2,
                            // headline3, description3, card, headline4.
                            top.linkTo(parent.top)
                            // The ring is 16dp wide, so with this 16dp margin the text column
                            // starts 32dp from the left edge.
                            start.linkTo(circle1.end, margin = 16.dp)
                            end.linkTo(parent.end)
                            // fillToConstraints makes the width span from the start link to the
                            // parent's end, so long text wraps instead of overflowing.
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_airplane_title"),
                    text = stringResource(id = R.string.Q1)
                )

                // DESCRIPTION 1
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    modifier = Modifier
                        .constrainAs(description1) {
                            top.linkTo(headline1.bottom)
                            // Descriptions align with their headline's start, not the ring, so
                            // body text lines up under the headline text.
                            start.linkTo(headline1.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_airplane_desc"),
                    text = stringResource(id = R.string.P1)
                )

                // Circle2
                Circle(modifier = Modifier.constrainAs(circle2) {
                    top.linkTo(headline2.top)
                    bottom.linkTo(headline2.bottom)
                    start.linkTo(parent.start)
                })

                // Line between circle2 and circle3
                SingleLine(modifier = Modifier.constrainAs(line2) {
                    top.linkTo(circle2.bottom)
                    bottom.linkTo(circle3.top)
                    start.linkTo(circle2.start)
                    end.linkTo(circle2.end)
                    height = Dimension.fillToConstraints
                })

                // HEADLINE 2
                AppText(
                    type = AeroTextType.Headline.XS,
                    modifier = Modifier
                        .constrainAs(headline2) {
                            // headline2's position depends on how tall description1 wraps. circle2
                            // follows it, and line1 stretches to match.
                            top.linkTo(description1.bottom, margin = 16.dp)
                            start.linkTo(circle2.end, margin = 16.dp)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_connection_title"),
                    text = stringResource(id = R.string.S1),
                )

                // DESCRIPTION 2
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    modifier = Modifier
                        .constrainAs(description2) {
                            top.linkTo(headline2.bottom)
                            start.linkTo(headline2.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_connection_desc"),
                    text = stringResource(id = R.string.R1),
                )

                // Circle3
                Circle(modifier = Modifier.constrainAs(circle3) {
                    top.linkTo(headline3.top)
                    bottom.linkTo(headline3.bottom)
                    start.linkTo(parent.start)
                })

                // Line between circle3 and circle4
                SingleLine(modifier = Modifier.constrainAs(line3) {
                    top.linkTo(circle3.bottom)
                    // This bar reaches from circle3 down to circle4, so it spans description3 and
                    // the whole portal card between them.
                    bottom.linkTo(circle4.top)
                    start.linkTo(circle3.start)
                    end.linkTo(circle3.end)
                    height = Dimension.fillToConstraints
                })

                // HEADLINE 3
                AppText(
                    type = AeroTextType.Headline.XS,
                    modifier = Modifier
                        .constrainAs(headline3) {
                            // Same 16dp chain step as headline2, here hanging off description2.
                            top.linkTo(description2.bottom, margin = 16.dp)
                            start.linkTo(circle3.end, margin = 16.dp)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_portal_title"),
                    text = stringResource(id = R.string.V1),
                )

                // DESCRIPTION 3
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    modifier = Modifier
                        .constrainAs(description3) {
                            top.linkTo(headline3.bottom)
                            start.linkTo(headline3.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_portal_desc"),
                    text = stringResource(id = R.string.U1),
                )

                //CARD
                AppCard(
                    elevationDp = AeroElevations.elevation2,
                    modifier = Modifier
                        .constrainAs(card) {
                            // The card sits 16dp under the third description and starts at
                            // headline3's start, so it lines up with the text column rather than
                            // the rings.
                            top.linkTo(description3.bottom, margin = 16.dp)
                            start.linkTo(headline3.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                ) {
                    // Fills the card with portal links for the URL resolved above.
                    composePortalLinks(context, portalUrl, automationTagPrefix)
                }

                // Circle4
                Circle(modifier = Modifier.constrainAs(circle4) {
                    top.linkTo(headline4.top)
                    bottom.linkTo(headline4.bottom)
                    start.linkTo(parent.start)
                })

                //HEADLINE 4
                AppText(
                    type = AeroTextType.Headline.XS,
                    modifier = Modifier
                        .constrainAs(headline4) {
                            // The last headline sits 16dp below the card, so the card's height
                            // sets where the final ring lands.
                            top.linkTo(card.bottom, margin = 16.dp)
                            start.linkTo(circle4.end, margin = 16.dp)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .automationTag("${automationTagPrefix}_detail_success"),
                    text = stringResource(id = R.string.W1)
                )
            }
            // A 32dp gap separates the step guide from the closing card.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
            // A closing card holding a title and a description, with 16dp inner padding.
            AppCard(
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.padding(AeroPaddings.padding16)
                    ) {
                        AppText(
                            modifier = Modifier.automationTag("${automationTagPrefix}_detail_last_title"),
                            type = AeroTextType.Headline.SM,
                            text = stringResource(id = R.string.Z1)
                        )
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                        AppText(
                            modifier = Modifier.automationTag("${automationTagPrefix}_detail_last_desc"),
                            text = stringResource(id = R.string.Y1)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Creates a PortalLinks from the context, URL and tag prefix on each composition and runs its
 * drawing inside the caller's column. The no-argument call inside with cannot match this
 * three-parameter function, so it resolves against the PortalLinks receiver rather than recursing.
 */
@Composable
private fun ColumnScope.composePortalLinks(
    context: Context,
    portalUrl: String,
    automationTagPrefix: String
) {
    with(PortalLinks(context, portalUrl, automationTagPrefix)) { composePortalLinks() }
}
