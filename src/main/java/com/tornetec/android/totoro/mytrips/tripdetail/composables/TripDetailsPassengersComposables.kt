/*
 * Collects passenger composables for the trip detail screen. It has a signup card exposed as a
 * ColumnScope lambda, plus private lambdas that render the passenger list and one loyalty
 * membership view. The membership view gets a ReservationPassenger.Membership built from fixed
 * values around a ResTierLevel that is changed in place. The signup card stacks a fixed-height
 * logo header over a padded block whose title and body come from string resources, with equal gaps
 * between them.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.ResTierLevel
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger

internal object TripDetailsPassengersComposables {

    /**
     * Typed with a ColumnScope receiver so a parent Column can call it as part of its content. The
     * receiver is not used inside.
     */
    val passengerSignupLambda: @Composable ColumnScope.() -> Unit = {
        passengerSignupCard()
    }

    /**
     * A receiver-less lambda that only forwards to the private passenger list composable.
     */
    private val passengerListLambda: @Composable () -> Unit = {
        passengerListPreview()
    }

    /**
     * A receiver-less lambda that only forwards to the private membership composable.
     */
    private val membershipPreviewLambda: @Composable () -> Unit = {
        membershipPreview()
    }

    /**
     * Passes index 0, size 0 and a collapsed passenger. How those values shape the output is
     * decided inside showMembershipView.
     */
    @Composable
    private fun membershipPreview(){
        // ResTierLevel is built with no arguments. Its name and code are then set through apply
        // before let passes the object on as tier.
        ResTierLevel().apply {
            name = "Gold"
            code = "FB_A"
        }.let { tier ->
            showMembershipView(
                membership = ReservationPassenger.Membership(
                    programCodeType = ResLoyaltyProgramCodeType.CLUB_PREMIER,
                    programName = "Flying Blue",
                    programNumber = "1234567890",
                    statusPoints = 500,
                    goalPoints = 3000,
                    points = 1000,
                    tierLevel = tier,
                    isSecurePlus = true
                ),
                index = 0,
                size = 0,
                isPassengerExpanded = false
            )
        }
    }

    /**
     * Only the inner text column is inset by 16 horizontally; the header box above it does not get
     * that padding.
     */
    @Composable
    private fun passengerSignupCard(){
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Modifier order matters here. The background is drawn over the full fixed 70.dp
            // height before the padding is applied, so padding32 on the left and right only insets
            // the logo, not the background.
            Box(
                modifier = Modifier
                    .height(70.dp)
                    .background(TrinityTheme.aeroColors.cardColors.headerBackground)
                    .padding(horizontal = AeroPaddings.padding32),
                contentAlignment = Alignment.CenterEnd
            ) {
                // fillMaxSize lets the image use the space left inside the box's horizontal
                // padding. ContentScale.Fit scales the logo to fit without cropping and keeps its
                // aspect ratio. A null contentDescription makes accessibility services skip the
                // image.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = R.drawable.flying_blue_logo),
                    contentScale = ContentScale.Fit,
                    contentDescription = null

                )
            }
            // The gap between the logo header and the text block.
            Spacer(
                modifier = Modifier.height(AeroDimensions.dimension16),
            )
            // The inner column insets the title and body by 16 on both sides and keeps them
            // start-aligned.
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the bold medium body style, and the body text below uses the
                // regular small style.
                AppText(
                    text = stringResource(R.string.mytrip_fb_signup_title),
                    aeroTextType = AeroTextType.Body.MD.Bold
                )

                // Separates the title from the body text.
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16),
                )

                AppText(
                    text = stringResource(R.string.mytrip_fb_signup_body),
                    aeroTextType = AeroTextType.Body.SM.Regular
                )

                // The trailing gap leaves space below the body before anything that follows in the
                // parent column.
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16),
                )
            }
        }
    }

    /**
     * TripDetailPassengersList is called with no arguments, so what it shows comes from its own
     * defaults or internals.
     */
    @Composable
    private fun passengerListPreview(){
        TripDetailPassengersList()
    }
}
