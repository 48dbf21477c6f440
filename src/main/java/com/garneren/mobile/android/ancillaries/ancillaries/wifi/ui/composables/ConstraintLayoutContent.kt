/*
 * Lays out a four-step vertical timeline in a ConstraintLayout, where each step has a circle
 * pinned to the parent's start, a headline and body text to its right, and a line stretched
 * between consecutive circles. Vertical position flows down the text column from the parent top.
 * Each circle takes its top from its step's headline, and the third step adds a card of portal
 * links that the fourth headline stacks beneath. Composition first updates the tracker and
 * composition source, then declares the children, then registers a remembered side effect.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import kotlinx.coroutines.channels.Channel

/**
 * The context, portal URL and tag prefix feed the visible content, while the start, end,
 * composition-source, tracker and channel handles are written during composition or handed to the
 * side effect.
 */
@Suppress("kotlin:S107")
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val context: Context,
    private val automationTagPrefix: String,
    private val portalUrl: String,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val compositionSource: Ref<CompositionSource>,
    private val contentTracker: MutableState<Unit>,
    private val channel: Channel<LayoutInformationReceiver?>
){
    /**
     * Every reference and constraint below comes from the held scope, so the emitted children only
     * resolve against the layout that owns it.
     */
    @Composable
    fun layoutContent() {
        // Signals that the content has been composed
        contentTracker.value = Unit

        // Only an Unknown source is promoted to Content, and any other stored value is left as it
        // is on every composition.
        if(compositionSource.value == CompositionSource.Unknown){
            compositionSource.value = CompositionSource.Content
        }
        // Called before any references are obtained or constraints declared below.
        scope.i()

        // Constraints are declared through the layout scope
        with(scope) {
            // Fifteen references are taken, one per child emitted below, and the names do not
            // match the roles: firstCircleRef tags a connecting line and airplaneDescription2 tags
            // the second circle.
            val refs = scope.m()
            val hello2 = refs.a()
            val airplane2 = refs.h()
            val airplaneBoxRef = refs.i()
            val firstCircleRef = refs.j()
            val connectionTitle2 = refs.k()
            val connectionDescription2 = refs.l()
            val socketBoxRef = refs.m()
            val secondCircleRef = refs.n()
            val pcTitle2 = refs.o()

            val boxRef = refs.b()
            val airplaneTitle2 = refs.c()
            val airplaneDescription2 = refs.d()
            val firstLineRef = refs.e()
            val connectionTitle = refs.f()
            val connectionDescription = refs.g()

            // Each child starts its own chain from this empty Modifier, so no modifier carries
            // over between children.
            val modifier = Modifier

            // The first circle's top is aligned to the first headline's top, so the indicator and
            // heading begin at the same height.
            circleIndicator(modifier = modifier.k(airplaneBoxRef) {
                top.linkTo(hello2.top)
                start.linkTo(parent.start)
            })

            // Both ends of this connector sit xLarge away from the first and second circles, and
            // fillToConstraints stretches it across the gap. If xLarge were 16, the first circle
            // ended at 24 and the second began at 120, the line would span 40 to 104. Linking
            // start and end to the circle's edges centres it under the circle.
            singleLine(
                modifier = modifier.k(firstCircleRef) {
                    top.linkTo(airplaneBoxRef.bottom, margin = AeroSpacings.xLarge)
                    bottom.linkTo(airplaneDescription2.top, margin = AeroSpacings.xLarge)
                    height = Dimension.fillToConstraints
                    start.linkTo(airplaneBoxRef.start)
                    end.linkTo(airplaneBoxRef.end)
                }
            )

            // Only this headline is linked to the parent top, so it anchors the vertical chain
            // that every later text, card and circle hangs from.
            AppText(
                modifier = modifier
                    .k(hello2) {
                        top.linkTo(parent.top)
                        start.linkTo(airplaneBoxRef.end, margin = AeroSpacings.xLarge)
                    }
                    .automationTag("${automationTagPrefix}_detail_airplane_title"),
                type = AeroTextType.Headline.XS,
                text = stringResource(R.string.wifi_detail_airplane_title)
            )
            // The description sits flush under its headline with no margin and shares its start
            // edge.
            AppText(
                modifier = modifier
                    .k(airplane2) {
                        top.linkTo(hello2.bottom)
                        start.linkTo(hello2.start)
                    }
                    .automationTag("${automationTagPrefix}_detail_airplane_desc"),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.wifi_detail_airplane_description)
            )

            // SECOND CIRCLE
            circleIndicator(modifier = modifier.k(airplaneDescription2) {
                // The second circle is aligned to the second headline, boxRef.
                top.linkTo(boxRef.top)
                start.linkTo(parent.start)
            })

            // This connector runs from the second circle down to the third circle, socketBoxRef,
            // and is built like the first.
            singleLine(
                modifier = modifier.k(firstLineRef) {
                    top.linkTo(airplaneDescription2.bottom, margin = AeroSpacings.xLarge)
                    bottom.linkTo(socketBoxRef.top, margin = AeroSpacings.xLarge)
                    start.linkTo(airplaneDescription2.start)
                    end.linkTo(airplaneDescription2.end)
                    height = Dimension.fillToConstraints
                }
            )

            AppText(
                modifier = modifier
                    .k(boxRef) {
                        // The margin here is passed positionally, leaving xLarge between the first
                        // description and this headline.
                        top.linkTo(airplane2.bottom, AeroSpacings.xLarge)
                        start.linkTo(airplaneDescription2.end, margin = AeroSpacings.xLarge)
                    }
                    .automationTag("${automationTagPrefix}_detail_connection_title"),
                type = AeroTextType.Headline.XS,
                text = stringResource(R.string.wifi_detail_connection_title)
            )

            AppText(
                modifier = modifier
                    .k(airplaneTitle2) {
                        top.linkTo(boxRef.bottom)
                        start.linkTo(boxRef.start)
                    }
                    .automationTag("${automationTagPrefix}_detail_connection_desc"),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.wifi_detail_connection_description)
            )

            circleIndicator(modifier = modifier.k(socketBoxRef) {
                top.linkTo(connectionTitle2.top)
                start.linkTo(parent.start)
            })

            // The bottom end is connectionDescription, which is the fourth circle, so this is the
            // last connector in the timeline.
            singleLine(
                modifier = modifier.k(secondCircleRef) {
                    top.linkTo(socketBoxRef.bottom, margin = AeroSpacings.xLarge)
                    start.linkTo(socketBoxRef.start)
                    end.linkTo(socketBoxRef.end)
                    bottom.linkTo(connectionDescription.top, margin = AeroSpacings.xLarge)
                    height = Dimension.fillToConstraints
                }
            )

            // THIRD ROW
            AppText(
                modifier = modifier
                    .k(connectionTitle2) {
                        // The third headline leaves xLarge below the second description,
                        // airplaneTitle2, and starts xLarge to the right of the third circle.
                        top.linkTo(airplaneTitle2.bottom, margin = AeroSpacings.xLarge)
                        start.linkTo(socketBoxRef.end, margin = AeroSpacings.xLarge)
                    }
                    .automationTag("${automationTagPrefix}_detail_portal_title"),
                type = AeroTextType.Headline.XS,
                text = stringResource(R.string.wifi_detail_portal_title)
            )

            AppText(
                modifier = modifier
                    .k(connectionDescription2) {
                        top.linkTo(connectionTitle2.bottom)
                        start.linkTo(connectionTitle2.start)
                    }
                    .automationTag("${automationTagPrefix}_detail_portal_desc"),
                type = AeroTextType.Body.SM.Regular,
                text = stringResource(R.string.wifi_detail_portal_description)
            )

            // LINKS
            AppCard(
                modifier = Modifier
                    .k(pcTitle2) {
                        // The card follows the third description with the smaller xSmall gap and
                        // shares the third headline's start, so it reads as part of that step.
                        top.linkTo(
                            connectionDescription2.bottom,
                            margin = AeroSpacings.xSmall
                        )
                        start.linkTo(connectionTitle2.start)
                    },
                elevation = AeroElevations.elevation0
            ) {
                // A new PortalLinksContent is built on each composition of the card, with the
                // context, portal URL and tag prefix held by this class.
                PortalLinksContent(
                    context = context,
                    portalUrl = portalUrl,
                    automationTagPrefix = automationTagPrefix
                ).composePortalLinks(scope = this)
            }

            // FOURTH CIRCLE symbolising that the journey is finished
            circleIndicator(modifier = modifier.k(connectionDescription) {
                // No connector is declared below this circle, so the timeline ends at the fourth
                // step.
                top.linkTo(connectionTitle.top)
                start.linkTo(parent.start)
            })

            // FOURTH TITLE SHOWING SUCCESS TEXT
            AppText(
                modifier = modifier
                    .k(connectionTitle) {
                        // The headline is placed xLarge below the card, so the fourth step moves
                        // down as the card grows.
                        top.linkTo(pcTitle2.bottom, margin = AeroSpacings.xLarge)
                        start.linkTo(connectionDescription.end, AeroSpacings.xLarge)
                    }
                    .automationTag("${automationTagPrefix}_detail_success"),
                type = AeroTextType.Headline.XS,
                text = stringResource(R.string.wifi_detail_success)
            )
        }

        // SideEffect runs after every successful composition. Because remember is keyed only on
        // scope and channel, the same ConstraintLayoutEffect is kept until either changes, and
        // start and end are captured only when it is created.
        SideEffect(remember(scope, channel) { ConstraintLayoutEffect(scope, start, end, channel) })
    }
}
