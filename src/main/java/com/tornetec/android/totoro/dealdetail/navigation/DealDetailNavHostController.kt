/*
 * Hosts a two-screen navigation graph for deal details: a main deal screen and a gallery screen
 * that takes an item id and a video flag in its route. The nav controller is wrapped in a State,
 * and the helper extensions read it at call time to navigate or pop. A video click on the main
 * screen builds the gallery route, and the gallery reads its list from the view model's
 * inspiration state flow. Closing the gallery pops the back stack.
 */
package com.tornetec.android.totoro.dealdetail.navigation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.tornetec.android.totoro.dealdetail.composable.DealDetailScreen
import com.tornetec.android.totoro.dealdetail.interfaces.DealDetailActions
import com.tornetec.android.totoro.dealdetail.state.DealDetailInspirationUiState
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import com.tornetec.android.totoro.destination.component.DealGalleryScreen

@Composable
fun DealDetailNavHostController(
    viewModel: DealDetailViewModel,
    inspirationId: String?,
    actions: DealDetailActions
) {
    val navController = rememberNavController()
    // The helpers below receive this State rather than the controller itself, so they always read
    // its current value when they run.
    val controller = rememberUpdatedState(navController)

    NavHost(
        navController = controller.getController(),
        startDestination = DealDetailScreens.MainScreen.route
    ) {
        buildNavGraph(
            vm = viewModel,
            inspirationId = inspirationId,
            actions = actions,
            controller = controller
        )
    }
}

private fun State<NavHostController>.getController(): NavHostController {
    return this.value
}

private fun NavGraphBuilder.buildNavGraph(
    vm: DealDetailViewModel,
    inspirationId: String?,
    actions: DealDetailActions,
    controller: State<NavHostController>
) {
    // The start destination forwards video clicks to the gallery, passing the id and the
    // transformed-video flag.
    composable(DealDetailScreens.MainScreen.route) {
        DealDetailScreen(
            vm = vm,
            inspirationId = inspirationId,
            actions = actions,
            onClickVideo = { id, isTransformedVideo, url ->
                controller.navigateToGallery(id, isTransformedVideo, url)
            }
        )
    }

    // The argument names must match the placeholders in the gallery route; "is_video" defaults to
    // false when it is missing.
    composable(
        route = DealDetailScreens.GalleryScreen.route,
        arguments = listOf(
            navArgument("id") {
                type = NavType.LongType
            },
            navArgument("is_video") {
                type = NavType.BoolType
                defaultValue = false
            }
        ),
        popEnterTransition = {
            slideInHorizontally(
                initialOffsetX = { -300 },
                animationSpec = tween(300, easing = LinearEasing)
            ) + fadeIn(animationSpec = tween(300), initialAlpha = 0f)
        },
        popExitTransition = {
            slideOutHorizontally(
                targetOffsetX = { 300 },
                animationSpec = tween(300, easing = LinearEasing)
            ) + fadeOut(animationSpec = tween(300), targetAlpha = 0f)
        }
    ) { backStackEntry ->
        val args = backStackEntry.arguments ?: return@composable
        val inspirationUiState =
            vm.inspirationStateFlow.collectAsStateWithLifecycle()
        val id = args.getLong("id")
        val isTransformedVideo = args.getBoolean("is_video")
        // A null transformed content or a null list both give an empty gallery.
        val galleryItemList =
            inspirationUiState.getInspirationUiState().transformedContentData?.galleryItemList
                ?: emptyList()

        // The video flag decides whether the gallery starts at its first item.
        DealGalleryScreen(
            selectedId = id,
            startAtFirst = isTransformedVideo,
            galleryData = galleryItemList,
            onCloseClicked = { controller.navigateBack() }
        )
    }
}

@Suppress("UNUSED_PARAMETER")
private fun State<NavHostController>.navigateToGallery(
    id: Long,
    isTransformedVideo: Boolean?,
    url: String
) {
    // For example, id 5 with a null flag navigates to "deal_detail_gallery/5/false".
    getController().navigate(DealDetailScreens.GalleryScreen.buildRoute(id, isTransformedVideo))
}

private fun State<NavHostController>.navigateBack() {
    // Popping from the gallery returns to the main screen below it.
    getController().popBackStack()
}

private fun State<DealDetailInspirationUiState>.getInspirationUiState(): DealDetailInspirationUiState {
    return this.value
}
