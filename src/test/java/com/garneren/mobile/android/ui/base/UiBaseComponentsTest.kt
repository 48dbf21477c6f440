/*
 * Tests design-system components that have behaviour of their own: the selection sheet's search
 * and debounced pick, tabs that share one pager state with a pager, a check box that reveals a
 * text field, the view-based dropdown dialog, and the segmented stepper's colours. Each Compose
 * test renders one component with setContent under the light app theme. It then drives the
 * component through semantics nodes and collects its callbacks into local lists, which the
 * assertions compare. A rule chain registers the host activities before the compose rule launches,
 * so that registration must come first. The dialog test builds its own activity and lays out the
 * dialog's RecyclerView by hand.
 */
package com.garneren.mobile.android.ui.base

import android.content.ComponentName
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.robolectric.annotation.GraphicsMode
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppItemSelectionBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxWithTextField
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.dialogs.DropdownFieldDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The design system's components with rules of their own: search in a selection sheet, tabs that
 * drive a pager, a check box that opens a text field, and the dropdown dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class UiBaseComponentsTest {

    /**
     * Only launches its activity inside the rule chain below, after the package manager knows that
     * activity.
     */
    private val compose = createComposeRule()

    // The compose rule and the dialog test start activities the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // The outer rule runs before the compose rule starts, so ComponentActivity is resolvable
        // when the compose rule launches it. FragmentActivity is registered here too for the
        // dialog test's Robolectric.buildActivity.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).apply {
                addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
            }
        }
    }).around(compose)

    /**
     * France starts selected, which lets the first test check that a selected item does not
     * pre-fill the search.
     */
    private val countries = listOf(
        AppChoiceItem(code = "FR", label = "France", isSelected = true),
        AppChoiceItem(code = "NL", label = "Netherlands"),
        AppChoiceItem(code = "NO", label = "Norway"),
    )

    @Test
    fun selectionSheetFiltersOnLabelOrCodeAndHandsBackThePickedItem() {
        // Collects every item handed to onItemSelected, so a second, debounced tap would show up
        // as an extra entry.
        val picked = mutableListOf<AppChoiceItem>()
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppItemSelectionBottomSheet(
                    automationTagPrefix = "country",
                    title = "Country",
                    choiceItemsList = countries,
                    onItemSelected = { picked += it },
                    onBackPress = {}
                )
            }
        }
        compose.waitForIdle()
        // the search starts empty, so the selected item's label does not filter the list
        compose.onNodeWithText("Netherlands").assertIsDisplayed()
        compose.onNodeWithText("Norway").assertIsDisplayed()

        // The typed text is "nl", which no label contains in any case ("netherlands" has no "nl").
        // Netherlands can only stay through its code NL, so this checks that the code is matched
        // and that case is ignored.
        compose.onNode(hasSetTextAction()).performTextInput("nl")
        compose.waitForIdle()
        compose.onNodeWithText("Netherlands").assertIsDisplayed()
        // Counting nodes rather than asserting non-existence keeps the check independent of how
        // many nodes a row produces.
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Norway")).fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("France")).fetchSemanticsNodes().size)

        // a tap counts once the debounce time has passed since start-up, a quick second one not
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText("Netherlands").performClick()
        compose.onNodeWithText("Netherlands").performClick()
        compose.waitForIdle()
        // Two clicks land but only one pick is recorded, so the list holds just NL.
        assertEquals(listOf("NL"), picked.map { it.code })
    }

    @Test
    fun selectionSheetShowsANewListAndFiltersIt() {
        // A snapshot state written from the test thread. After waitForIdle the sheet recomposes
        // with the new list instead of keeping the one-item list it started with.
        var shown by mutableStateOf(countries.take(1))
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppItemSelectionBottomSheet(automationTagPrefix = "country", choiceItemsList = shown, onItemSelected = {}, onBackPress = {})
            }
        }
        compose.waitForIdle()
        // Swaps the one-item list for all three countries. Norway must then appear, and the search
        // must filter the new list and not a copy of the old one.
        shown = countries
        compose.waitForIdle()
        compose.onNodeWithText("Norway").assertIsDisplayed()
        compose.onNode(hasSetTextAction()).performTextInput("nl")
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Norway")).fetchSemanticsNodes().size)
    }

    @Test
    fun aComponentsAutomationTagFindsIt() {
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppItemSelectionBottomSheet(automationTagPrefix = "country", choiceItemsList = countries, onItemSelected = {}, onBackPress = {})
            }
        }
        // The test expects each row to be tagged as the prefix, then "_matching_item_", then the
        // item's label. For the prefix "country" and the item Norway, that gives
        // country_matching_item_Norway.
        compose.onNodeWithTag("country_matching_item_Norway").assertTextEquals("Norway")
    }

    @Test
    fun tabsTurnThePagerAndReportTheTappedTab() {
        val tapped = mutableListOf<Int>()
        compose.setContent {
            AppTheme(darkTheme = false) {
                // The page count is given as a lambda returning 2. The same state object goes to
                // both the tabs and the pager, and that sharing is what lets a tab tap move the
                // pager.
                val pager = rememberPagerState { 2 }
                Column {
                    trinityTabsWithPager(
                        tabs = listOf(TrinityTabData("Outbound"), TrinityTabData("Return")),
                        pagerState = pager,
                        onTabSelected = { tapped += it }
                    )
                    // Each page shows its index, so the visible text tells which page the pager is
                    // on.
                    HorizontalPager(state = pager) { page -> AppText(text = "Flight page $page") }
                }
            }
        }
        compose.onNodeWithText("Flight page 0").assertIsDisplayed()
        // a tab is announced by its title and description, lower-cased, in place of its text
        compose.onNodeWithContentDescription("return").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Flight page 1").assertIsDisplayed()
        // onTabSelected receives the tab's index, 1 for Return, and is called once per tap.
        assertEquals(listOf(1), tapped)
    }

    @Test
    fun checkingTheBoxOpensItsTextFieldWhoseTextIsReported() {
        val checks = mutableListOf<Boolean>()
        val texts = mutableListOf<String>()
        compose.setContent {
            AppTheme(darkTheme = false) {
                AppCheckBoxWithTextField(
                    automationTag = "pet",
                    descriptionText = "Travelling with a pet",
                    isChecked = false,
                    isCheckBoxHidden = false,
                    fieldLabel = "Name of the pet",
                    enabled = true,
                    onCheckedChanged = { checks += it },
                    onTextChanged = { texts += it }
                )
            }
        }
        // While unchecked, the component shows no editable field at all.
        assertEquals(0, compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)

        // The component has a single toggleable node, the check box.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        // The callback reports the new checked state, true, even though isChecked was passed as
        // false and is never updated by the test.
        assertEquals(listOf(true), checks)
        compose.onNode(hasSetTextAction()).performTextInput("Rex")
        // last() is used because text input may be reported more than once as it is typed.
        assertEquals("Rex", texts.last())
    }

    @Test
    fun dropdownDialogMarksTheCurrentItemAndHandsBackTheTappedOne() {
        // setup() takes the activity through create, start and resume, so the fragment manager can
        // commit the dialog.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chosen = mutableListOf<Pair<Int, String?>>()
        // The arguments are the items, the current value "Mrs", the title and a fourth string.
        val dialog = DropdownFieldDialogFragment.newInstance(arrayListOf("Mr", "Mrs", "Ms"), "Mrs", "Title", "pax")
        dialog.setItemSelectionListener(object : DropdownFieldDialogFragment.DropdownItemSelectionInterface {
            override fun onItemSelected(position: Int, item: String?) {
                chosen += position to item
            }
        })
        dialog.show(activity.supportFragmentManager, "dropdown")
        // Runs the pending fragment transaction so that requireView() returns the dialog's view.
        ShadowLooper.idleMainLooper()

        val root = dialog.requireView()
        assertEquals("Title", root.findViewById<TextView>(R.id.dropdown_item_title_text).text.toString())
        val list = root.findViewById<RecyclerView>(R.id.dropdown_item_recycler_view)
        // measure(0, 0) passes unspecified size specs. RecyclerView creates its rows only once it
        // is measured and laid out, so childCount is 0 until then.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Reads the rows that exist after layout. The assertions below expect all three to be
        // present.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val labels = rows.map { it.findViewById<TextView>(R.id.dropdown_item_text).text.toString() }
        val checked = rows.map { it.findViewById<ImageView>(R.id.dropdown_item_check_icon).visibility == View.VISIBLE }
        assertEquals(listOf("Mr", "Mrs", "Ms"), labels)
        // Only the row matching the current value "Mrs" shows its check icon.
        assertEquals(listOf(false, true, false), checked)

        // Tapping the third row should report position 2 with its text and close the dialog.
        rows[2].performClick()
        // The dismissal is posted, so the looper must run before isAdded turns false.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2 to "Ms"), chosen)
        assertFalse(dialog.isAdded)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stepperFillsOnlyTheCompletedSegments() {
        var completedColor = Color.Unspecified
        var remainingColor = Color.Unspecified
        compose.setContent {
            AppTheme(darkTheme = false) {
                // The theme colours can only be read inside composition, so they are copied out to
                // compare against the captured pixels.
                completedColor = TrinityTheme.aeroColors.background.progressCompleted
                remainingColor = TrinityTheme.aeroColors.background.progressRemaining
                Box(Modifier.width(400.dp).testTag("stepper")) {
                    HorizontalStepperComponent(segments = 4, completed = 1, spacing = 0.dp)
                }
            }
        }
        val image = compose.onNodeWithTag("stepper").captureToImage().toPixelMap()
        val density = compose.density.density
        // 16dp side padding, 8dp gaps: four 86dp segments, each 4dp high
        val centres = (0 until 4).map { ((16 + 43 + it * 94) * density).toInt() }
        // y is taken at 2dp, the middle of a 4dp-high bar. The pixel map is indexed [x, y].
        val colours = centres.map { image[it, (2 * density).toInt()] }
        assertEquals(listOf(completedColor, remainingColor, remainingColor, remainingColor), colours)
        // Guards against both colours resolving to the same value, which would let the list
        // comparison pass without telling the segments apart.
        assertFalse(completedColor == remainingColor)
    }
}
