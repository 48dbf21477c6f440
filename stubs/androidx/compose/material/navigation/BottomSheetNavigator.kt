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
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalMaterialApi::class)
@Navigator.Name("bottomSheet")
class BottomSheetNavigator(val sheetState: ModalBottomSheetState) :
    Navigator<BottomSheetNavigator.Destination>() {

    class Destination(
        navigator: BottomSheetNavigator,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator)

    private val emptyBackStack = MutableStateFlow<List<NavBackStackEntry>>(emptyList())

    internal val backStack: StateFlow<List<NavBackStackEntry>>
        get() = if (isAttached) state.backStack else emptyBackStack

    override fun createDestination(): Destination = Destination(this) {}

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { state.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    internal fun dismissed() {
        backStack.value.lastOrNull()?.let { state.pop(it, false) }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = androidx.compose.material.MaterialTheme.shapes.large,
    sheetBackgroundColor: Color = androidx.compose.material.MaterialTheme.colors.surface,
    content: @Composable () -> Unit
) {
    val entries by bottomSheetNavigator.backStack.collectAsState()
    val top = entries.lastOrNull()
    val sheetState = bottomSheetNavigator.sheetState
    LaunchedEffect(top) { if (top != null) sheetState.show() else sheetState.hide() }
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden && top != null && !sheetState.isVisible) {
            bottomSheetNavigator.dismissed()
        }
    }
    androidx.compose.material.ModalBottomSheetLayout(
        sheetContent = {
            if (top != null) {
                (top.destination as BottomSheetNavigator.Destination).content(this, top)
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
