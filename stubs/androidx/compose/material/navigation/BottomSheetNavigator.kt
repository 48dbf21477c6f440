// Stand-in for the Compose Material navigation library's bottom sheet navigator
// (androidx.compose.material.navigation, which Maven Central does not serve): a Navigator whose
// destinations are shown one at a time in a modal bottom sheet, written from the app's callers
// (BottomSheetNavigator(sheetState), ModalBottomSheetLayout(bottomSheetNavigator, ...),
// NavGraphBuilder.bottomSheet(route) { }).
package androidx.compose.material.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.FloatingWindow
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.LocalOwnersProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalMaterialApi::class)
@Navigator.Name("bottomSheet")
class BottomSheetNavigator(val sheetState: ModalBottomSheetState) :
    Navigator<BottomSheetNavigator.Destination>() {

    /** A floating window: the screen under the sheet stays shown (and started) while it is up. */
    class Destination(
        navigator: BottomSheetNavigator,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator), FloatingWindow

    // The NavController attaches this navigator while its NavHost composes, after the layout has
    // read the back stack: a flow that follows the attached state, so a layout collecting it sees
    // the sheets pushed later without being composed again.
    private val attachedState = MutableStateFlow<NavigatorState?>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    internal val backStack: Flow<List<NavBackStackEntry>> =
        attachedState.flatMapLatest { it?.backStack ?: flowOf(emptyList()) }

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        attachedState.value = state
    }

    override fun createDestination(): Destination = Destination(this) {}

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { state.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    /** The sheet of [entry] was hidden by the user (swiped down, scrim tapped): its entry is popped. */
    internal fun dismissed(entry: NavBackStackEntry) {
        if (entry in state.backStack.value) state.pop(entry, false)
    }
}

/**
 * The top sheet destination's content (with its entry's lifecycle, view model store and saved
 * state) in a modal bottom sheet over [content]: shown when a sheet is navigated to, hidden when its
 * entry is popped, and its entry popped when the user hides the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = androidx.compose.material.MaterialTheme.shapes.large,
    sheetBackgroundColor: Color = androidx.compose.material.MaterialTheme.colors.surface,
    content: @Composable () -> Unit
) {
    val entries by bottomSheetNavigator.backStack.collectAsState(emptyList())
    val top = entries.lastOrNull()
    val sheetState = bottomSheetNavigator.sheetState
    val saveableStateHolder = rememberSaveableStateHolder()
    LaunchedEffect(top) {
        if (top != null) {
            // Shown once the sheet has been laid out with the entry's content (its anchors then known).
            withFrameNanos { }
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
    if (top != null) {
        LaunchedEffect(top) {
            // Hidden after it was shown: the user dismissed it.
            snapshotFlow { sheetState.isVisible }.dropWhile { !it }.first { !it }
            bottomSheetNavigator.dismissed(top)
        }
    }
    androidx.compose.material.ModalBottomSheetLayout(
        sheetContent = {
            if (top != null) {
                top.LocalOwnersProvider(saveableStateHolder) {
                    (top.destination as BottomSheetNavigator.Destination).content(this, top)
                }
            } else {
                Box(Modifier.size(1.dp))
            }
        },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = sheetShape,
        sheetBackgroundColor = sheetBackgroundColor,
        content = content
    )
}

fun NavGraphBuilder.bottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
) {
    val navigator = provider.getNavigator(BottomSheetNavigator::class.java)
    addDestination(BottomSheetNavigator.Destination(navigator, content).apply {
        this.route = route
        arguments.forEach { addArgument(it.name, it.argument) }
    })
}
