/*
 * Runs the bag purchase flow as a single activity whose Compose navigation graph has a purchase
 * route and an Amex terms route. The caller builds the intent with createIntent. On first use the
 * activity reads the parcelable input back and hands it to a Koin view model, which both routes
 * share. onCreate registers the back callback and the output and deep link observers before it
 * sets the content.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables.AmexBagTermsAndConditionsScreen
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables.BagPurchaseScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BagPurchaseActivity : AncillaryActivity() {

    companion object {
        // Create the intent of the activity with the various needed parameters
        fun createIntent(context: Context, ancillariesInput: AncillariesInput): Intent {
            // The extra key must match the one loadInput reads, or the input comes back null.
            return Intent(context, BagPurchaseActivity::class.java).apply {
                putExtra("EXTRA_INPUT", ancillariesInput)
            }
        }

        private fun BagPurchaseActivity.loadInput(): AncillariesInput? {
            // With no intent there is no input, and the view model is then created with a null
            // parameter.
            val intent = intent ?: return null

            // From API 33 the typed lookup is used. Older versions use the untyped call with a
            // safe cast, so an extra of another type yields null rather than a crash.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_INPUT") as? AncillariesInput
            }
        }

        @Composable
        private fun BagPurchaseContent(activity: BagPurchaseActivity) {
            // Remembered so the back stack survives recomposition.
            val navController: NavHostController = rememberNavController()

            AeroTheme {
                BagPurchaseNavHost(
                    navController = navController,
                    activity = activity
                )
            }
        }

        @Composable
        private fun BagPurchaseNavHost(
            navController: NavHostController,
            activity: BagPurchaseActivity,
        ) {
            // The screens navigate by these route strings, so a route renamed here must also be
            // renamed where the screens call navigate.
            NavHost(
                navController = navController,
                startDestination = "BagPurchase",
                builder = { buildNavGraph(activity, navController, this) }
            )
        }

        private fun buildNavGraph(
            activity: BagPurchaseActivity,
            navController: NavHostController,
            builder: NavGraphBuilder,
        ) {
            builder.composable(
                route = "BagPurchase",
                content = { backStackEntry ->
                    bagPurchaseContent(
                        activity = activity,
                        navController = navController,
                        scope = this,
                        backStackEntry = backStackEntry
                    )
                }
            )

            builder.composable(
                route = "AmexBagTermsAndConditions",
                content = { backStackEntry ->
                    amexBagTermsContent(
                        activity = activity,
                        navController = navController,
                        scope = this,
                        backStackEntry = backStackEntry
                    )
                }
            )
        }

        @Composable
        private fun bagPurchaseContent(
            activity: BagPurchaseActivity,
            navController: NavHostController,
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry,
        ) {
            // The screen's back action goes through the dispatcher, so it is handled like a system
            // back press and reaches the callback registered in onCreate unless a later callback
            // consumes it first.
            val onBackPressedDispatcher = activity.onBackPressedDispatcher
            BagPurchaseScreen(
                viewModel = activity.viewModel,
                navController = navController,
                onBackPressed = onBackPressedDispatcher::onBackPressed
            )
        }

        @Composable
        private fun amexBagTermsContent(
            activity: BagPurchaseActivity,
            navController: NavHostController,
            scope: AnimatedContentScope,
            backStackEntry: NavBackStackEntry,
        ) {
            // The accept label is read once from the benefit's current value when this is
            // composed. It is null while no benefit is set.
            AmexBagTermsAndConditionsScreen(
                viewModel = activity.viewModel,
                navController = navController,
                acceptText = activity.viewModel.amexBagBenefit.value?.cta,
            )
        }
    }

    /**
     * Lazy, so the intent is read on first access, when the view model is created, not while the
     * activity is being constructed.
     */
    private val ancillariesInput: AncillariesInput? by lazy { loadInput() }
    /**
     * The delegate is scoped to this activity, so both routes receive the same instance.
     * parametersOf passes the possibly null input to its Koin definition.
     */
    private val viewModel: BagPurchaseViewModel by viewModel { parametersOf(ancillariesInput) }

    /**
     * Override of the onCreate method to setup the page
     *
     * @param savedInstanceState the bundle containing the previous page state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, because the dispatcher and lifecycle used below need the activity's base
        // setup.
        super.onCreate(savedInstanceState)

        // Bound to this activity's lifecycle. Every back press that reaches it leaves the
        // ancillary flow through the view model, passing true.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.exitAncillary(this@BagPurchaseActivity, true)
        }

        with(viewModel) {
            // The non-null assertion means a null emission throws instead of reaching
            // handleOutput.
            this@BagPurchaseActivity.observe(output) { handleOutput(it!!) }
            this@BagPurchaseActivity.observe(deepLink) { uri ->
                try {
                    // An implicit view intent lets the system choose which app opens the URI.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    startActivity(intent)
                } catch (e: Exception) {
                    // The link is ignored when it cannot be opened
                }
            }
        }

        // Set last, so the screens only appear once the observers and back handling are in place.
        setContent { BagPurchaseContent(activity = this@BagPurchaseActivity) }
    }
}
