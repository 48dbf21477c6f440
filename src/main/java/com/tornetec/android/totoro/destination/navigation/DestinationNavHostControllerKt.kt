/*
 * Builds a two-screen Compose navigation host with a main screen and a gallery screen that is
 * opened by media taps. One NavHostController is wrapped in a State and always read through
 * controller(), and that State is handed to the graph builder and to every screen callback. A
 * media tap on the main screen records the click on the view model, then pushes a gallery route
 * built from the item id and the video flag. The gallery reads those values back from its
 * arguments and pops the back stack on close. The deep-link callback leaves the graph instead: it
 * starts AllDestinationActivity and finishes the current activity.
 */
package com.tornetec.android.totoro.destination.navigation

import android.app.Activity
import android.content.Context
import android.view.Window
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.tornetec.android.totoro.alldestinations.activity.AllDestinationActivity
import com.tornetec.android.totoro.destination.component.DestinationGalleryScreen
import com.tornetec.android.totoro.destination.component.DestinationMainScreen
import com.tornetec.android.totoro.destination.interfaces.OnDestinationDetailAction
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel

@Composable
fun DestinationNavHostController(
    window: Window,
    destinationViewModel: DestinationViewModel,
    action: OnDestinationDetailAction?
) {
    // rememberNavController keeps one controller across recompositions, and rememberUpdatedState
    // exposes it as a State so the lambdas built below read its current value.
    val navController = rememberUpdatedState(rememberNavController())
    val context = LocalContext.current
    // LocalActivity is null when the composition has no hosting Activity, so onDeepLinkClicked
    // then starts the new activity without finishing one.
    val activity = LocalActivity.current
    // The graph starts on the main screen, and the gallery is only reached through navigate in
    // onMediaClicked.
    NavHost(
        navController = controller(navController),
        startDestination = DestinationScreens.MainScreen.route
    ) {
        buildNavGraph(
            window = window,
            destinationViewModel = destinationViewModel,
            action = action,
            navController = navController,
            context = context,
            activity = activity,
            navGraphBuilder = this
        )
    }
}

/**
 * The argument names "id" and "is_video" must match the placeholders in the GalleryScreen route,
 * because galleryScreenContent reads them back by these names.
 */
private fun buildNavGraph(
    window: Window,
    destinationViewModel: DestinationViewModel,
    action: OnDestinationDetailAction?,
    navController: State<NavHostController>,
    context: Context,
    activity: Activity?,
    navGraphBuilder: NavGraphBuilder
) {
    navGraphBuilder.composable(
        route = DestinationScreens.MainScreen.route
    ) { mainScreenContent(window, destinationViewModel, action, navController, context, activity, this, it) }
    navGraphBuilder.composable(
        route = DestinationScreens.GalleryScreen.route,
        arguments = listOf(
            navArgument("id") { type = NavType.LongType },
            navArgument("is_video") {
                type = NavType.BoolType
                defaultValue = false
            }
        ),
        popEnterTransition = { enterTransition() },
        popExitTransition = { exitTransition() }
    ) { galleryScreenContent(destinationViewModel, navController, this, it) }
}

@Composable
private fun mainScreenContent(
    window: Window,
    destinationViewModel: DestinationViewModel,
    action: OnDestinationDetailAction?,
    navController: State<NavHostController>,
    context: Context,
    activity: Activity?,
    animatedContentScope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry
) {
    DestinationMainScreen(
        window = window,
        viewModel = destinationViewModel,
        action = action,
        onDestinationGalleryItemClicked = { id, isVideo, mediaClickedFrom ->
            onMediaClicked(destinationViewModel, navController, id, isVideo, mediaClickedFrom)
        },
        navigateToDestinationListScreen = { deepLinkDestinationData ->
            onDeepLinkClicked(context, activity, deepLinkDestinationData)
        }
    )
}

/**
 * Tracking happens before navigation, and a null or false isVideo is tracked as "photo". For
 * example, id 42 with isVideo true tracks "video" and then navigates to "gallery_screen/42/true".
 */
private fun onMediaClicked(
    destinationViewModel: DestinationViewModel,
    navController: State<NavHostController>,
    id: Long,
    isVideo: Boolean?,
    mediaClickedFrom: String
) {
    destinationViewModel.trackMediaClick(
        if (isVideo == true) "video" else "photo", mediaClickedFrom
    )
    controller(navController).navigate(
        DestinationScreens.GalleryScreen.buildRoute(
            id,
            isVideo
        )
    )
}

private fun onDeepLinkClicked(
    context: Context,
    activity: Activity?,
    deepLinkData: DeepLinkDestinationData
) {
    // Origin code and type from the deep-link data are the only values passed to the new activity.
    context.startActivity(
        AllDestinationActivity.createIntent(
            context,
            deepLinkData.originCode,
            deepLinkData.originType
        )
    )
    // Finishing removes the current activity so the back button does not return to it.
    activity?.finish()
}

@Suppress("UNUSED_PARAMETER")
private fun AnimatedContentTransitionScope<*>.enterTransition(): EnterTransition =
    slideInHorizontally(
        animationSpec = tween(700, easing = LinearEasing),
        initialOffsetX = { enterOffset(it) }
    )
        .plus(fadeIn(tween(700), 0f))

/**
 * The width passed in by slideInHorizontally is ignored, so the offset is a fixed pixel distance.
 */
@Suppress("UNUSED_PARAMETER")
private fun enterOffset(it: Int) = OFFSET_LEFT_TO_RIGHT

// Only slides out when the transition returns to the main screen.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? {
    // The exit slides 300 px to the left with a fade over 700 ms. When the transition does not
    // return to the main screen it returns null and sets no exit animation.
    return if (this.targetState.destination.route == DestinationScreens.MainScreen.route) {
        // exitOffset also ignores the width, so the exit distance does not scale with screen size.
        slideOutHorizontally(
            animationSpec = tween(700, easing = LinearEasing),
            targetOffsetX = { exitOffset(it) }
        )
            .plus(fadeOut(tween(700), 0f))
    } else {
        null
    }
}

/**
 * The Boolean result of popBackStack, false when nothing can be popped, is ignored.
 */
private fun navigateBack(navController: State<NavHostController>) {
    controller(navController).popBackStack()
}

@Suppress("UNUSED_PARAMETER")
private fun exitOffset(it: Int) = OFFSET_RIGHT_TO_LEFT

/**
 * A positive value places entering content to the right of its final position.
 */
private const val OFFSET_LEFT_TO_RIGHT = 300

private const val OFFSET_RIGHT_TO_LEFT = -300

@Composable
private fun galleryScreenContent(
    destinationViewModel: DestinationViewModel,
    navController: State<NavHostController>,
    animatedContentScope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry
) {
    // When the entry has no arguments bundle, nothing is drawn.
    navBackStackEntry.arguments?.let {
        val id = it.getLong("id")
        // The video flag becomes startAtFirst for the gallery.
        val isVideo = it.getBoolean("is_video")
        DestinationGalleryScreen(
            selectedId = id,
            startAtFirst = isVideo,
            viewModel = destinationViewModel,
            onCloseClicked = { navigateBack(navController) }
        )
    }
}

/**
 * Every navigate and pop in this file goes through here, reading the State's current controller.
 */
private fun controller(navController: State<NavHostController>) = navController.value
