/*
 * Wires the baggage issues screen to its actions. Each click is first tracked on the view model.
 * It then opens an external view intent, navigates to the in-app web view route, or starts the
 * contact activity. The view model comes from Koin, and a screen view is tracked when the user
 * lands.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.garneren.mobile.android.followmybag_ui.viewmodel.BaggageIssuesViewModel
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.compose.viewmodel.koinViewModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

@Composable
fun BaggageScreenNavigation(
    navController: NavHostController,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val viewModel: BaggageIssuesViewModel = koinViewModel()
    ComposeAnalytics.UserLandsOnScreen { viewModel.trackScreenView() }

    fun handleBaggageAction(event: BaggageActionEvent) {
        // Tracking runs first, so every click is recorded even if the action then fails.
        viewModel.trackBaggageAction(event)

        // Perform the corresponding Action
        when (event) {
            BaggageActionEvent.DECLARE -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // Building the URI and starting the activity share one try, so an exception from
                // either is recorded to Crashlytics instead of crashing.
                try {
                    intent.data = viewModel.getContactUri(context, event)
                    context.startActivity(intent)
                } catch (exception: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
            // The URI is URL-encoded to fit one route argument, so a/b?c=d becomes a%2Fb%3Fc%3Dd;
            // a null URI navigates nowhere.
            BaggageActionEvent.TRACK, BaggageActionEvent.DAMAGE, BaggageActionEvent.MISSING ->
                    viewModel.getContactUri(context, event)?.let { uri ->
                        navController.navigate("TAG_BAGGAGE_WEB_VIEW/${URLEncoder.encode(uri.toString(), StandardCharsets.UTF_8.toString())}")
                    }
            BaggageActionEvent.CONTACT_US -> {
                val intent = ContactUsActivity.createIntent(context)
                context.startActivity(intent)
            }
        }
    }

    BaggageIssuesScreen(
        onActionClicked = ::handleBaggageAction,
        onBackPressed = { onBackPressed() }
    )
}
