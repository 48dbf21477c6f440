/*
 * Runs an ancillary offer flow in Compose. The activity reads an AncillariesInput parcel from its
 * launch intent, hands it to a Koin-built AllianzFusionViewModel, and passes the view model's
 * output stream to handleOutput. The UI is a NavHost inside a bottom-sheet layout with three
 * destinations: a list screen, a per-product detail screen picked by a productId route argument,
 * and a state-code bottom sheet. Link taps on the detail screen go through openUrl, which sends
 * pdf links to an external viewer and everything else to a custom tab.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables.AllianzFusionDetail
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables.AllianzFusionStateCodeList
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables.AllianzFusionView
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.navigation.AllianzFusionNavigation
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import androidx.compose.material.ExperimentalMaterialApi
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AllianzFusionActivity : AncillaryActivity() {

    /**
     * Lazy, so the intent is read only when the view model is first built through parametersOf. It
     * yields null when the intent or its extras are missing.
     */
    private val input: AncillariesInput? by lazy {
        readInputFromIntent()
    }

    /**
     * Serves two purposes: it is the suffix openUrl matches, and it is the MIME subtype it sends,
     * giving "application/pdf".
     */
    private val fileExtension = "pdf"

    /**
     * Koin creates the view model lazily on first access, with the possibly null input as its
     * constructor parameter.
     */
    private val viewModel: AllianzFusionViewModel by viewModel {
        parametersOf(input)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, input: AncillariesInput): Intent {
            // The "EXTRA_INPUT" key must stay identical to the one readInputFromIntent reads, or
            // the input arrives as null.
            val intent = Intent(context, AllianzFusionActivity::class.java)
            intent.putExtra("EXTRA_INPUT", input)
            return intent
        }
    }

    private fun readInputFromIntent(): AncillariesInput? {
        val intent: Intent = getIntent() ?: return null
        val bag = intent.extras ?: return null
        // API 33 added the typed getParcelable. Older versions use the untyped call, and the safe
        // cast turns a value of the wrong type into null instead of throwing.
        return if (Build.VERSION.SDK_INT >= 33) {
            bag.getParcelable("EXTRA_INPUT", AncillariesInput::class.java)
        } else {
            @Suppress("DEPRECATION")
            bag.getParcelable("EXTRA_INPUT") as? AncillariesInput
        }
    }

    // PDF links are handed to an external viewer, other links open in a custom tab
    private fun openUrl(url: String, context: Context) {
        try {
            // The suffix is everything after the last dot, matched against "pdf" ignoring case.
            // For example, ".../terms.PDF" gives "PDF" and opens a viewer. ".../doc.pdf?v=2" gives
            // "pdf?v=2", fails the match and opens in a custom tab.
            if (url.substringAfterLast(".", "").endsWith(fileExtension, true)) {
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(
                        Uri.parse(url),
                        "application/$fileExtension"
                    )
                    // Lets the receiving viewer read the URI it is given.
                    addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    // This throws when no installed app handles the pdf MIME type. The outer catch
                    // then retries the URL in a custom tab.
                    startActivity(this)
                }
            } else {
                val customTab = CustomTabsIntent.Builder()
                    .build()
                customTab.launchUrl(context, Uri.parse(url))
            }
        } catch (e: Exception) {
            // If no app can open the link directly, it is opened in a custom tab instead
            try {
                // A second attempt with a plain custom tab. It is reached after any exception from
                // the first branch, including a failed custom-tab launch.
                CustomTabsIntent.Builder()
                    .build()
                    .launchUrl(context, Uri.parse(url))
            } catch (e: Exception) {
                // Failures to open the link in the custom tab are ignored
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emission of the view model's output is forced non-null and forwarded to
        // handleOutput.
        observe(viewModel.output) {
            handleOutput(it!!)
        }
        setContent {
            AppTheme {
                // Holds null until the view model's first emission. Until then the list and detail
                // screens compose nothing.
                val state = viewModel.viewData.collectAsStateWithLifecycle(initialValue = null)
                val bottomSheetNavigator = rememberBottomSheetNavigator(true)
                // The controller is created with the bottom-sheet navigator so that the
                // bottomSheet destination below can be shown.
                val navController = rememberNavController(bottomSheetNavigator)
                val context = LocalContext.current

                AppBottomSheetLayout(
                    bottomSheetNavigator = bottomSheetNavigator,
                ) {
                    // On the start route, Back closes the activity. On the detail screen or the
                    // state-code sheet, it pops one entry instead. A null current route also falls
                    // through to popBackStack.
                    BackHandler {
                        val currentRoute = navController.currentBackStackEntry?.destination?.route
                        if (currentRoute == AllianzFusionNavigation.AllianzFusionView.route) {
                            finish()
                        } else {
                            navController.popBackStack()
                        }
                    }
                    NavHost(
                        navController = navController,
                        startDestination = AllianzFusionNavigation.AllianzFusionView.route
                    ) {
                        composable(
                            route = AllianzFusionNavigation.AllianzFusionView.route
                        ) {
                            // The list needs loaded data. Its back action finishes the activity
                            // directly rather than popping.
                            state.value?.let {
                                AllianzFusionView(
                                    model = viewModel,
                                    data = it,
                                    onViewDetails = { productId ->
                                        navController.navigate(AllianzFusionNavigation.AllianzFusionDetail.buildRoute(productId))
                                    },
                                    onStateCodeSelectionClicked = {
                                        navController.navigate(AllianzFusionNavigation.AllianzFusionStateCode.route)
                                    },
                                    onBackPressed = {
                                        finish()
                                    }
                                )
                            }
                        }
                        composable(
                            route = AllianzFusionNavigation.AllianzFusionDetail.route,
                            arguments = listOf(
                                navArgument("productId") {
                                    type = NavType.StringType
                                }
                            )
                        ) {
                            // If the back stack entry has no arguments bundle, the detail
                            // destination renders nothing.
                            val productId = it.arguments ?: return@composable
                            // Looks up the option whose productId equals the route argument in the
                            // latest view data. If the data is not loaded yet, or no option
                            // matches, option is null and the screen stays empty.
                            val option : AllianzFusionViewDataOption? = state.value?.options?.firstOrNull { it.productId == productId.getString(
                                "productId"
                            ) }
                            if (option != null) {
                                // The disclaimer is read from the whole view data, not from the
                                // option. Selecting, removing and continuing are delegated to the
                                // view model along with the composable's context.
                                AllianzFusionDetail(
                                    model = viewModel,
                                    data = option,
                                    disclaimer = state.value?.disclaimer,
                                    onInsuranceDetailClicked = {
                                        option.insuranceDetailUrl?.let {  openUrl(it, context) }
                                    },
                                    onTermsAndConditionsClicked = {
                                        option.termsAndConditionsUrl?.let {  openUrl(it, context) }
                                    },
                                    onSelectClicked = { viewModel.selectOption(context, option) },
                                    onRemoveClicked = { viewModel.removeOption(context, option) },
                                    onContinueClicked = { viewModel.exitAncillary(context) },
                                    onBackPressed = {
                                        navController.popBackStack()
                                    }
                                )

                            }
                        }
                        // Shown as a sheet over the list screen, so popping it returns to the
                        // list.
                        bottomSheet(
                            route = AllianzFusionNavigation.AllianzFusionStateCode.route,
                        ) {
                            NavAppBottomSheet(
                                title = stringResource(id = R.string.R0),
                                onBackPressed = {
                                    navController.popBackStack()
                                }
                            ) {
                                // The trailing lambda runs after a state code is chosen and closes
                                // the sheet by popping it.
                                AllianzFusionStateCodeList(viewModel = viewModel) {
                                    navController.popBackStack()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
