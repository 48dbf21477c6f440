/*
 * Hosts the meal ancillary flow in Compose. newIntent puts an AncillariesInput into the intent,
 * and the activity reads it back lazily and passes it to the Koin MealViewModel as its
 * construction parameter. onCreate subscribes to viewModel.output, sends the meal view tracking
 * event, then sets a NavHost that starts on the list route. Both routes read the same
 * mealProductsFlow, and the product whose selectedPassenger flag is set decides whose meal the
 * select and remove callbacks change. Back from the list finishes the activity; back from anywhere
 * else pops one screen.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables.MealContent
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables.MealDetails
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.navigation.MealNavigation
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Paid meals screen: the meal list of one segment per passenger ([MealNavigation.MealListScreen])
 * and the details of one meal ([MealNavigation.MealDetailsScreen]); the footer validates the cart
 * through [MealViewModel.validateCart].
 */
class MealActivity : AncillaryActivity() {

    /**
     * Evaluated on first access, which is when viewModel is created. API 33 and later use the
     * class-checked getParcelable, and older versions cast the result instead. Either way, a
     * missing extras bundle gives null.
     */
    private val input by lazy {
        intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(EXTRA_INPUT, AncillariesInput::class.java)
            } else {
                it.getParcelable(EXTRA_INPUT) as? AncillariesInput
            }
        }
    }

    /**
     * Koin passes input, which may be null, as the view model's construction parameter.
     */
    private val viewModel: MealViewModel by viewModel {
        parametersOf(input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.output) {
            handleOutput(it!!)
        }
        // savedInstanceState is not checked, so a recreated activity sends the view event again.
        viewModel.trackGtmMealView()
        setContent {
            AppTheme {
                val navController = rememberNavController()
                // This handler takes over back presses for the whole content, so handleBackPress
                // alone decides between finishing and popping.
                BackHandler {
                    handleBackPress(navController)
                }
                NavHost(navController, startDestination = MealNavigation.MealListScreen.route) {
                    buildNavGraph(navController)
                }
            }
        }
    }

    /**
     * Example: on the details route the route strings differ, so one entry is popped and the list
     * shows again; on the list route, finish closes the screen. A null current entry also compares
     * unequal and leads to a pop.
     */
    private fun handleBackPress(navController: NavHostController) {
        if (navController.currentBackStackEntry?.destination?.route == MealNavigation.MealListScreen.route) {
            finish()
        } else {
            navController.popBackStack()
        }
    }

    private fun NavGraphBuilder.buildNavGraph(navController: NavHostController) {
        // The list is the start destination, so it is the first screen and the bottom of the back
        // stack.
        composable(route = MealNavigation.MealListScreen.route) {
            MealListRoute(navController)
        }
        composable(route = MealNavigation.MealDetailsScreen.route) { entry ->
            val productId = entry.arguments?.getString("productId").orEmpty()
            MealDetailsRoute(productId, navController)
        }
    }

    @Composable
    private fun MealListRoute(navController: NavHostController) {
        val mealProducts by viewModel.mealProductsFlow.collectAsStateWithLifecycle()
        // Until the flows emit, origin and destination are two empty strings and the total price
        // bar gets null.
        val originAndDestination by viewModel.productPairFlow.collectAsStateWithLifecycle(Pair("", ""))
        val totalPrice by viewModel.totalPriceFlow.collectAsStateWithLifecycle(null)
        // initializeDisplay starts true and becomes false only when MealContent calls
        // displayHasBeenInitializedCallback.
        var initializeDisplay by remember { mutableStateOf(true) }
        var isSpecialMealsExpanded by remember { mutableStateOf(false) }
        // The id of the first product flagged selectedPassenger. When no product is flagged this
        // is null, and the select and remove callbacks below then do nothing.
        val selectedPassengerId = mealProducts.firstOrNull { it.selectedPassenger }?.passenger?.id

        MealContent(
            origin = originAndDestination.first,
            destination = originAndDestination.second,
            mealProducts = mealProducts,
            initializeDisplay = initializeDisplay,
            totalPriceBar = totalPrice,
            hasCabinImage = mealProducts.any { !it.cabinImageUrl.isNullOrEmpty() },
            isSpecialMealsExpanded = isSpecialMealsExpanded,
            expandSpecialMealCallback = { isSpecialMealsExpanded = !isSpecialMealsExpanded },
            passengerCallback = { passengerId -> viewModel.selectPassenger(passengerId) },
            selectMealCallback = { productId, _ ->
                selectedPassengerId?.let {
                    // The callback's second argument is ignored; the meal is set for the passenger
                    // in selectedPassengerId, not for one passed by MealContent.
                    viewModel.setSelectedProduct(productId, it)
                    // trackMealDeselected is the one sending the select event (and the reverse)
                    productId?.let(viewModel::trackMealDeselected)
                }
            },
            removeMealCallback = { productId, _ ->
                selectedPassengerId?.let {
                    // Clears only that passenger's meal. A null productId still clears the meal
                    // but skips tracking.
                    viewModel.setSelectedProduct(null, it)
                    productId?.let(viewModel::trackMealSelected)
                }
            },
            actionButtonCallback = { viewModel.validateCart(this) },
            isCardClickEnabled = { productId -> viewModel.hasMealContent(productId) },
            clickMealCallback = { productId ->
                productId?.let {
                    // A null id does nothing. Otherwise tracking comes first, then navigation to
                    // the details route built from the id by createRoute.
                    viewModel.trackMealInformation(it)
                    navController.navigate(MealNavigation.MealDetailsScreen.createRoute(it))
                }
            },
            displayHasBeenInitializedCallback = { initializeDisplay = false }
        )
    }

    @Composable
    private fun MealDetailsRoute(productId: String, navController: NavHostController) {
        val mealProducts by viewModel.mealProductsFlow.collectAsStateWithLifecycle()
        // Read from the same list state, so isSelected and both callbacks act for the passenger
        // selected on the list. If none is selected, the callbacks change nothing but still pop
        // back. Example: when that passenger's selectedOffer has this productId, isSelected is
        // true.
        val selectedProduct = mealProducts.firstOrNull { it.selectedPassenger }
        // Nothing is drawn when the meal is not among the selected passenger's offers.
        viewModel.findMealOfferById(productId)?.let { offer ->
            MealDetails(
                mealOfferAndRelatedContent = offer,
                isSelected = selectedProduct?.selectedOffer?.productId == productId,
                selectMealCallback = { id, _ ->
                    selectedProduct?.passenger?.id?.let { viewModel.setSelectedProduct(id, it) }
                    navController.popBackStack()
                },
                removeMealCallback = { _, _ ->
                    selectedProduct?.passenger?.id?.let { viewModel.setSelectedProduct(null, it) }
                    navController.popBackStack()
                }
            )
        }
    }

    companion object {
        /**
         * The key shared by newIntent when writing the input and by input when reading it.
         */
        private const val EXTRA_INPUT = "EXTRA_INPUT"

        @JvmStatic
        fun newIntent(
            context: Context,
            input: AncillariesInput
        ): Intent {
            // The input is stored as a Parcelable extra under EXTRA_INPUT, which is where input
            // looks for it.
            return Intent(context, MealActivity::class.java).apply {
                putExtra(EXTRA_INPUT, input)
            }
        }
    }
}
