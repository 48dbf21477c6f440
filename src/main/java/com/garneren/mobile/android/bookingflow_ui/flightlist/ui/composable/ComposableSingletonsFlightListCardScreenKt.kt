/*
 * Builds the flight list card screen from ready-made composable lambdas. The LazyItemScope lambdas
 * form a loading skeleton: a header spacer, a card with a shimmering box, a spacer, a shimmering
 * text line and a footer spacer. The plain lambdas render samples of the title separator and of
 * the Flying Blue tier-and-miles block, for a logged-in and a logged-out customer. Each lambda
 * property only forwards to a private composable function, so one instance per property exists for
 * the object's lifetime and is passed around by reference. The card item reads shimmerBoxItem when
 * it composes, after the object is initialised, so that property is always set by then.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFlightListCardScreenKt {
    /**
     * This lambda has a ColumnScope receiver because it is passed as AppCard's content in
     * appCardItemContent. It fills the card body with the shimmer box.
     */
    private val `shimmerBoxItem`: @Composable ColumnScope.() -> Unit = {
        shimmerBoxContent()
    }

    /**
     * The public lambdas take a LazyItemScope receiver so they fit as lazy-list item content. That
     * receiver is also what lets the card and text items call animateItem.
     */
    val `headerSpacerItem`: @Composable LazyItemScope.() -> Unit = {
        headerSpacerContent()
    }

    val `appCardItem`: @Composable LazyItemScope.() -> Unit = {
        appCardItemContent()
    }

    /**
     * This spacer is the same dimension16 height as the header and footer spacers. It separates
     * the placeholder card from the shimmering text line below it.
     */
    val `cardSpacerItem`: @Composable LazyItemScope.() -> Unit = {
        cardSpacerContent()
    }

    val `shimmerTextItem`: @Composable LazyItemScope.() -> Unit = {
        shimmerTextItemContent()
    }

    val `footerSpacerItem`: @Composable LazyItemScope.() -> Unit = {
        footerSpacerContent()
    }

    /**
     * Sample content: two title separators with different counts, built by flightListCardsContent.
     */
    private val `flightListCardsLambda`: @Composable () -> Unit = {
        flightListCardsContent()
    }

    /**
     * Sample content: the tier-and-miles block for a logged-in Flying Blue customer.
     */
    private val `customerCardLambda`: @Composable () -> Unit = {
        customerCardContent()
    }

    private val `notLoggedInLambda`: @Composable () -> Unit = {
        notLoggedInContent()
    }

    @Composable
    private fun ColumnScope.`shimmerBoxContent`() {
        // heightIn sets only a lower bound, dimension0, so no height is forced. The box takes the
        // width of the card, and the shimmer draws a radius8 rounded shape over whatever height it
        // gets.
        Box(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda_1031305054\$lambda\$0"))
                .heightIn(min = AeroDimensions.dimension0)
                .shimmer(shouldShimmer = true, shape = RoundedCornerShape(AeroRadius.radius8))
                .fillMaxWidth(),
        )
    }

    @Composable
    private fun LazyItemScope.`headerSpacerContent`() {
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__655757343\$lambda\$0"))
                .height(AeroDimensions.dimension16),
        )
    }

    @Composable
    private fun LazyItemScope.`appCardItemContent`() {
        // The card has elevation0 and centres its content on both axes. animateItem comes last in
        // the chain, so the card is animated as a whole, padding included, when its place in the
        // list changes.
        AppCard(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda_955536251\$lambda\$0"))
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .animateItem(),
            elevation = AeroElevations.elevation0,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            content = shimmerBoxItem,
        )
    }

    @Composable
    private fun LazyItemScope.`cardSpacerContent`() {
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__1364845852\$lambda\$0"))
                .height(AeroDimensions.dimension16),
        )
    }

    @Composable
    private fun LazyItemScope.`shimmerTextItemContent`() {
        // The placeholder line's height comes from the height argument of the shimmer call, which
        // is AeroDimensions.shimmerTextHeight, and not from any text. animateItem lets the line
        // animate like the card item.
        AppText(
            modifier = Modifier
                .shimmer(
                    shouldShimmer = true,
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    height = AeroDimensions.shimmerTextHeight,
                )
                .animateItem(),
            text = "",
        )
    }

    @Composable
    private fun LazyItemScope.`footerSpacerContent`() {
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__968940257\$lambda\$0"))
                .height(AeroDimensions.dimension16),
        )
    }

    @Composable
    private fun flightListCardsContent() {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_32974739\$lambda\$0")),
        ) {
            // Neither separator is marked as first. The counts 5 and 10 show the same title with
            // two different numbers.
            FlightListCardTitleSeparator(
                isFirst = false,
                count = 5,
            )
            FlightListCardTitleSeparator(
                isFirst = false,
                count = 10,
            )
        }
    }

    @Composable
    private fun customerCardContent() {
        // Logged-in sample: a Flying Blue customer without companions, with session id "1" and
        // default personal information and search context. Its dashboard has a balance of 1000
        // miles and a tier level built from two strings.
        FbTierLevelAndMiles(
            isLoggedIn = true,
            customer = Customer.createFlyingBlueWithoutCompanions(
                sessionId = "1",
                personalInformation = PersonalInformation(),
                dashboard = Dashboard(
                    "",
                    "",
                    milesBalance = 1000L,
                    tierLevel = TierLevel("FB_A", "EXPLORER"),
                ),
                searchContext = SearchContextResponse(),
            ),
        )
    }

    @Composable
    private fun notLoggedInContent() {
        // Logged-out counterpart: isLoggedIn is false and a NotLoggedIn customer is passed, so the
        // same composable can be seen in both states.
        FbTierLevelAndMiles(
            isLoggedIn = false,
            customer = Customer.NotLoggedIn(),
        )
    }
}
