package com.garneren.mobile.android.followmybag_ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.garneren.mobile.android.followmybag_ui.compose.BaggageIssuesScreen
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.garneren.mobile.android.followmybag_ui.viewmodel.BaggageIssuesViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * [NavHost] function that composes the baggage issues screen.
 *
 * @param navController [NavHostController] used to navigate to the baggage web view
 * @param flightIndex Integer value that represents the position of the flight.
 * @param onBagRecoveryClicked callback triggered when the user chooses to track a baggage
 * @param onBackPressed callback triggered when the user clicks on the back button
 * @param onClickContactUs callback triggered when the user clicks the "Contact us" button.
 */
@Composable
fun BaggageScreenNavigation(
    navController: NavHostController,
    flightIndex: Int,
    onBagRecoveryClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onClickContactUs: () -> Unit,
) {
    val context: Context = LocalContext.current
    val baggageIssuesViewModel: BaggageIssuesViewModel = koinViewModel(scope = currentKoinScope())
    // The screen view is tracked when the user lands on the screen, not on every recomposition.
    ComposeAnalytics.UserLandsOnScreen { baggageIssuesViewModel.trackScreenView() }

    BaggageIssuesScreen(
        count = flightIndex,
        onActionClicked = { action ->
            baggageIssuesViewModel.trackBaggageAction(action)
            when (action) {
                BaggageActionEvent.DECLARE -> {
                    // startActivity throws when no installed app can open the URI; the exception
                    // is recorded to Crashlytics instead of crashing the screen.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = baggageIssuesViewModel.getContactUri(context, action)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                BaggageActionEvent.DAMAGE,
                BaggageActionEvent.MISSING,
                -> {
                    val uri: Uri? = baggageIssuesViewModel.getContactUri(context, action)

                    // A null URI leaves the user on this screen with no navigation.
                    uri?.let { baggageUri ->
                        navController.navigate(
                            "TAG_BAGGAGE_WEB_VIEW" +
                                "/${URLEncoder.encode(
                                    baggageUri.toString(),
                                    StandardCharsets.UTF_8.toString(),
                                )}",
                        )
                    }
                }
                BaggageActionEvent.CONTACT_US -> onClickContactUs()
                BaggageActionEvent.TRACK -> onBagRecoveryClicked()
            }
        },
        onBackPressed = onBackPressed,
    )
}
